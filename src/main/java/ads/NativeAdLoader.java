package ads;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.obsarix.antitheft.alarm.app.R;

import adsdk.AdLoadFailure;
import adsdk.NativeAd;
import fullscreen.FullScreenAd;
import request.LoadRequest;

/**
 * Loads a native ad into a screen's template; the template hides when none loads.
 */
public class NativeAdLoader {
    public final Activity activity;
    public final TemplateView template;

    public NativeAdLoader(Activity activity, TemplateView template) {
        this.activity = activity;
        this.template = template;
    }

    public void loadAd() {
        NativeAd.load(activity, activity.getString(R.string.admob_native_id), new LoadRequest(new LoadRequest.Builder()),
                new FullScreenAd.LoadCallback() {
                    @Override
                    public void onAdLoaded(Object ad) {
                        template.setNativeAd((NativeAd) ad);
                    }

                    @Override
                    public void onAdFailedToLoad(AdLoadFailure failure) {
                        template.setVisibility(View.GONE);
                    }
                });
    }
}

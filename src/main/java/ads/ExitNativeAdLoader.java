package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.obsarix.antitheft.alarm.app.R;

import adsdk.AdLoadFailure;
import adsdk.NativeAd;
import fullscreen.FullScreenAd;
import request.LoadRequest;

/**
 * Loads a native ad into a frame of a dialog or screen. The ad is kept in nativeAd until the
 * screen that shows it destroys it.
 */
public class ExitNativeAdLoader {
    public static NativeAd nativeAd;

    public final Activity activity;
    public final Context context;
    public final FrameLayout frame;

    public ExitNativeAdLoader(Activity activity, Context context, FrameLayout frame) {
        this.activity = activity;
        this.context = context;
        this.frame = frame;
    }

    public void loadAd() {
        NativeAd.load(activity, activity.getString(R.string.admob_native_id), new LoadRequest(new LoadRequest.Builder()),
                new FullScreenAd.LoadCallback() {
                    @Override
                    public void onAdLoaded(Object ad) {
                        nativeAd = (NativeAd) ad;
                        TemplateView template = new TemplateView(context);
                        template.setNativeAd(nativeAd);
                        frame.removeAllViews();
                        frame.addView(template);
                    }

                    @Override
                    public void onAdFailedToLoad(AdLoadFailure failure) {
                        frame.removeAllViews();
                    }
                });
    }
}

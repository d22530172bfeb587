/*
 * Requests one native ad with the app's native unit id and hands it to a template view the screen
 * already laid out. A success fills the template in place, and a failure hides it. Nothing is kept
 * after the call, so each loadAd makes a fresh request.
 */
package ads;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.obsarix.antitheft.alarm.app.R;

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
        new AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        template.setNativeAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // GONE rather than INVISIBLE collapses the template's slot, so the layout
                        // closes up around the missing ad.
                        template.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}

/*
 * Requests one native ad with the app's native unit id. When the ad arrives, it is wrapped in a
 * new TemplateView that replaces whatever the frame held. On failure the frame is emptied. The
 * loaded ad is also kept in the static nativeAd, which all instances share, so each successful
 * load replaces the reference.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.obsarix.antitheft.alarm.app.R;

/**
 * Loads a native ad into a frame of a dialog or screen. The ad is kept in nativeAd until the
 * screen that shows it destroys it.
 */
public class ExitNativeAdLoader {
    /**
     * Static, so the reference outlives this loader and its activity until other code reads or
     * clears it.
     */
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
        new AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeAd = ad;
                        TemplateView template = new TemplateView(context);
                        template.setNativeAd(nativeAd);
                        // Clearing first keeps the frame down to a single template, even if an
                        // earlier load or a placeholder view is already there.
                        frame.removeAllViews();
                        frame.addView(template);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the frame empty, so no placeholder or earlier ad
                        // view remains.
                        frame.removeAllViews();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}

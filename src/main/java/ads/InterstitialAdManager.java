package ads;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.c_2;

import com.obsarix.antitheft.alarm.app.R;

import adsdk.AdLoadFailure;
import adsdk.AdShowFailure;
import fullscreen.FullScreenAd;
import request.LoadRequest;

/**
 * Loads the interstitial that every screen shares and shows it, telling its screen when the ad
 * closes so that the screen can go on where the tap left it.
 */
public class InterstitialAdManager {

    public interface AdCallback {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdShown();

        void onAdDismissed();
    }

    /** The loaded interstitial, or null; it is cleared when shown. */
    public static FullScreenAd interstitialAd;

    public final Activity activity;
    public AdCallback adCallback;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public void setAdCallback(AdCallback callback) {
        adCallback = callback;
    }

    public void loadAd() {
        FullScreenAd.load(activity, activity.getString(R.string.admob_interstitial_id), new LoadRequest(new LoadRequest.Builder()),
                new FullScreenAd.LoadCallback() {
                    @Override
                    public void onAdLoaded(Object ad) {
                        interstitialAd = (FullScreenAd) ad;
                        adCallback.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(AdLoadFailure failure) {
                        Log.d("ads", "Interstitial failed to load: " + failure.message);
                        adCallback.onAdFailedToLoad();
                    }
                });
    }

    /** Shows the loaded interstitial; when it closes, or cannot show, the screen hears onAdDismissed. */
    public void showAd(Activity activity) {
        FullScreenAd ad = interstitialAd;
        interstitialAd = null;
        ad.setContentCallback(new c_2() {
            @Override
            public void c() {
                adCallback.onAdDismissed();
            }

            @Override
            public void e(AdShowFailure failure) {
                adCallback.onAdDismissed();
            }

            @Override
            public void h() {
                adCallback.onAdShown();
            }
        });
        ad.show(activity);
    }
}

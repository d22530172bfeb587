package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obsarix.antitheft.alarm.app.R;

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
    public static InterstitialAd interstitialAd;

    public final Activity activity;
    public AdCallback adCallback;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public void setAdCallback(AdCallback callback) {
        adCallback = callback;
    }

    public void loadAd() {
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        adCallback.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("ads", "Interstitial failed to load: " + loadAdError.getMessage());
                        adCallback.onAdFailedToLoad();
                    }
                });
    }

    /** Shows the loaded interstitial; when it closes, or cannot show, the screen hears onAdDismissed. */
    public void showAd(Activity activity) {
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adCallback.onAdDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                adCallback.onAdDismissed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                adCallback.onAdShown();
            }
        });
        ad.show(activity);
    }
}

package fullscreen;

import adsdk.AdLoadFailure;
import appopen.OpenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's full-screen ad and its load callback (see OpenAd).
 */
public class FullScreenAd extends OpenAd {

    public abstract static class LoadCallback {
        public abstract void onAdLoaded(Object ad);

        public abstract void onAdFailedToLoad(AdLoadFailure failure);
    }
}

package adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fullscreen.FullScreenAd;
import request.LoadRequest;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad. No network: a load hands over a blank ad on
 * the main looper, with no content to show.
 */
public class NativeAd {

    public static void load(Context context, String adUnitId, LoadRequest request, final FullScreenAd.LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new NativeAd());
            }
        });
    }

    /** A blank ad holds nothing to free. */
    public void destroy() {
    }
}

package appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.c_2;

import fullscreen.FullScreenAd;
import request.LoadRequest;

/**
 * Stand-in for the Google Mobile Ads SDK's full-screen ad, under the name this code gives it. No
 * network: a load hands over a blank ad on the main looper; show reports the ad shown, then
 * dismissed.
 */
public class OpenAd {
    public c_2 contentCallback;

    public static void load(Context context, String adUnitId, LoadRequest request, final FullScreenAd.LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new FullScreenAd());
            }
        });
    }

    public void setContentCallback(c_2 callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        if (contentCallback != null) {
            contentCallback.h();
            contentCallback.c();
        }
    }
}

package initialization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callbacks.InitCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK's initialisation: it records that it ran and reports
 * completion on the main looper.
 */
public class AdsInitializer {
    private static final AdsInitializer INSTANCE = new AdsInitializer();

    public boolean initialized;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, final InitCompleteListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitComplete();
            }
        });
    }
}

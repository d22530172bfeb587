package initialization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callbacks.InitCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK's initialisation: it records the context it is given and
 * reports completion on the main looper.
 */
public class AdsInitializer {
    private static final AdsInitializer INSTANCE = new AdsInitializer();

    public Context context;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, final InitCompleteListener listener) {
        this.context = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitComplete();
            }
        });
    }
}

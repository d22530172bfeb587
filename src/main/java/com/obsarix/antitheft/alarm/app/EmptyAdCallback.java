package com.obsarix.antitheft.alarm.app;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Receives the end of ad initialisation and does nothing with it. Global passes it to
 * MobileAds.
 */
public final class EmptyAdCallback implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}

package com.obsarix.antitheft.alarm.app;

import callbacks.InitCompleteListener;

/**
 * Receives the end of ad initialisation and does nothing with it. Global passes it to
 * AdsInitializer.
 */
public final class EmptyAdCallback implements InitCompleteListener {
    @Override
    public void onInitComplete() {
    }
}

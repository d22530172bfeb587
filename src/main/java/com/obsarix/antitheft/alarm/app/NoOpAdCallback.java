package com.obsarix.antitheft.alarm.app;

/**
 * Listener that does nothing.
 */
public final class NoOpAdCallback implements Global.OnAdActionListener {
}

package androidx.activity.result;

import adsdk.AdShowFailure;

/**
 * Stand-in for the Google Mobile Ads SDK's full-screen content callback, under the name this code
 * gives it: c() dismissed, e() failed to show, h() shown.
 */
public abstract class c_2 {
    public void c() {
    }

    public void e(AdShowFailure failure) {
    }

    public void h() {
    }
}

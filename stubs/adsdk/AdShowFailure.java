package adsdk;

/**
 * Stand-in for the Google Mobile Ads SDK's error of an ad that could not be shown.
 */
public class AdShowFailure {
    public final String message;

    public AdShowFailure(String message) {
        this.message = message;
    }
}

package adsdk;

/**
 * Stand-in for the Google Mobile Ads SDK's load error.
 */
public class AdLoadFailure {
    public final String message;

    public AdLoadFailure(String message) {
        this.message = message;
    }
}

package request;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request; the stand-in loads need nothing from it.
 */
public class LoadRequest {
    public LoadRequest(Builder builder) {
    }

    public static class Builder {
    }
}

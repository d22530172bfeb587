package callbacks;

/**
 * Stand-in for the Google Mobile Ads SDK's initialisation listener.
 */
public interface InitCompleteListener {
    void onInitComplete();
}

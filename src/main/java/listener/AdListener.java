package listener;

/**
 * Events of an interstitial ad.
 */
public interface AdListener {

    /**
     * The loaded ad arrives as a plain Object.
     */
    void onAdLoaded(Object data);

    void onAdClosed();

    void onAdFailed();
}

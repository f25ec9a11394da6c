package ads;

/**
 * Told about one native ad: loaded, failed, clicked, or closed after a click-through. Only
 * {@link #onAdLoaded} must be written; the other events are ignored unless overridden.
 */
public interface NativeAdListener {

    /**
     * The one callback an implementer must write; the ad arrives as a plain Object.
     */
    void onAdLoaded(Object nativeAd);

    default void onAdPrepared() {
    }

    default void onAdDismissed() {
    }

    default void onAdFailed() {
    }

    default void onAdClicked() {
    }
}

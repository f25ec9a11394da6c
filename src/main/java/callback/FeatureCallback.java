package callback;

/**
 * Outcome of making an on-demand feature or asset pack available.
 */
public interface FeatureCallback {

    void onReady();

    /**
     * Called in place of onReady when the feature can't be made available.
     */
    void onError(Exception e);
}

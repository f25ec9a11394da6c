package listeners;

/**
 * Told when a background load has finished.
 */
public interface LoadCallback {

    /**
     * Carries no result or error; only completion is reported.
     */
    void onLoaded();
}

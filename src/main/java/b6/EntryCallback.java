package b6;

/**
 * Told how loading a dictionary entry into the result list went.
 */
public interface EntryCallback {

    void onReset();

    /**
     * May be called off the main thread; the home listener posts its UI work to a handler.
     */
    void onEntryLoaded();

    void onNotFound(String message);
}

package listener;

/**
 * Told when the data behind a list has changed.
 */
public interface OnDataChangedListener {

    /**
     * Carries no detail of what changed.
     */
    void onDataChanged();
}

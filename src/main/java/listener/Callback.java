package listener;

/**
 * Answer of a two-button confirm dialog.
 */
public interface Callback {

    /**
     * onPositive is for the confirming button, onNegative for the other.
     */
    void onPositive();

    void onNegative();
}

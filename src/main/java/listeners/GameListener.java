package listeners;

/**
 * Told when a game round ends.
 */
public interface GameListener {

    /**
     * WordSearchView calls this once, when the last word is found.
     */
    void onGameFinished();
}

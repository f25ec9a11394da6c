package model;

/**
 * A word and its meaning as found or saved, with the time it was saved when known.
 */
public class DefaultWordEntry extends TextPair {
    /**
     * 0 when the save time is unknown. It takes no part in TextPair equality or hashing.
     */
    private long time;

    public DefaultWordEntry(String word, String meaning) {
        super(word, meaning);
    }

    public DefaultWordEntry(String word) {
        super(word);
    }

    public DefaultWordEntry(String word, String meaning, long time) {
        super(word, meaning);
        this.time = time;
    }
}

/*
 * A value type whose equality and hash both come from the two strings, with nulls handled, so
 * equal pairs hash alike and can serve as keys in hash maps and sets.
 */
package model;

/**
 * A pair of strings, usually a word and its meaning. Pairs with the same two strings are equal.
 */
public class TextPair {
    private final String first;
    private final String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public TextPair(String first) {
        this(first, null);
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // With instanceof, a subclass such as DefaultWordEntry equals a plain pair holding the
        // same strings, because its extra time field is not compared.
        if (!(o instanceof TextPair)) return false;
        TextPair other = (TextPair) o;
        return (first == null ? other.first == null : first.equals(other.first))
                && (second == null ? other.second == null : second.equals(other.second));
    }

    @Override
    public int hashCode() {
        // Example: first "a" (hash 97) and second null give 97 * 31 + 0 = 3007.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }
}

package index;

/**
 * A built, read-only word trie.
 */
public final class WordIndex {

    private final WordIndexBuilder.Node root;

    private WordIndex(WordIndexBuilder.Node root) {
        this.root = root;
    }

    /** Takes the trie of a builder on which build() has run. */
    public static WordIndex fromBuilder(WordIndexBuilder builder) {
        // Shares the builder's trie. A later build() makes a new root, so this index keeps the
        // words it had.
        return new WordIndex(builder.getRoot());
    }

    /** True when the word was added. */
    public boolean contains(String word) {
        WordIndexBuilder.Node node = find(word);
        return node != null && node.terminal;
    }

    /** True when some added word starts with the prefix. */
    public boolean hasPrefix(String prefix) {
        // An empty prefix is true once the trie is built, because it matches the root.
        return find(prefix) != null;
    }

    private WordIndexBuilder.Node find(String text) {
        WordIndexBuilder.Node node = root;
        for (int i = 0; i < text.length() && node != null; i++) {
            // Stops at the first missing character and returns null.
            node = node.children.get(text.charAt(i));
        }
        return node;
    }
}

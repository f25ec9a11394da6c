package index;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Collects words and builds them into a trie. Each word is stored once; the builder can be
 * given words in any order.
 */
public class WordIndexBuilder {

    /** A trie node: children by character, and whether a word ends here. */
    static final class Node {
        /**
         * A TreeMap keeps the children sorted by character.
         */
        final TreeMap<Character, Node> children = new TreeMap<>();
        boolean terminal;
    }

    private final ArrayList<String> words = new ArrayList<>();
    private Node root;

    public WordIndexBuilder() {
    }

    public void addWords(ArrayList<String> list) {
        // The words are only stored here; the trie is made by build().
        words.addAll(list);
    }

    public void build() {
        root = new Node();
        for (String word : words) {
            Node node = root;
            for (int i = 0; i < word.length(); i++) {
                char c = word.charAt(i);
                Node child = node.children.get(c);
                if (child == null) {
                    child = new Node();
                    node.children.put(c, child);
                }
                node = child;
            }
            // A word added twice marks the same node again, so it is stored once.
            node.terminal = true;
        }
        // The list is emptied, so a second build() without new words gives an empty trie.
        words.clear();
    }

    Node getRoot() {
        return root;
    }
}

package model;

import java.util.List;

/**
 * The derived forms row (type 19): up to four groups, noun, verb, adjective and adverb.
 */
public class DerivedItem extends Item {
    private final List<List<String>> derivedWords;

    public DerivedItem(List<List<String>> groups) {
        super(19);
        // The list is kept as given, not copied, so later changes by the caller show here.
        this.derivedWords = groups;
    }

    public List<List<String>> getDerivedWords() {
        return derivedWords;
    }
}

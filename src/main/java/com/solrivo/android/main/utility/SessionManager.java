package com.solrivo.android.main.utility;

import android.view.View;

import java.util.ArrayList;

/**
 * The search session of this run of the app: the words looked up, in order, with the position
 * of the word shown, and a query waiting to be searched once the result list is ready.
 */
public final class SessionManager {

    private static SessionManager instance;

    private final ArrayList<String> words = new ArrayList<>();
    /**
     * -1 while no word has been added; otherwise the index of the shown word.
     */
    private int position = -1;
    private String pendingQuery;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public synchronized boolean hasPendingQuery() {
        return pendingQuery != null;
    }

    public synchronized String getPendingQuery() {
        return pendingQuery;
    }

    public synchronized void clearPendingQuery() {
        pendingQuery = null;
    }

    /** The result view has taken the session over, so nothing stays pending. */
    public synchronized void save() {
        clearPendingQuery();
    }

    /** Shows the back and forward buttons only where there is a word to go to. */
    public synchronized void updateNavigation(View back, View forward) {
        // With an empty list, both conditions are false, so both buttons are hidden.
        back.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        forward.setVisibility(position < words.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Moves to the word before the one shown and returns it; null at the first word. */
    public synchronized String back() {
        if (position <= 0) {
            return null;
        }
        position--;
        return words.get(position);
    }

    /** Moves to the word after the one shown and returns it; null at the last word. */
    public synchronized String forward() {
        if (position >= words.size() - 1) {
            return null;
        }
        position++;
        return words.get(position);
    }

    /** Adds a looked-up word after the one shown; words ahead of it are dropped. */
    public synchronized void addWord(String word) {
        // Looking up the word moved to with back/forward keeps the words ahead
        if (position >= 0 && words.get(position).equals(word)) {
            return;
        }
        // Drops the words after the shown one. Example: [a, b, c] at position 0, then addWord("d")
        // gives [a, d] at position 1.
        while (words.size() > position + 1) {
            words.remove(words.size() - 1);
        }
        // Never puts the same word twice in a row.
        if (words.isEmpty() || !words.get(words.size() - 1).equals(word)) {
            words.add(word);
        }
        position = words.size() - 1;
    }
}

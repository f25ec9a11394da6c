/*
 * Keeps one process-wide list of searched words, capped and without repeats, backed by shared
 * preferences. The constructor restores the list by splitting one newline-joined string. add()
 * changes the list in memory, then writes the whole string back, so the two stay in step.
 */
package com.solrivo.android.main.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The most recent searched words, newest first, kept in the private preferences file
 * "search_history". A word searched again moves to the front.
 */
public final class SearchHistory {

    private static final int MAX_WORDS = 100;

    private static SearchHistory instance;

    private final SharedPreferences prefs;
    private final ArrayList<String> words = new ArrayList<>();

    private SearchHistory(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String saved = prefs.getString("words", "");
        if (!saved.isEmpty()) {
            // The check matters because "".split("\n") gives one empty string, which would show up
            // as a blank history entry.
            words.addAll(Arrays.asList(saved.split("\n")));
        }
    }

    public static synchronized SearchHistory getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistory(context);
        }
        return instance;
    }

    public synchronized void add(String word) {
        // Newlines become spaces because a word holding "\n" would come back as two words after
        // the join and split round trip.
        String text = word.replace('\n', ' ').trim();
        if (text.isEmpty()) {
            return;
        }
        // Removing first makes a repeated search move the word to the front rather than appear
        // twice.
        words.remove(text);
        words.add(0, text);
        // The oldest words sit at the end, so they are dropped from there; with 100 saved, adding
        // a new word removes the 101st.
        while (words.size() > MAX_WORDS) {
            words.remove(words.size() - 1);
        }
        prefs.edit().putString("words", TextUtils.join("\n", words)).apply();
    }
}

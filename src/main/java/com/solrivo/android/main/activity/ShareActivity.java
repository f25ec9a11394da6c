package com.solrivo.android.main.activity;

import android.app.Activity;
import android.os.Bundle;

import com.solrivo.android.main.utility.Util;

import java.util.List;

import database.Database;

/**
 * Target of the launcher shortcuts "Quick Search" (action "4") and the last searched word
 * (action "5", made by HomeAdapter.saveCurrentToHistory). It hands over to the dictionary and closes.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String word = null;
        // Only action "5" reads the history; "4" and any other action open the search.
        if ("5".equals(getIntent().getAction())) {
            // The shortcut is remade on each search, right before the word is saved in the history
            Database db = Util.openDatabase(this);
            // Only the first row under sort order 3 is used. A null or empty result also opens the
            // search.
            List<String> words = Util.querySingleColumn("select word from wn_history_new order by " + Util.getSortOrder(3) + " limit 1", db);
            if (words != null && !words.isEmpty()) {
                word = words.get(0);
            }
        }
        if (word != null) {
            Util.openTextInDictionary(word, this);
        } else {
            Util.openSearch(this);
        }
        // Closes at once, so the shortcut leaves no screen of its own behind.
        finish();
    }
}

package com.solrivo.android.main.activity;

import android.content.ContentValues;

import com.solrivo.android.main.utility.Util;

import database.Database;

/**
 * Saves the word of the Modify Word form: an existing word gets the new meaning, a new one is
 * added as a user word. WordUpdatedTask then confirms and clears the form.
 */
final class SaveWordTask implements Runnable {
    final DictionaryActivity activity;
    final String word;
    final String meaning;

    @Override
    public final void run() {
        Database database = activity.getDatabase();
        // Runs off the UI thread; an existing word gets the new meaning, and any other word is
        // inserted.
        if (Util.wordExists(word, "words", database)) {
            ContentValues values = new ContentValues();
            values.put("meaning", meaning);
            values.put("add_update", 1);
            // collate NOCASE matches the stored word whatever its case. Updated rows get
            // add_update 1, and inserted words are passed 0.
            database.getWritableDatabase().update("words", values, "word=? collate NOCASE", new String[]{word});
        } else {
            Util.insertUserWord(database, word, meaning, 0);
        }
        activity.runOnUiThread(new WordUpdatedTask(this));
    }

    SaveWordTask(DictionaryActivity activity, String word, String meaning) {
        this.activity = activity;
        // Trimmed and capitalised once here, so the lookup, update and insert all use the same
        // form. A null word or meaning throws at trim.
        this.word = Util.capitalizeWord(word.trim());
        this.meaning = meaning.trim();
    }
}

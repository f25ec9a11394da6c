/*
 * Applies the outcome of a word lookup to the add/update form. It writes the found meaning, or
 * nothing, into the meaning field, then sets which of the Add and Update buttons is enabled and
 * how each is styled. All views come from the SearchTextWatcher held by the given SearchTask.
 */
package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

final class ResultRunnable implements Runnable {
    /**
     * The meaning found for the typed word, or null when the word is not stored.
     */
    final String result;

    final SearchTask searchTask;

    @Override
    public final void run() {
        try {
            searchTask.watcher.meaningInput.setText(result);
        } catch (Exception e) {
            // If setting the text fails, the buttons are left unchanged.
            return;
        }
        // A null result (a new word) enables the Add button and greys out Update; a non-null
        // result does the reverse.
        if (result == null) {
            searchTask.watcher.addButton.setEnabled(true);
            // An enabled button gets the round_button_background_boarder_enable drawable and white
            // text; a disabled one gets the plain drawable and text in the theme color.
            searchTask.watcher.addButton.setBackground(this.searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder_enable));
            searchTask.watcher.updateButton.setEnabled(false);
            searchTask.watcher.updateButton.setBackground(this.searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
            searchTask.watcher.addButton.setTextColor(this.searchTask.watcher.activity.getResources().getColor(R.color.white));
            searchTask.watcher.updateButton.setTextColor(this.searchTask.watcher.activity.getResources().getColor(Util.getThemeColorId(searchTask.watcher.activity, 1)));
            return;
        }
        searchTask.watcher.addButton.setEnabled(false);
        searchTask.watcher.updateButton.setEnabled(true);
        searchTask.watcher.addButton.setBackground(this.searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
        searchTask.watcher.updateButton.setBackground(this.searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder_enable));
        searchTask.watcher.addButton.setTextColor(this.searchTask.watcher.activity.getResources().getColor(Util.getThemeColorId(searchTask.watcher.activity, 1)));
        searchTask.watcher.updateButton.setTextColor(this.searchTask.watcher.activity.getResources().getColor(R.color.white));
    }

    ResultRunnable(SearchTask searchTask, String result) {
        this.searchTask = searchTask;
        this.result = result;
    }
}

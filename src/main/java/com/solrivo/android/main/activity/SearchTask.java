package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.Util;

/**
 * Looks up the meaning of the word typed into the Modify Word form; ResultRunnable shows it (null
 * for a new word) and switches between adding and updating.
 */
final class SearchTask implements Runnable {
    final SearchTextWatcher watcher;
    final CharSequence text;

    @Override
    public final void run() {
        // Runs off the UI thread. The text is trimmed so surrounding spaces do not change the
        // lookup, and the result is handed back to the UI thread.
        String meaning = Util.findMeaning(text.toString().trim(), watcher.activity.getDatabase());
        watcher.activity.runOnUiThread(new ResultRunnable(this, meaning));
    }

    SearchTask(SearchTextWatcher watcher, CharSequence text) {
        this.watcher = watcher;
        this.text = text;
    }
}

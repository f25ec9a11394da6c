package com.solrivo.android.main.activity;

import android.view.View;

import com.solrivo.android.main.utility.Util;

/**
 * Checks off the main thread whether the word of a suggestion row is a favourite, then shows the
 * row's popup menu (HistoryMenuTask). The word is kept as the activity's menu word.
 */
final class HistoryMenuLoader implements Runnable {
    final DictionaryActivity activity;
    final View anchorView;

    @Override
    public final void run() {
        // This database lookup is what keeps run() off the UI thread. The menu itself is shown on
        // the UI thread.
        boolean favorite = Util.existsInLwp(activity.menuWord, activity.getDatabase());
        activity.runOnUiThread(new HistoryMenuTask(this, favorite));
    }

    HistoryMenuLoader(DictionaryActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        // This is set in the constructor, so menuWord is ready before run() reads it. The anchor's
        // tag must not be null.
        activity.menuWord = anchorView.getTag().toString();
    }
}

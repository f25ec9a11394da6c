package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.Util;

/**
 * Runs when the data version ("a43") is older than the app's: an existing database file means the
 * data is updated, none means a first-time setup. Either way ActivityDBType prepares the data.
 */
final class DatabaseUpdateTask implements Runnable {
    final DBhandlerActivity activity;

    @Override
    public final void run() {
        // The file check runs on the worker thread; only its result is passed to the UI thread.
        final boolean updated = Util.isDatabaseValid();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished while the check ran; nothing is opened for it
                // then.
                if (!activity.isFinishing()) {
                    DBhandlerActivity.openDbTypeSelection(activity, updated);
                }
            }
        });
    }

    DatabaseUpdateTask(DBhandlerActivity activity) {
        this.activity = activity;
    }
}

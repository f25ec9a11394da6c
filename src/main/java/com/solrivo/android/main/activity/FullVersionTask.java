package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.Util;

/**
 * Before the full version is opened, the user's words and lists are written to the backup folder,
 * from which the full version imports them.
 */
final class FullVersionTask implements Runnable {
    final DBhandlerActivity activity;

    @Override
    public final void run() {
        // The database is taken from the activity at run time, not when the task was created.
        Util.restoreBackupIfNeeded(activity, activity.getDatabase());
    }

    FullVersionTask(DBhandlerActivity activity) {
        this.activity = activity;
    }
}

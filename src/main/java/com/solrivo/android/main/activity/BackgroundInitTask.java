package com.solrivo.android.main.activity;

/**
 * Opens the database off the main thread, then tells the screen whether its data is there.
 */
final class BackgroundInitTask implements Runnable {
    final DBhandlerActivity activity;

    @Override
    public final void run() {
        // Runs on this background thread, so readiness is read here and the main thread only
        // reports it.
        activity.reloadDatabase();
        final boolean ready = activity.database != null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback goes to a screen that is closing.
                if (activity.isFinishing()) {
                    return;
                }
                if (ready) {
                    activity.onDataReady();
                } else {
                    activity.onDataFailed();
                }
            }
        });
    }

    BackgroundInitTask(DBhandlerActivity activity) {
        this.activity = activity;
    }
}

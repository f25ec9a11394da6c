package com.solrivo.android.main.activity;

/**
 * Runs after the data has been (re)installed: the drawer, which waits for the data, is set up if
 * it is not yet, and the screen's content is refreshed from the new database.
 */
final class RefreshContentRunnable implements Runnable {
    final DBhandlerActivity activity;

    @Override
    public final void run() {
        // Nothing is set up or refreshed once the screen is closing.
        if (activity.isFinishing()) {
            return;
        }
        // A null itemAdapter means the drawer is not set up yet, so later runs only refresh.
        if (activity.itemAdapter == null) {
            activity.setupDrawer();
        }
        activity.refreshContent();
    }

    RefreshContentRunnable(DBhandlerActivity activity) {
        this.activity = activity;
    }
}

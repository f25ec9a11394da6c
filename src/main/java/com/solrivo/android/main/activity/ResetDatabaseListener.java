package com.solrivo.android.main.activity;

import listener.Callback;

/**
 * Answer of ActivityDBType's "Download initial database" dialog: Continue installs the initial
 * database again through the first-time setup, and the screen closes when it is done; Cancel
 * leaves the data as it is.
 */
final class ResetDatabaseListener implements Callback {
    final ActivityDBType activity;

    ResetDatabaseListener(ActivityDBType activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive() {
        // The screen is not closed here; it closes once the first-time setup has finished.
        activity.runFirstTimeSetup();
    }

    /**
     * Cancel does nothing, so the current database stays as it is.
     */
    @Override
    public final void onNegative() {
    }
}

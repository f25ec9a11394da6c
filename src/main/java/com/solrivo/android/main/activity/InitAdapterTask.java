package com.solrivo.android.main.activity;

import java.util.TimerTask;

/**
 * Runs once the GRE screen's first layout pass is queued: builds the list adapter on the UI
 * thread, which loads the first tab's level.
 */
final class InitAdapterTask extends TimerTask {
    private final GREListActivity activity;

    InitAdapterTask(GREListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's own thread, so the adapter, which touches views, is
        // built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.initAdapter();
            }
        });
    }
}

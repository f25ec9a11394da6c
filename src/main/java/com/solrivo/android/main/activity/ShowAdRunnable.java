/*
 * Shows the startup interstitial unless the activity is already finishing; any exception thrown by
 * the ad manager is printed and swallowed, so the screen keeps running.
 */
package com.solrivo.android.main.activity;

import ads.AdManager;

/**
 * Shows the loaded startup interstitial over the screen.
 */
final class ShowAdRunnable implements Runnable {
    final DBhandlerActivity activity;

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        try {
            AdManager.getInstance().showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ShowAdRunnable(DBhandlerActivity activity) {
        this.activity = activity;
    }
}

package com.solrivo.android.main.utility;

import android.content.Context;

/**
 * Work run at startup once the data is in place.
 */
public final class StartupTasks {

    private StartupTasks() {
    }

    /** The first launch's setup: service, reminder and word-of-the-day alarms, launcher shortcuts. */
    public static void run(Context context) {
        // Only call this once the data is in place, as the class requires.
        Util.runStartupSetup(context);
    }
}

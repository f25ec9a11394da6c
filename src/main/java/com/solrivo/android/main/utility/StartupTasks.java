package com.solrivo.android.main.utility;

import android.content.Context;

/**
 * Work run at startup once the data is in place. Each step has its own try, so one failure
 * does not stop the other.
 */
public final class StartupTasks {

    private StartupTasks() {
    }

    /** Re-arms the reminder and word-of-the-day alarms from the current settings. */
    public static void run(Context context) {
        try {
            Util.rescheduleWordOfTheDay(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Util.scheduleWordOfTheDay(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.solrivo.android.main.utility;

import android.content.Context;

/**
 * Setup run on the first launch and again once the ad-free version is bought.
 */
public final class AppSetup {

    private AppSetup() {
    }

    /** Arms the word-of-the-day alarms and adds the launcher shortcuts the launch count allows. */
    public static void apply(Context context) {
        // Both occasions run the same steps through Util.runStartupSetup.
        Util.runStartupSetup(context);
    }
}

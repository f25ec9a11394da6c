package com.solrivo.android.main.utility;

import android.content.Context;

/**
 * Clean-up after the app data has been reset or restored.
 */
public final class ResetTasks {

    /** Daily picks stored in preferences: word of the day, quote of the day, event of the day. */
    private static final String[] DAILY_KEYS = {"k44", "k45", "b2", "b3", "b28", "b29", "b31"};

    private ResetTasks() {
    }

    /** Forgets the pending search and the daily picks, which may point at the old data. */
    public static void clearState(Context context) {
        // Otherwise a search queued before the reset would still run once the result list is
        // ready.
        SessionManager.getInstance().clearPendingQuery();
        for (String key : DAILY_KEYS) {
            PreferenceStore.remove(context, key);
        }
    }

    /** Empties the app's cache folder, the cached question of the day with it. */
    public static void clearCache(Context context) {
        // QuestionCache.save recreates its folder with mkdirs; until then, load returns null.
        Util.deleteRecursively(context.getCacheDir());
    }
}

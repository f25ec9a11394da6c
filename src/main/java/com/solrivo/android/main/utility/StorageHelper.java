package com.solrivo.android.main.utility;

import android.content.Context;

import java.io.File;

/**
 * Storage folders offered to the user.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /** Default base folder of the user's backups: the app's external files folder, else its internal one. */
    public static String getDefaultDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable; the internal folder
        // is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}

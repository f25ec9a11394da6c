package com.solrivo.android.main.utility;

import android.content.Context;

import java.io.File;

/**
 * Private working folders the backup import unpacks into; their callers empty them before use.
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    public static String getBackupDir(Context context) {
        // Decided by AppConstants; nothing is created or emptied here.
        return AppConstants.getBackupPath(context);
    }

    public static String getImportDir(Context context) {
        // Only the path: the folder is neither created nor emptied here.
        return new File(context.getFilesDir(), "import").getAbsolutePath();
    }
}

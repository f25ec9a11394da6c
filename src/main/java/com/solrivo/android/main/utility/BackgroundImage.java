package com.solrivo.android.main.utility;

import android.content.Context;

import java.io.File;

/**
 * The generated tile image behind the drawer header.
 */
public final class BackgroundImage {

    private BackgroundImage() {
    }

    /** The image file in the app's external files folder, or null while that storage is unavailable. */
    public static File getFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        // Only the path is built: neither the "background" folder nor the file is created here, so
        // writers must create the folder first.
        return new File(new File(dir, "background"), "header_tile.png");
    }
}

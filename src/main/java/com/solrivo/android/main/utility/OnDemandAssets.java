package com.solrivo.android.main.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.FeatureCallback;

/**
 * Asset packs. A pack is shipped inside the app under assets/&lt;pack&gt;/; download() copies it
 * into the pack's folder (files/asset_packs/&lt;pack&gt;) on a background thread and reports on the
 * activity's UI thread, with onError when the app has no assets for the pack. remove() deletes a
 * pack's copied files once they have been used.
 */
public final class OnDemandAssets {

    /** The pack download() and getLocation() serve; it is the only one the app fetches. */
    private static final String PACK = "on_demand_grammar";

    /**
     * Read and written only under the class lock, in getInstance and release.
     */
    private static OnDemandAssets instance;

    /**
     * A single thread runs downloads one after another, so two copies never write the same folder
     * at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Where a pack's files are. */
    public static final class PackLocation {
        private final String path;

        PackLocation(String path) {
            this.path = path;
        }

        /** Absolute path of the pack's folder. */
        public String assetsPath() {
            return path;
        }
    }

    private OnDemandAssets() {
    }

    public static synchronized OnDemandAssets getInstance() {
        if (instance == null) {
            instance = new OnDemandAssets();
        }
        return instance;
    }

    public void download(final Activity activity, final FeatureCallback callback) {
        final Context context = activity.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetManager assets = context.getAssets();
                    String[] entries = assets.list(PACK);
                    // list() gives an empty array for a missing folder, so an absent pack ends in
                    // onError with a FileNotFoundException.
                    if (entries == null || entries.length == 0) {
                        throw new FileNotFoundException("No assets for the pack " + PACK);
                    }
                    // Existing files are overwritten; files from an earlier copy that the pack no
                    // longer has are kept.
                    copyAssets(assets, PACK, packFolder(context, PACK));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReady();
                        }
                    });
                } catch (final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the path whether or not a download has finished; the folder may not exist yet.
     */
    public PackLocation getLocation(Context context) {
        return new PackLocation(packFolder(context, PACK).getAbsolutePath());
    }

    public void remove(Context context, String pack) {
        delete(packFolder(context, pack));
    }

    /** Stops the background work; the next getInstance() starts afresh. */
    public void release() {
        // Queued downloads are dropped and their callbacks never run; the running one is
        // interrupted.
        executor.shutdownNow();
        synchronized (OnDemandAssets.class) {
            // An instance created after this one is left in place.
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static File packFolder(Context context, String pack) {
        return new File(new File(context.getFilesDir(), "asset_packs"), pack);
    }

    /** Copies the asset file or folder at assetPath to target. */
    private static void copyAssets(AssetManager assets, String assetPath, File target) throws IOException {
        String[] children = assets.list(assetPath);
        // list() gives no children for a file, so anything without children is copied as a file.
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copyAssets(assets, assetPath + "/" + child, new File(target, child));
            }
            return;
        }
        target.getParentFile().mkdirs();
        InputStream in = assets.open(assetPath);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void delete(File file) {
        // listFiles() is null for a plain or missing file, which ends the recursion; children go
        // first because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

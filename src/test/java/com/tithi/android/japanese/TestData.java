package com.tithi.android.japanese;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solrivo.android.main.utility.BackgroundRunnable;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;

import org.robolectric.RuntimeEnvironment;

import database.Database;
import downloader.DownloadCallback;

/** Test setup: the sample dictionary installed the way the first-time setup installs it. */
public final class TestData {
    private TestData() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the first-time data setup (BackgroundRunnable, as ActivityDBType runs it) on this
     * thread, marks the terms accepted and the data current, and returns the opened database.
     */
    public static Database install() {
        Context ctx = context();
        // the singleton may still hold the file of an earlier test's sandbox
        Database.getInstance(ctx).close();
        final boolean[] done = new boolean[1];
        new BackgroundRunnable(ctx, new DownloadCallback() {
            @Override
            public void onDownloaded() {
                done[0] = true;
            }

            @Override
            public void onDownloadFailed(Exception e) {
                throw new AssertionError("install failed", e);
            }
        }).run();
        assertTrue(done[0]);
        PreferenceStore.putBoolean(ctx, "k76", true);
        PreferenceStore.putInt(ctx, "a43", 16);
        return Util.openDatabase(ctx);
    }
}

package com.tithi.android.japanese;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.BackgroundRunnable;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.SessionManager;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import ads.AdManager;
import broadcast.LocalBroadcast;
import database.Database;
import downloader.DownloadCallback;

/** Test setup: the sample dictionary installed the way the first-time setup installs it, and the app's screens driven. */
public final class TestData {
    private TestData() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Forgets what the app keeps in statics, which outlive a test in this JVM: the database file of
     * an earlier sandbox, the display settings, the search session, the in-app broadcast receivers
     * of earlier screens, the ad manager and the stand-in billing's recorded purchases.
     */
    public static void reset() {
        Context ctx = context();
        // Closed so the next getInstance opens the database of this test's sandbox, not of the
        // previous test's.
        Database.getInstance(ctx).close();
        Settings.getInstance(ctx).reload(ctx);
        if (AdManager.getInstance() != null) AdManager.getInstance().destroy();
        ReflectionHelpers.setStaticField(SessionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcast.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Cleared in place, not set to null, so the map stays there for the purchases this test
        // records.
        ReflectionHelpers.<Map<?, ?>>getStaticField(BillingClient.class, "recordedPurchases").clear();
    }

    /**
     * Runs the first-time data setup (BackgroundRunnable, as ActivityDBType runs it) on this
     * thread, marks the terms accepted and the data current, and returns the opened database.
     */
    public static Database install() {
        Context ctx = context();
        // the singleton may still hold the file of an earlier install
        Database.getInstance(ctx).close();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] done = new boolean[1];
        new BackgroundRunnable(ctx, new DownloadCallback() {
            @Override
            public void onDownloaded() {
                done[0] = true;
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Fails the test at the failed step, with its cause, rather than at the assertTrue
                // below.
                throw new AssertionError("install failed", e);
            }
        }).run();
        // run() is called on this thread, so a setup that returned without calling back fails
        // here.
        assertTrue(done[0]);
        PreferenceStore.putBoolean(ctx, "k76", true);
        PreferenceStore.putInt(ctx, "a43", 16);
        return Util.openDatabase(ctx);
    }

    /**
     * Runs the main looper (delayed tasks too) and waits for the app's threads (new Thread(..))
     * and timers, until no thread is running, no timer is due and nothing posted is left: a
     * thread may end, or a timer fire, after the looper ran, leaving its post behind.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // One pass runs the looper and then waits on threads. A thread or timer may post after
        // that, so the loop only ends after a whole pass finds nothing.
        for (boolean busy = true; busy; ) {
            main.runToEndOfTasks();
            busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Joining this thread would hang forever.
                if (t == Thread.currentThread() || !t.isAlive()) continue;
                // "Thread-" is the default name of an unnamed new Thread, so named threads are not
                // waited for.
                if (t.getName().startsWith("Thread-")) {
                    t.join(20000);
                    // After 20 s the test fails instead of hanging.
                    if (t.isAlive()) throw new AssertionError(t + " is still running");
                    // The joined thread may have posted to the main looper, so make another pass.
                    busy = true;
                } else if (t.getName().startsWith("Timer-") && t.getState() != Thread.State.WAITING) {
                    // a timer not yet fired (a fired one-shot Timer waits for its next task forever)
                    Thread.sleep(5);
                    busy = true;
                }
            }
            // Covers tasks posted while the threads were checked.
            busy |= !main.isIdle();
        }
    }

    /** Starts the main screen and settles (its drawer is set up 250 ms after the start). */
    public static DictionaryActivity home() throws InterruptedException {
        DictionaryActivity home = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        settle();
        return home;
    }

    /** The main screen's drawer row of this title, bound as the list binds it (also one out of view); null if none. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static View drawerRow(DictionaryActivity home, String title) {
        RecyclerView rows = home.findViewById(R.id.all_item);
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is made and bound for each position, so rows out of view are found
            // too. These holders are never attached to the list.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.description)).getText().toString())) {
                return row.itemView;
            }
        }
        return null;
    }

    /** Taps the main screen's drawer row of this title and returns the Intent it starts. */
    public static Intent fromDrawer(DictionaryActivity home, String title) {
        View row = drawerRow(home, title);
        if (row == null) throw new AssertionError("no drawer row " + title);
        row.performClick();
        // Null if the click started nothing. Reading it consumes it, so a second call gives the
        // next one.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The text of the view and of the views in it that are shown, each as "[text] ". */
    public static String text(View v) {
        // A hidden view (INVISIBLE or GONE) and everything in it give "". A layout showing "Go"
        // and "行く" gives "[Go] [行く] ".
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // An empty TextView adds nothing.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append("] ");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (Util.showToast puts it in its own layout). */
    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView2)).getText().toString();
    }

    /** The view under root that shows exactly this text. */
    public static View label(View root, String text) {
        View found = find(root, text);
        if (found == null) throw new AssertionError("no view shows " + text);
        return found;
    }

    private static View find(View v, String text) {
        // Depth first, and the first match in child order wins. Unlike text(), hidden views are
        // searched too.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts. Every call goes to the one androidx LocalBroadcastManager of the
 * application, so receivers registered on that manager directly hear these broadcasts too.
 */
public final class LocalBroadcast {

    private static LocalBroadcast instance;

    private final LocalBroadcastManager manager;

    private LocalBroadcast(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /**
     * Synchronized so two threads asking at once share one wrapper.
     */
    public static synchronized LocalBroadcast getInstance(Context context) {
        if (instance == null) {
            // The first caller's context builds it; LocalBroadcastManager keeps the application
            // context, so no activity is held.
            instance = new LocalBroadcast(LocalBroadcastManager.getInstance(context));
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        // False when no registered receiver matched; matched receivers hear it later on the main
        // thread.
        return manager.sendBroadcast(intent);
    }
}

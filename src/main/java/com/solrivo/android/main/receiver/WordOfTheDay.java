package com.solrivo.android.main.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import broadcast.LocalBroadcast;
import database.Database;
import model.TextPair;

/**
 * Target of the alarms Util schedules; scheduleAlarm sets the request code as the action. "0" is
 * a reminder time (rescheduleWordOfTheDay): a new word of the day is picked, notified, sent to
 * the open screens as "wordoftheday" and put on the widget. "1" is the 23:00 alarm of the
 * background features (scheduleWordOfTheDay): it runs the automatic backup ("b5").
 * Each alarm fires once, so it is armed again here.
 */
public class WordOfTheDay extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, including none, is handled as a reminder.
        if ("1".equals(intent.getAction())) {
            runBackgroundFeatures(context);
        } else {
            changeWordOfTheDay(context);
        }
    }

    private static void changeWordOfTheDay(Context context) {
        Database db = Util.openDatabase(context);
        Util.updateWordOfTheDay(db, context);
        TextPair word = Util.getWordOfTheDay(context, db);
        // Without a word nothing is shown or broadcast, but the reminder is still armed again
        // below.
        if (word.getFirst() != null) {
            Intent open = new Intent(context, DictionaryActivity.class);
            PendingIntent pendingIntent;
            // From Android 12 (S), an app targeting it must mark each PendingIntent mutable or
            // immutable, or creating it throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for all
                // reminders, refreshed each time.
                pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Id 3 is the word-of-day notification, with its "Disable Notification" action.
            Util.showNotification(context, pendingIntent, context.getString(R.string.widget_word_title) + ": " + word.getFirst(),
                    word.getSecond(), null, 3, false, NotificationManager.IMPORTANCE_DEFAULT);
            LocalBroadcast.getInstance(context).sendBroadcast(new Intent("wordoftheday"));
            Util.updateWidgetsAsync(context);
        }
        // Reached on every path, so the reminders keep firing even when no word was found.
        Util.rescheduleWordOfTheDay(context.getApplicationContext());
    }

    private static void runBackgroundFeatures(Context context) {
        if (PreferenceStore.getBoolean(context.getApplicationContext(), "b5", false)) {
            // Writes the user's lists and preferences to the user's own backup folder (pref k61),
            // not to the backup path that a data rebuild imports, so later changes are kept.
            try {
                Util.writeBackup(context, Util.getBackupDirectory(context), Util.openDatabase(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Util.scheduleWordOfTheDay(context.getApplicationContext());
    }
}

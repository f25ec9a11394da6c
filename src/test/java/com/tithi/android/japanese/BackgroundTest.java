/*
 * Drives the app's background parts under Robolectric and checks what they leave behind: scheduled
 * alarms, posted notifications, backup files, widget RemoteViews, wallpaper pixels and overlay
 * windows. Every test starts from TestData.reset, with the context and its alarm and notification
 * managers held in fields set in setUp. Where Robolectric does not deliver output itself, the
 * tests reach private framework fields through ReflectionHelpers or a dynamic Proxy, for the
 * widget service and the wallpaper surface. After each trigger, settle or an idle of the main
 * looper lets posted work finish before the asserts.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.appwidget.IAppWidgetService;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.dynamic.LiveService;
import com.solrivo.android.main.receiver.SimpleWidgetProvider;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import adapter.HomeAdapter;
import database.Database;
import model.TextItem;

/** The reminder alarm, the widget, the live wallpaper and the background service. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Set afresh in setUp for each test from the shadowed system services, so alarms and
     * notifications queued in one test are not seen in another.
     */
    private Context ctx;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestData.reset();
        ctx = TestData.context();
        alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void reminderAlarmNotifiesTheWordOfTheDay() throws Exception {
        TestData.install();
        // The home screen lists the quote of the day once the app was opened often (k106)
        PreferenceStore.putInt(ctx, "k106", 21);
        // Under b2 the quote text is stored, as loadQuoteOfTheDay does in DictionaryDataTest, so
        // the home screen has a quote of the day to list.
        PreferenceStore.putString(ctx, "b2", "Well begun is half done");
        DictionaryActivity home = TestData.home();
        // The reminder setting: word of the day on, one reminder at 08:00
        PreferenceStore.putBoolean(ctx, "k46", true);
        // The reminder value is passed in the app's stored form; the asserts below only rely on it
        // yielding an alarm at hour 8.
        PreferenceStore.putString(ctx, "b21", "08:00:1-20:00:0");
        Util.rescheduleWordOfTheDay(ctx);
        // peekNextScheduledAlarm returns the earliest alarm without removing it, so its trigger
        // time can be compared with the re-armed alarm at the end.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        // Hour 8 alone would also match an 08:00 already past; the future check makes sure the
        // schedule moved on to the next occurrence.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // k80 is set to 1 before the alarm fires, so the open home screen has a bookmark to take
        // up when it hears the broadcast.
        PreferenceStore.putInt(ctx, "k80", 1);
        // fireAlarm sends the alarm's PendingIntent; settle then lets the receiver and any work it
        // posts finish.
        shadowOf(alarms).fireAlarm(alarm);
        settle();
        String word = PreferenceStore.getString(ctx, "k44", null);
        assertNotNull(word);
        // The reminder posts under notification id 3 on channel my_channel_3; its text must equal
        // the meaning stored under k45 for the new word.
        Notification shown = shadowOf(notifications).getNotification(3);
        assertEquals("Word of the day: " + word, shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PreferenceStore.getString(ctx, "k45", null), shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("my_channel_3", shown.getChannelId());
        // The open screen hears "wordoftheday": it shows the new word and takes up the quote's bookmark (k80)
        HomeAdapter list = (HomeAdapter) ((RecyclerView) home.homeFragment.getView().findViewById(R.id.rv_basic_verb)).getAdapter();
        // The list is read from the home fragment's RecyclerView adapter, so the check sees the
        // rows as the open screen now holds them.
        assertEquals(word, ((TextItem) list.getItemAt(list.indexOfType(1001))).getTitle());
        assertTrue(((TextItem) list.getItemAt(list.indexOfType(1003))).isFavorite());
        // armed again for the next reminder
        assertEquals(alarm.getTriggerAtMs(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void nightAlarmBacksUpTheUserData() {
        Database db = TestData.install();
        // A favourite gives the backup something to write, so the Favorite folder checked below
        // can hold one file.
        Util.toggleFavorite("Ugly", "meaning", db, ctx);
        PreferenceStore.putBoolean(ctx, "b5", true);
        // weekly: once, on Sunday night, with no daily repeat, also without exact alarms
        PreferenceStore.putInt(ctx, "b49", 1);
        // With exact alarms denied, scheduling must still yield the Sunday 23:00 alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        Util.scheduleWordOfTheDay(ctx);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
        // An interval of 0 makes a one-shot alarm; the non-null check after firing shows that a
        // next alarm is set again.
        assertEquals(0, alarm.getIntervalMs());

        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // into the user's own backup folder, not the one a data rebuild imports
        assertEquals(1, new File(Util.getBackupDirectory(ctx), "Favorite").listFiles().length);
        assertFalse(new File(AppConstants.getBackupPath(ctx)).exists());
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // the reminder branch did not run
        assertNull(shadowOf(notifications).getNotification(3));
    }

    @Test
    public void widgetShowsTheWordOfTheDay() throws Exception {
        TestData.install();
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        // Robolectric drops updates by provider; this stands in for the system service
        RemoteViews[] pushed = new RemoteViews[1];
        // The proxy takes the place of the manager's private mService. It keeps the RemoteViews of
        // the provider-wide update, and every other method of the service answers null.
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAppWidgetService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updateAppWidgetProvider")) {
                        // The update must address SimpleWidgetProvider as a whole, not single
                        // widget ids.
                        assertEquals(new ComponentName(ctx, SimpleWidgetProvider.class), args[0]);
                        pushed[0] = (RemoteViews) args[1];
                    }
                    return null;
                }));
        // createWidget adds a widget instance and calls the provider's onUpdate, whose
        // provider-wide update then reaches the proxy.
        shadowOf(manager).createWidget(SimpleWidgetProvider.class, R.layout.widget_view);
        settle();

        // apply inflates the captured RemoteViews into real views, so their texts and click
        // handlers can be checked.
        View widget = pushed[0].apply(ctx, new FrameLayout(ctx));
        assertEquals(PreferenceStore.getString(ctx, "k44", null), ((TextView) widget.findViewById(R.id.word_english)).getText().toString());
        assertEquals(PreferenceStore.getString(ctx, "k45", null), ((TextView) widget.findViewById(R.id.word_bangla)).getText().toString());
        // The click runs the PendingIntent attached to R.id.home, which must start
        // DictionaryActivity.
        widget.findViewById(R.id.home).performClick();
        assertEquals(DictionaryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperDrawsTheWord() {
        TestData.install();
        // A 360 by 640 ARGB_8888 bitmap receives whatever the engine draws on the Canvas that
        // lockCanvas returns.
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        WallpaperService.Engine engine = Robolectric.setupService(LiveService.class).onCreateEngine();
        // The engine draws on its surface once the system allows it; here the surface is a bitmap
        ReflectionHelpers.setField(engine.getSurfaceHolder(), "mSurface", new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return canvas;
            }

            @Override
            public void unlockCanvasAndPost(Canvas c) {
            }
        });
        // mDrawingAllowed is a private engine field and is forced to true, so the engine may draw
        // when it turns visible.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        // One visibility cycle, visible then hidden; the pixel checks read whatever the engine
        // drew into the bitmap during it.
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);

        // Counts pixels that are exactly white. More than 100 means the text was drawn, while the
        // corner pixel must still show the background.
        int white = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) == Color.WHITE) {
                    white++;
                }
            }
        }
        // the word and its meaning in white over the theme's background
        assertTrue(white > 100);
        // The top-left pixel must equal the current theme's BACKGROUND_COLORS entry resolved
        // through Resources, so the wallpaper uses the same index table as the widget.
        assertEquals(ctx.getResources().getColor(theme.ThemeColors.BACKGROUND_COLORS[Util.getCurrentThemeIndex(ctx)]), frame.getPixel(0, 0));
    }

    @Test
    public void serviceKeepsItsNotificationWhileKeepRunningIsOn() throws Exception {
        TestData.install();
        PreferenceStore.putBoolean(ctx, "k46", true);
        PreferenceStore.putBoolean(ctx, "b13", true);
        TestData.home();
        // Opening home with k46 and b13 on must start DictionaryService, and that queued start
        // intent is reused to build the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DictionaryService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1; the later restart uses start id 2 on
        // the same service instance.
        ServiceController<DictionaryService> service = Robolectric.buildService(DictionaryService.class, started).create().startCommand(0, 1);
        Notification ongoing = shadowOf(notifications).getNotification(1234);
        // Notification id 1234 is the service's own; FLAG_ONGOING_EVENT makes it a notification
        // the user cannot swipe away while the service runs.
        assertTrue(ongoing.extras.getString(Notification.EXTRA_TITLE).endsWith("(Word of Day changes is active)"));
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Keep running off: the settings restart the service, which drops the notification
        PreferenceStore.putBoolean(ctx, "b13", false);
        // initializeApp queues a new start of the service. That start goes to the same controller,
        // so the running instance handles it and removes id 1234.
        Util.initializeApp(ctx);
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertNull(shadowOf(notifications).getNotification(1234));
    }

    // Copy a word: the quick window shows its entry; a tap on the floating icon opens the dictionary
    @Test
    public void serviceShowsTheQuickWindowAndTheFloatingIcon() throws Exception {
        TestData.install();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.pref_k67).performClick();
        // drawn over other apps, so the app asks for that permission
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        // The pref_k108 row starts DictionaryService, and its queued start intent builds the
        // service under test.
        settings.findViewById(R.id.pref_k108).performClick();
        DictionaryService service = Robolectric.buildService(DictionaryService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        // The shadow of the service's window manager lists the views added through addView, in the
        // order they were added.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // over the settings screen: the floating icon
        int shown = windows.getViews().size();
        // The last view added at start must be the floating icon; the count shown marks where the
        // quick window will appear after it.
        View icon = windows.getViews().get(shown - 1);
        assertTrue(icon instanceof ImageView);

        ((ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "go"));
        // settle runs the clipboard listener and the lookup of "go", which adds exactly one more
        // window.
        settle();
        assertEquals(shown + 1, windows.getViews().size());
        View quick = windows.getViews().get(shown);
        // Overlay views are not laid out by a real window here, so an explicit measure at 720
        // pixels wide and a layout come before the text is read.
        quick.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        quick.layout(0, 0, 720, quick.getMeasuredHeight());
        // The failure message is the window's whole text, so a failed check shows what the window
        // held.
        assertTrue(TestData.text(quick), TestData.text(quick).contains("[行く] "));
        // the window has no speech, and a section's settings open outside it
        quick.findViewById(R.id.img_volume).performClick();
        // The volume tap only has to run without failing; the settings tap must start
        // ActivitySettings outside the overlay.
        quick.findViewById(R.id.basic_toggle_settings).performClick();
        assertEquals(ActivitySettings.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A down and an up at the same point (5, 5), 10 ms apart with no move between them, make a
        // tap rather than a drag, so the icon must open DictionaryActivity.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(DictionaryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

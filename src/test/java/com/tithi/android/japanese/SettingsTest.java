/*
 * Robolectric tests cover the settings screen, the list-item setting screen and the data-type
 * screen, each checked through what it stores and applies. Most tests build the home activity, tap
 * a drawer row or a quick action in the strip at the foot of the drawer, and then build the
 * requested activity from the intent the home screen started for result, so the screen gets the
 * extras the app gives it. Choice rows are driven through the list dialog each one opens. Results
 * are read from PreferenceStore, the activity's theme and orientation, the AlarmManager shadow,
 * the WallpaperManager and the database's sqlite_master. The data-type test submits in three
 * rounds on one database, and each round relies on the tables the earlier rounds dropped.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.settle;
import static com.tithi.android.japanese.TestData.text;
import static com.tithi.android.japanese.TestData.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.ActivityDBType;
import com.solrivo.android.main.activity.ActivitySettingListItem;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.dynamic.LiveService;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import model.TextItem;

/** The settings screen, the list-item setting and the data-type screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Taken when JUnit creates the test instance, which it does once per test method.
     */
    private final Context ctx = TestData.context();

    @Before
    public void reset() {
        TestData.reset();
    }

    /**
     * Child 4 of the theme grid is the Indigo swatch, going by the name and style asserted below.
     */
    @Test
    public void themeChoiceThemesTheNextScreen() throws Exception {
        TestData.install();
        DictionaryActivity home = TestData.home();
        quickAction(home, "Theme");
        ActivityController<ActivitySettings> c = opened(home);
        ((ViewGroup) c.get().findViewById(R.id.settings_theme_grid)).getChildAt(4).performClick();
        // Idling the main looper runs the work the tap posted, so the reads below see the screen
        // after the change.
        shadowOf(Looper.getMainLooper()).idle();
        // the screen is built anew in the new theme, and still reports the change when left
        ActivitySettings settings = c.get();
        assertEquals(R.style.ThemeIndigo, settings.getThemeResId());
        assertEquals("Indigo", text(settings, R.id.settings_theme_name));
        // A second screen built afterwards also carries ThemeIndigo, which shows the choice is
        // stored and not only applied to the open screen.
        ActivitySettingListItem next = Robolectric.buildActivity(ActivitySettingListItem.class).setup().get();
        assertEquals(R.style.ThemeIndigo, next.getThemeResId());
        // Pressing the up arrow ends the screen with RESULT_OK, which is what tells the home
        // screen to refresh.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void choiceRowsStoreTheValueAndApplyIt() throws Exception {
        TestData.install();
        DictionaryActivity home = TestData.home();
        TestData.fromDrawer(home, "Settings");
        ActivitySettings settings = opened(home).get();
        // Choice index 2 of the "k37" row is stored as the int 2, and the screen is set to
        // landscape at once.
        choose(settings, R.id.pref_k37, 2);
        assertEquals(2, PreferenceStore.getInt(ctx, "k37", -1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());
        // held the other way round, it stays so
        shadowOf(settings.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        // After the display reports ROTATION_270, applying the same stored choice again gives
        // reverse landscape rather than plain landscape.
        Util.applyOrientationPreference(settings);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, settings.getRequestedOrientation());

        ((ViewGroup) settings.findViewById(R.id.settings_tabs)).getChildAt(1).performClick();
        ViewGroup size = settings.findViewById(R.id.pref_text_size);
        // Child 1 of a choice row is its summary; the text size row sits in the second tab, which
        // is opened first.
        assertEquals("Normal (16)", ((TextView) size.getChildAt(1)).getText().toString());
        choose(settings, R.id.pref_text_size, 3);
        assertEquals("Large (18)", ((TextView) size.getChildAt(1)).getText().toString());
        // Settings keeps the size in pixels: 18 sp converted with the display metrics, compared
        // within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, ctx.getResources().getDisplayMetrics()),
                Settings.getInstance(ctx).textSize, 0.01f);
        // a text choice (the tab colour GREListActivity reads)
        choose(settings, R.id.pref_k99, 1);
        // The string stored is entry 1 of settings_tab_color_values, while the row's summary shows
        // that choice's label.
        assertEquals(ctx.getResources().getStringArray(R.array.settings_tab_color_values)[1],
                PreferenceStore.getString(ctx, "k99", null));
        assertEquals("Yellow", ((TextView) ((ViewGroup) settings.findViewById(R.id.pref_k99)).getChildAt(1)).getText().toString());
    }

    @Test
    public void reminderSwitchAndTimesSetOrCancelTheAlarm() throws Exception {
        TestData.install();
        // as the reminder's "Disable Notification" action opens it
        Intent intent = new Intent(ctx, ActivitySettings.class).putExtra("tab", 2).putExtra("layout_id", 36);
        // Built straight from the intent, with no home screen, and with no alarm scheduled
        // beforehand.
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, alarms.getScheduledAlarms().size());
        // Turning the "k46" switch on schedules exactly one alarm.
        settings.findViewById(R.id.pref_k46).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());

        ViewGroup list = settings.findViewById(R.id.settings_reminder_list);
        // Switching off every reminder row cancels the alarm, and "b21" no longer holds any ":1"
        // entry.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.reminder_enabled).performClick();
        }
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertFalse(PreferenceStore.getString(ctx, "b21", "").contains(":1"));

        // shown again as stored; one time back on schedules it, reminders off cancel it
        settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        list = settings.findViewById(R.id.settings_reminder_list);
        assertFalse(((CompoundButton) list.getChildAt(4).findViewById(R.id.reminder_enabled)).isChecked());
        assertEquals("[18:00] ", text(list.getChildAt(4).findViewById(R.id.reminder_time)));
        list.getChildAt(4).findViewById(R.id.reminder_enabled).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Turning "k46" off cancels the alarm even though a reminder time is still on.
        settings.findViewById(R.id.pref_k46).performClick();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void wallpaperSetFromSettingsShowsInTheDrawerOnResult() throws Exception {
        TestData.install();
        DictionaryActivity home = TestData.home();
        quickAction(home, "Wallpaper");
        // The request the home screen started is kept, because the same intent is later handed
        // back to the home screen as the result.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, request).setup().get();
        assertEquals(ctx.getString(R.string.settings_set_wallpaper), text(settings, R.id.settings_wallpaper));
        settings.findViewById(R.id.settings_wallpaper).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        // The live wallpaper picker is started for result with request code 103.
        assertEquals(103, picker.requestCode);

        // the system's picker sets the app's wallpaper
        shadowOf((Application) ctx).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(ctx).setWallpaperComponent(new ComponentName(ctx, LiveService.class));
        // Only when the picker's result arrives does the button read as remove, since the screen
        // reads the wallpaper component then.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertEquals(ctx.getString(R.string.settings_remove_wallpaper), text(settings, R.id.settings_wallpaper));

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The drawer does not change when the settings screen closes; it changes only after the
        // home screen receives its result and the looper idles.
        assertFalse(text(home.findViewById(R.id.all_item)).contains("[Remove Wallpaper]"));
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(home.findViewById(R.id.all_item)).contains("[Remove Wallpaper]"));
    }

    @Test
    public void sectionOrderTapMovesASectionUpInTheEntry() throws Exception {
        TestData.install();
        DictionaryActivity home = TestData.home();
        quickAction(home, "Order");
        ActivitySettings settings = opened(home).get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView order = settings.findViewById(R.id.settings_order_list);
        // Tapping the second row of the order list moves that section up; "b57" stores the new
        // order as colon-joined numbers.
        order.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:0:2:3", PreferenceStore.getString(ctx, "b57", null));
        assertTrue(text(order).startsWith("[English] [≡] [Translation]"));

        // the next word's entry on the main screen shows English before Translation
        home.homeFragment.performSearch("House");
        settle();
        String entry = text(home.findViewById(R.id.rv_basic_verb));
        int english = entry.indexOf("[English]");
        int translation = entry.indexOf("[Translation]");
        assertTrue(entry, english >= 0 && (translation < 0 || english < translation));
    }

    @Test
    public void listItemChoiceIsStoredAndShownChecked() throws Exception {
        ActivitySettingListItem screen = Robolectric.buildActivity(ActivitySettingListItem.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Four choices are listed; tapping index 2 stores 2 under "k95" while the toast counts
        // from 1 ("Item 3"), and the screen then finishes.
        assertEquals(4, rv.getChildCount());
        rv.getChildAt(2).performClick();
        assertEquals(2, PreferenceStore.getInt(ctx, "k95", -1));
        assertEquals("Item 3 is set", toastText());
        assertTrue(screen.isFinishing());

        // A fresh screen shows the stored index as its checked radio button, and index 0 is
        // unchecked.
        screen = Robolectric.buildActivity(ActivitySettingListItem.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rv = screen.findViewById(R.id.rv);
        assertTrue(((RadioButton) rv.getChildAt(2).findViewById(R.id.setting_item_row_check)).isChecked());
        assertFalse(((RadioButton) rv.getChildAt(0).findViewById(R.id.setting_item_row_check)).isChecked());
    }

    @Test
    public void dbTypePresetDropsTheTablesItNamesAndSearchStillFinds() throws Exception {
        TestData.install();
        DictionaryActivity home = TestData.home();
        quickAction(home, "Data");
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityDBType screen = Robolectric.buildActivity(ActivityDBType.class, request).setup().get();
        List<CheckBox> boxes = boxes(screen);
        // Fourteen boxes across the left and right columns, all ticked on first open, and submit
        // stays disabled until something changes.
        assertEquals(14, boxes.size());
        for (CheckBox box : boxes) {
            assertTrue(box.getText().toString(), box.isChecked());
        }
        assertTrue(((CheckBox) screen.findViewById(R.id.search_index)).isChecked());
        assertFalse(screen.findViewById(R.id.tv_add).isEnabled());

        // a preset tapped after Word book drops none of its word rows
        TestData.label(screen.getWindow().getDecorView(), ctx.getString(R.string.word_book)).performClick();
        TestData.label(screen.getWindow().getDecorView(), ctx.getString(R.string.keep_all)).performClick();
        // The last box is the last one in the right column, as boxes() lists the left column
        // first.
        boxes.get(boxes.size() - 1).performClick();
        submit(screen);
        // After the first submit the quotes table is gone, while meanings and word search still
        // work.
        assertFalse(tables("table").contains("quotes"));
        assertNotNull(Util.findMeaning("Home", Util.openDatabase(ctx)));
        // a word searched before the next submit is found with its meaning after it
        assertNotNull(Util.findWord(Util.openDatabase(ctx), "House", true));

        TestData.label(screen.getWindow().getDecorView(), ctx.getString(R.string.only_meaning)).performClick();
        // Choosing only_meaning enables submit again; this submit drops every table in the list
        // below but keeps words and wn_lwp_new.
        assertTrue(screen.findViewById(R.id.tv_add).isEnabled());
        submit(screen);
        List<String> tables = tables("table");
        for (String dropped : new String[]{"second", "synsets", "samples", "senses", "wrd_serial", "lexlinks",
                "ext_verb_form", "ext_derived", "Category", "quotes", "event_history"}) {
            assertFalse(dropped, tables.contains(dropped));
        }
        assertTrue(tables.contains("words") && tables.contains("wn_lwp_new"));
        TextItem found = Util.findWord(Util.openDatabase(ctx), "House", true);
        assertNotNull(found);
        // The meaning comes from the tables that are left, so it is checked against the full
        // expected string.
        assertEquals("家, 住宅, 収容する", found.getMeaning());

        // the boxes show what is left; dropping the search index leaves none
        screen = Robolectric.buildActivity(ActivityDBType.class, request).setup().get();
        for (CheckBox box : boxes(screen)) {
            // After the drop only the "meaning" box is still ticked and clickable, and every other
            // box is fixed unticked.
            boolean meaning = box.getText().toString().equals("meaning");
            assertEquals(box.getText().toString(), meaning, box.isChecked());
            assertEquals(meaning, box.isClickable());
        }
        // Unticking the search index and submitting leaves no index in sqlite_master, yet the word
        // is still found.
        screen.findViewById(R.id.search_index).performClick();
        submit(screen);
        assertEquals(new ArrayList<String>(), tables("index"));
        assertNotNull(Util.findWord(Util.openDatabase(ctx), "House", true));
    }

    // Taps the quick action of this label in the strip at the foot of the drawer
    private static void quickAction(DictionaryActivity home, String label) {
        // TestData.label finds the view with this label inside the bottom strip of the drawer.
        TestData.label(home.findViewById(R.id.bottom_item), label).performClick();
    }

    // The settings screen a drawer row of the main screen asked for (request 103)
    private static ActivityController<ActivitySettings> opened(DictionaryActivity home) {
        // Takes the next request the home screen started for result, so each call consumes one
        // request and the code must be 103.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(103, request.requestCode);
        return Robolectric.buildActivity(ActivitySettings.class, request.intent).setup();
    }

    // Picks a choice in the dialog of a choice row
    private static void choose(Activity screen, int rowId, int index) {
        screen.findViewById(rowId).performClick();
        // The click opens the row's AlertDialog; choosing item index then idling lets the stored
        // value and the summary update.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(ActivityDBType screen) throws InterruptedException {
        screen.findViewById(R.id.tv_add).performClick();
        settle();
        // Requires that a dialog has been shown during the test, since getLatestDialog is read
        // right after settle.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<CheckBox> boxes(ActivityDBType screen) {
        List<CheckBox> boxes = new ArrayList<>();
        // The order is fixed, left column then right, and the tests index into it.
        for (int id : new int[]{R.id.left, R.id.right}) {
            ViewGroup column = screen.findViewById(id);
            for (int i = 0; i < column.getChildCount(); i++) {
                boxes.add((CheckBox) column.getChildAt(i));
            }
        }
        return boxes;
    }

    private List<String> tables(String type) {
        List<String> names = new ArrayList<>();
        // The type is pasted into the SQL as given; the tests pass "table" or "index".
        Cursor c = Util.openDatabase(ctx).query("SELECT name FROM sqlite_master WHERE type='" + type + "'");
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }
}

/*
 * Builds each settings tab by inflating its page layout into one container and binding each
 * control to a PreferenceStore key with a default. Each key and default given in showTab has to
 * match the places where the app reads them. A bound control writes its new value first and then
 * calls onSettingChanged. That method sets changed and applies the side effects for that key:
 * window flags, orientation, a Settings reload, widget updates and recreate for the theme keys,
 * and rescheduling for the reminder keys. The selected tab and changed survive recreation through
 * the saved state, and finish turns changed into RESULT_OK or RESULT_CANCELED for the caller.
 */
package com.solrivo.android.main.activity;

import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;

import adapter.OrderAdapter;
import drag.OrderDragListener;
import model.OrderEntry;
import model.ReminderTime;

/**
 * The app's settings, one control per preference the code reads, in six tabs (extra "tab"):
 * 0 general, 1 display, 2 word of the day, 3 live wallpaper, 4 home rows and section order,
 * 5 theme. The extra "layout_id" scrolls to a group: 24-27 (a result section's settings) the
 * search results group, 36 the word-of-the-day reminder. Leaving the screen reports whether
 * anything changed, and the caller's request 103 reloads Settings.
 */
public class ActivitySettings extends StudyActivity {

    /**
     * Indexed by tab number, the same index used for the tab views in settings_tabs, so both must
     * list the tabs in the same order.
     */
    private static final int[] PAGES = {R.layout.settings_general, R.layout.settings_display,
            R.layout.settings_notification, R.layout.settings_wallpaper, R.layout.settings_order,
            R.layout.settings_theme};

    /**
     * Saved in onSaveInstanceState so a recreated screen reopens on the same tab.
     */
    private int tab;
    /**
     * Set by any stored change and by a wallpaper change; read only in finish.
     */
    private boolean changed;

    private ViewGroup tabs;
    private ViewGroup page;
    private ScrollView scrollView;

    public ActivitySettings() {
        super(R.layout.activity_settings, R.string.app_name);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabs = findViewById(R.id.settings_tabs);
        page = findViewById(R.id.settings_page);
        scrollView = findViewById(R.id.settings_scroll);

        // A recreated screen, including the one after recreate() for a theme change, keeps changed
        // as true and its tab, but is not scrolled to the layout_id group again.
        if (savedInstanceState != null) {
            changed = savedInstanceState.getBoolean("changed");
            showTab(savedInstanceState.getInt("tab"));
        } else {
            showTab(getIntent().getIntExtra("tab", 0));
            // -1 is the default when no group was asked for, and scrollToGroup ignores it.
            scrollToGroup(getIntent().getIntExtra("layout_id", -1));
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", tab);
        outState.putBoolean("changed", changed);
    }

    @Override
    public void finish() {
        // RESULT_OK tells the caller that at least one setting changed while the screen was open.
        setResult(changed ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the live wallpaper picker of tab 3
        if (requestCode == 103) {
            // Any return from the picker counts as a change, whatever resultCode holds, and the
            // button text is refreshed from the actual wallpaper state.
            changed = true;
            showWallpaperState();
        }
    }

    public void onTabClick(View v) {
        // Each tab view's tag holds its index as text, so a tag of "3" opens the wallpaper page.
        showTab(Integer.parseInt((String) v.getTag()));
    }

    private void showTab(int index) {
        tab = index;
        // The old page's views are removed, so the bindings below find only views of the new page;
        // each case must bind only ids that exist in its own layout.
        page.removeAllViews();
        LayoutInflater.from(this).inflate(PAGES[index], page, true);
        Util.highlightSelectedTab(index, tabs, true, this);
        final View tabView = tabs.getChildAt(index);
        final HorizontalScrollView tabScroll = findViewById(R.id.settings_tab_scroll);
        // Posted so the scroll runs after layout has given tabView its position; before layout
        // getLeft would still be 0.
        tabScroll.post(new Runnable() {
            @Override
            public void run() {
                tabScroll.smoothScrollTo(tabView.getLeft(), 0);
            }
        });
        // Each newly shown page starts at its top.
        scrollView.scrollTo(0, 0);

        switch (index) {
            case 0:
                // Each int choice pairs a labels array with a values array by position, so the two
                // resources need the same length and order.
                bindIntChoice(R.id.pref_k37, "k37", 0, R.array.settings_orientation_labels, R.array.settings_orientation_values);
                bindSwitch(R.id.pref_k36, "k36", false);
                bindSwitch(R.id.pref_a16, "a16", true);
                bindSwitch(R.id.pref_b4, "b4", false);
                bindIntChoice(R.id.pref_b32, "b32", 2, R.array.settings_accent_labels, R.array.settings_accent_values);
                bindSwitch(R.id.pref_k67, "k67", false);
                bindSwitch(R.id.pref_k108, "k108", false);
                bindSwitch(R.id.pref_k38, "k38", false);
                // Switches and choices read with the same default the rest of the app uses, so an
                // unset key shows the value in effect.
                bindSwitch(R.id.pref_b13, "b13", AppConstants.DEFAULT_KEEP_RUNNING);
                bindIntChoice(R.id.pref_a24, "a24", 0, R.array.settings_pronunciation_source_labels, R.array.settings_pronunciation_source_values);
                bindIntChoice(R.id.pref_a26, "a26", 20, R.array.settings_pronunciation_count_labels, R.array.settings_pronunciation_count_values);
                bindIntChoice(R.id.pref_k78, "k78", 1, R.array.settings_subtitle_level_labels, R.array.settings_subtitle_level_values);
                bindSwitch(R.id.pref_b51, "b51", false);
                break;
            case 1:
                bindIntChoice(R.id.pref_text_size, "text_size", 16, R.array.settings_text_size_labels, R.array.settings_text_size_values);
                bindSwitch(R.id.pref_a9, "a9", true);
                bindSwitch(R.id.pref_b72, "b72", false);
                bindSwitch(R.id.pref_k72, "k72", true);
                bindStringChoice(R.id.pref_k99, "k99", AppConstants.DEFAULT_TAB_COLOR, R.array.settings_tab_color_labels, R.array.settings_tab_color_values);
                bindSwitch(R.id.pref_k77, "k77", AppConstants.DEFAULT_FAB_SEARCH_ICON);
                break;
            case 2:
                bindSwitch(R.id.pref_k46, "k46", AppConstants.DEFAULT_WORD_REMINDERS);
                // The reminder times are a list rather than one key, so they are built as rows
                // instead of being bound.
                showReminderTimes();
                bindSwitch(R.id.pref_k94, "k94", true);
                bindIntChoice(R.id.pref_b36, "b36", 2, R.array.settings_word_of_day_source_labels, R.array.settings_word_of_day_source_values);
                bindSwitch(R.id.pref_b5, "b5", false);
                bindIntChoice(R.id.pref_b49, "b49", 0, R.array.settings_nightly_repeat_labels, R.array.settings_nightly_repeat_values);
                break;
            case 3:
                showWallpaperState();
                bindIntChoice(R.id.pref_k101, "k101", 1, R.array.settings_wallpaper_words_labels, R.array.settings_wallpaper_words_values);
                break;
            case 4:
                showSectionOrder();
                bindSwitch(R.id.pref_a34, "a34", false);
                bindSwitch(R.id.pref_k82, "k82", true);
                bindSwitch(R.id.pref_k83, "k83", true);
                bindSwitch(R.id.pref_k84, "k84", true);
                bindSwitch(R.id.pref_b26, "b26", true);
                bindSwitch(R.id.pref_b30, "b30", true);
                break;
            case 5:
                showThemes();
                bindSwitch(R.id.pref_b69, "b69", false);
                bindSwitch(R.id.pref_b54, "b54", false);
                // Stored as "HH:mm" text; bindTime splits on the colon, so any default needs that
                // form too.
                bindTime(R.id.pref_b55, "b55", "18:00");
                bindTime(R.id.pref_b56, "b56", "06:00");
                break;
        }
    }

    private void scrollToGroup(int layoutId) {
        final View group;
        // Example: layout_id 25 falls in 24 to 27 and scrolls to the search results group; 36
        // scrolls to the reminder group, and any other id does nothing.
        if (layoutId == 36) {
            group = findViewById(R.id.settings_group_word_of_day);
        } else if (layoutId >= 24 && layoutId <= 27) {
            group = findViewById(R.id.settings_group_result);
        } else {
            return;
        }
        // Posted because the group's top is known only after the page has been laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, group.getTop());
            }
        });
    }

    // Applies a stored change where the code reads it.
    private void onSettingChanged(String key) {
        // Set for every key, including ones with no branch below such as "b57" or "a9", which only
        // mark the result.
        changed = true;
        Context appContext = getApplicationContext();
        if (key.equals("k36")) {
            // The new value is read back from the store, which the caller has already written.
            if (PreferenceStore.getBoolean(this, "k36", false)) {
                Util.keepScreenOn(this);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else if (key.equals("k37")) {
            Util.applyOrientationPreference(this);
        } else if (key.equals("text_size")) {
            // A text size change reloads Settings but does not recreate this screen.
            Settings.getInstance(this).reload(this);
        } else if (key.equals("b52") || key.equals("b69") || key.equals("b54") || key.equals("b55") || key.equals("b56")) {
            // Settings is reloaded first so the widgets and the recreated activity read the new
            // theme values; recreate keeps the tab and changed through the saved state.
            Settings.getInstance(this).reload(this);
            Util.updateWidgetsAsync(appContext);
            recreate();
        } else if (key.equals("k46") || key.equals("b21")) {
            // k46 and b21 call rescheduleWordOfTheDay, while b5 and b49 below call
            // scheduleWordOfTheDay; both branches then run initializeApp and ask for notification
            // permission.
            Util.rescheduleWordOfTheDay(appContext);
            Util.initializeApp(appContext);
            Util.requestNotificationPermission(this);
        } else if (key.equals("b5") || key.equals("b49")) {
            Util.scheduleWordOfTheDay(appContext);
            Util.initializeApp(appContext);
            Util.requestNotificationPermission(this);
        } else if (key.equals("k67") || key.equals("k108") || key.equals("k38") || key.equals("b13")) {
            Util.initializeApp(appContext);
            Util.requestNotificationPermission(this);
            // The quick window and the floating icon are drawn over other apps
            if ((key.equals("k67") || key.equals("k108")) && PreferenceStore.getBoolean(this, key, false) && !android.provider.Settings.canDrawOverlays(this)) {
                startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        }
    }

    private void bindSwitch(int viewId, final String key, boolean defaultValue) {
        CompoundButton button = findViewById(viewId);
        // The stored state is set before the listener is attached, so showing the page neither
        // writes the key nor calls onSettingChanged.
        button.setChecked(PreferenceStore.getBoolean(this, key, defaultValue));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean(ActivitySettings.this, key, isChecked);
                onSettingChanged(key);
            }
        });
    }

    private void bindIntChoice(int rowId, String key, int defaultValue, int labelsId, int valuesId) {
        // Int values are compared as text, so a stored 16 matches the values entry "16".
        int[] values = getResources().getIntArray(valuesId);
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            texts[i] = String.valueOf(values[i]);
        }
        // The stored int is read with its default and turned into text the same way as the
        // choices.
        bindChoice(rowId, key, String.valueOf(PreferenceStore.getInt(this, key, defaultValue)), labelsId, texts, true);
    }

    private void bindStringChoice(int rowId, String key, String defaultValue, int labelsId, int valuesId) {
        bindChoice(rowId, key, PreferenceStore.getString(this, key, defaultValue), labelsId,
                getResources().getStringArray(valuesId), false);
    }

    // A choice row holds the title and, as its second child, the label of the stored value; a
    // stored value that is not among the choices shows no label and no checked choice.
    private void bindChoice(int rowId, final String key, String current, int labelsId, final String[] values,
                            final boolean intValue) {
        final ViewGroup row = findViewById(rowId);
        final String[] labels = getResources().getStringArray(labelsId);
        int index = -1;
        for (int i = 0; i < values.length; i++) {
            // Ignores case, so a stored string value still matches a choice written in another
            // case.
            if (values[i].equalsIgnoreCase(current)) {
                index = i;
                break;
            }
        }
        // A one-element array lets the click listener keep the checked index across dialog
        // openings, which a final local int could not do.
        final int[] selected = {index};
        ((TextView) row.getChildAt(1)).setText(index < 0 ? "" : labels[index]);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.createAlertDialogBuilder(ActivitySettings.this)
                        .setTitle(((TextView) row.getChildAt(0)).getText())
                        .setSingleChoiceItems(labels, selected[0], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes on the first tap, so the single-choice list
                                // works as a picker.
                                dialog.dismiss();
                                selected[0] = which;
                                if (intValue) {
                                    // Parses the chosen entry back to an int, the same values that
                                    // bindIntChoice made from the int array.
                                    PreferenceStore.putInt(ActivitySettings.this, key, Integer.parseInt(values[which]));
                                } else {
                                    PreferenceStore.putString(ActivitySettings.this, key, values[which]);
                                }
                                ((TextView) row.getChildAt(1)).setText(labels[which]);
                                onSettingChanged(key);
                            }
                        })
                        .show();
            }
        });
    }

    // A time row shows the stored "HH:mm" and changes it with the time picker.
    private void bindTime(int rowId, final String key, final String defaultValue) {
        final ViewGroup row = findViewById(rowId);
        ((TextView) row.getChildAt(1)).setText(PreferenceStore.getString(this, key, defaultValue));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored text must hold a number on each side of a colon; "06:00" gives hour 6
                // and minute 0.
                String[] time = PreferenceStore.getString(ActivitySettings.this, key, defaultValue).split(":");
                Util.showTimePicker(ActivitySettings.this, Integer.parseInt(time[0]), Integer.parseInt(time[1]),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // The same formatted text is stored and shown, so the next tap
                                // parses what is displayed.
                                String value = Util.formatTime(hourOfDay, minute);
                                PreferenceStore.putString(ActivitySettings.this, key, value);
                                ((TextView) row.getChildAt(1)).setText(value);
                                onSettingChanged(key);
                            }
                        });
            }
        });
    }

    // The reminder times of "b21", each with its check box; a tapped time opens the time picker.
    private void showReminderTimes() {
        final ViewGroup list = findViewById(R.id.settings_reminder_list);
        // Cleared first, so showing the list again after an edit does not add duplicate rows.
        list.removeAllViews();
        for (ReminderTime reminder : Util.getReminderTimes(this)) {
            View row = LayoutInflater.from(this).inflate(R.layout.settings_reminder_row, list, false);
            CheckBox enabled = row.findViewById(R.id.reminder_enabled);
            final TextView time = row.findViewById(R.id.reminder_time);
            enabled.setChecked(reminder.isEnabled());
            time.setText(reminder.getTime());
            enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any check box change saves the whole list, not only this row.
                    saveReminderTimes(list);
                }
            });
            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parsed from the shown text, so it reflects edits made since the page was
                    // built.
                    String[] parts = time.getText().toString().split(":");
                    Util.showTimePicker(ActivitySettings.this, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    time.setText(Util.formatTime(hourOfDay, minute));
                                    saveReminderTimes(list);
                                    // Shown again in time order
                                    showReminderTimes();
                                }
                            });
                }
            });
            // Rows are added in the order getReminderTimes returns, and saveReminderTimes reads
            // them back in that order.
            list.addView(row);
        }
    }

    private void saveReminderTimes(ViewGroup list) {
        List<ReminderTime> reminders = new ArrayList<>();
        // Builds the list from what each row now shows, its time text and its check box, in screen
        // order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            reminders.add(new ReminderTime(((TextView) row.findViewById(R.id.reminder_time)).getText().toString(),
                    ((CheckBox) row.findViewById(R.id.reminder_enabled)).isChecked()));
        }
        Util.saveReminderTimes(this, reminders);
        // "b21" is passed so the reminder branch of onSettingChanged reschedules, even though
        // Util.saveReminderTimes did the writing.
        onSettingChanged("b21");
    }

    private void showWallpaperState() {
        ((TextView) findViewById(R.id.settings_wallpaper)).setText(Util.isWallpaperSetByApp(this)
                ? R.string.settings_remove_wallpaper : R.string.settings_set_wallpaper);
    }

    public void onWallpaperClick(final View v) {
        if (Util.isWallpaperSetByApp(this)) {
            ((TextView) v).setText(R.string.settings_removing_wallpaper);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Clearing runs off the UI thread. A failure is only printed, and the
                        // state is refreshed afterwards either way.
                        WallpaperManager.getInstance(ActivitySettings.this).clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Views may only be touched on the UI thread, so changed and the button text
                    // are updated there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changed = true;
                            showWallpaperState();
                        }
                    });
                }
            }).start();
        } else {
            // Request code 103 brings the result back to onActivityResult.
            Util.openLiveWallpaperPicker(this, 103);
        }
    }

    // The result sections in the order of "b57"; a drag or a tap (one place up) saves the new order.
    private void showSectionOrder() {
        // The default "0:1:2:3" lists four sections; each number indexes labelIds and is saved
        // back unchanged.
        String[] order = PreferenceStore.getString(this, "b57", "0:1:2:3").split(":");
        int[] labelIds = AppConstants.getOrderIndexes();
        ArrayList<OrderEntry> entries = new ArrayList<>();
        for (String key : order) {
            int index = Integer.parseInt(key);
            // The shown name is the second colon-separated field of the label string.
            entries.add(new OrderEntry(getString(labelIds[index]).split(":")[1], index));
        }

        RecyclerView orderList = findViewById(R.id.settings_order_list);
        orderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        orderList.setNestedScrollingEnabled(false);
        // A one-element holder lets the click listener refer to the adapter it is passed into.
        final OrderAdapter[] adapter = new OrderAdapter[1];
        adapter[0] = new OrderAdapter(entries, this, new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, OrderEntry entry) {
                int position = adapter[0].getEntries().indexOf(entry);
                // A tap moves an entry one place up; the first entry stays where it is.
                if (position > 0) {
                    adapter[0].moveItem(position, position - 1);
                }
            }
        });
        adapter[0].setChangeListener(new OrderAdapter.OnOrderChangeListener() {
            @Override
            public void onOrderChanged(List<OrderEntry> entries) {
                // Example: tapping the third entry of "0:1:2:3" moves it up and saves "0:2:1:3".
                StringBuilder value = new StringBuilder();
                for (OrderEntry entry : entries) {
                    if (value.length() > 0) {
                        value.append(":");
                    }
                    value.append(entry.getIndex());
                }
                PreferenceStore.putString(ActivitySettings.this, "b57", value.toString());
                onSettingChanged("b57");
            }
        });
        orderList.setAdapter(adapter[0]);
        OrderDragListener dragListener = new OrderDragListener(orderList, adapter[0]);
        // init runs before the listener is attached to the list.
        dragListener.init();
        orderList.setOnDragListener(dragListener);
    }

    // The 18 themes of Util.getThemeResource as their icons; the saved one (b52) is marked.
    private void showThemes() {
        String[] names = getResources().getStringArray(R.array.settings_theme_names);
        // The saved index picks the name here and the marked icon below, so it must lie within the
        // names array.
        int saved = PreferenceStore.getInt(this, "b52", AppConstants.DEFAULT_THEME_INDEX);
        ((TextView) findViewById(R.id.settings_theme_name)).setText(names[saved]);
        ViewGroup grid = findViewById(R.id.settings_theme_grid);
        // A padding of 4 dp on each side of every icon.
        int padding = Util.dpToPxInt(getResources(), 4);
        for (int i = 0; i < names.length; i++) {
            ImageView icon = new ImageView(this);
            icon.setImageDrawable(Util.getThemeDrawable(this, i));
            icon.setContentDescription(names[i]);
            icon.setPadding(padding, padding, padding, padding);
            // The mark color is dark on non-black themes and light on black ones, so it stays
            // visible.
            if (i == saved) {
                icon.setBackgroundColor(getResources().getColor(Util.isNotBlackTheme(this) ? R.color.black15PercentOverlay : R.color.white80PercentOverlay));
            }
            final int theme = i;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The write comes first, and onSettingChanged then reloads Settings and
                    // recreates, which redraws the grid with the new theme marked.
                    PreferenceStore.putInt(ActivitySettings.this, "b52", theme);
                    onSettingChanged("b52");
                }
            });
            grid.addView(icon);
            // The size is set after the icon has been added to the grid.
            Util.setThemeIconSize(this, icon);
        }
    }
}

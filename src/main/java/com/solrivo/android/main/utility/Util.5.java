package com.solrivo.android.main.utility;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.keyboard.KeyboardDictionary;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.dynamic.LiveService;
import com.tithi.android.japanese.R;
import dialog.BottomPopupDialog;
import background.HelpBackground;
import model.DefaultWordEntry;
import model.ExampleItem;
import model.HeaderItem;
import model.Item;
import model.ListItem;
import model.SynsetItem;
import model.TextItem;
import model.TextPair;
import model.ToggleEntry;
import theme.ThemeColors;
import palette.ColorConstants;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import adapter.HomeAdapter;
import data.Database;

public final class Util {

    /**
     * Returns null for an empty list. Words that have a meaning come first, then words without
     * one, and each group keeps its input order.
     */
    public static List<Item> buildItemList(Database database, List<String> words, int headerId, String headerText, int listId, boolean showMeaning, boolean showSingleLine) {

        if (words.size() == 0)
            return null;

        List<TextPair> matchedWords = new ArrayList<>();
        List<TextPair> noMeaningWords = new ArrayList<>();

        for (String word : words) {
            TextPair textPair = Util.findFirstMatchingWord(word, database);
            // A word not found in the database is still listed, as a pair with no meaning.
            if (textPair == null)
                textPair = new TextPair(word);
            if (textPair.getMeaning() == null) {
                noMeaningWords.add(textPair);
            } else {
                matchedWords.add(textPair);
            }
        }

        matchedWords.addAll(noMeaningWords);
        noMeaningWords.clear();

        List<Item> itemList = new ArrayList<>();
        itemList.add(new HeaderItem(headerId, headerText));
        if (showSingleLine) {
            StringBuilder stringBuilder = new StringBuilder();
            for (TextPair textPair : matchedWords) {
                if (showMeaning) {
                    if (textPair.getMeaning() == null) {
                        stringBuilder.append(textPair.getWord() + ", ");
                    } else {
                        stringBuilder.append(textPair.getWord() + " - " + textPair.getMeaning() + ", ");
                    }
                } else {
                    stringBuilder.append(textPair.getWord() + ", ");
                }
            }

            String wordContent = stringBuilder.toString();
            // This trims the trailing ", " left after the last word. For example, "cat, dog, "
            // becomes "cat, dog".
            if (wordContent.length() > 2)
                itemList.add(new ListItem(listId, wordContent.substring(0, wordContent.length() - 2)));
            else
                itemList.add(new ListItem(listId, wordContent));
        } else {
            for (TextPair textPair : matchedWords) {
                if (showMeaning)
                    itemList.add(new ListItem(listId, textPair.getMeaning(), textPair.getWord()));
                else
                    itemList.add(new ListItem(listId, textPair.getWord()));
            }
        }

        return itemList;
    }


    /**
     * Returns false after cancelling notification 1234 and leaving the foreground when running in
     * the background is off. The "k38" setting takes priority over that check.
     */
    public static boolean updateForegroundNotification(Context context) {
        boolean keepInBackground = PreferenceStore.getBoolean(context, "b13", AppConstants.keepRunningDefault);

        PendingIntent launchIntent = null;
        Intent mIntent = new Intent(context, DictionaryActivity.class);

        // Android 12 and later require every PendingIntent to declare whether it is mutable or
        // immutable.
        if (Build.VERSION.SDK_INT >= 31) {
            launchIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            launchIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String contentText = "";
        if (PreferenceStore.getBoolean(context, "k38", false)) {
            contentText = "For disabling 'Display Settings' of the app";
        } else if (!keepInBackground) {
            if (Util.areNotificationsEnabled(context)) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(1234);
            }

            if (context instanceof Service) {
                Service quickServiceObject = (Service) context;
                if (Util.areNotificationsEnabled(context)) {
                    quickServiceObject.stopForeground(true);
                }
            }

            return false;
        } else {
            contentText = "To remove, Banground Features Settings->Uncheck keep running by notification)";
        }
        String extra = "";
        // Only the first active feature is named in the title.
        if (PreferenceStore.getBoolean(context, "k67", false))
            extra = "(Quick Window is active)";
        else if (PreferenceStore.getBoolean(context, "k108", false))
            extra = "(Floating icon is active)";
        else if (PreferenceStore.getBoolean(context, "k46", AppConstants.wordOfDayDefault)) {
            extra = "(Word of Day changes is active)";
        } else if (PreferenceStore.getBoolean(context.getApplicationContext(), "b5", false)) {
            extra = "(Automatic Backup is active)";
        }

        String title = "" + context.getString(R.string.app_name) + " " + extra;
        String ticketText = "Tap to open " + context.getString(R.string.app_name);
        Util.showNotification(context, launchIntent, title, contentText, ticketText, 1234, keepInBackground, 4);
        return true;
    }

    public static BottomPopupDialog createBottomSheet(Context context, View layoutView) {

        BottomPopupDialog bottomSheetDialog = new BottomPopupDialog(context);

        bottomSheetDialog.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        int color = ColorConstants.defaultColor;
        layoutView.setBackground(new HelpBackground());

        bottomSheetDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        bottomSheetDialog.getWindow().getAttributes().verticalMargin = dpToPxInt(context.getResources(), 48);

        bottomSheetDialog.setOnDismissListener(new SheetDismissListener());

        return bottomSheetDialog;
    }

    public static void showFullScreenDialog(final Context context, TextPair textPair) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            // A non-Activity context has no app window token, so an overlay type is needed.
            // Android O and later accept only TYPE_APPLICATION_OVERLAY for this.
            int typeLayout = context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    typeLayout,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.CENTER;


            final View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.full_screen_recycleview_dialog, null);
            final RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
            View crossIcon = dialogView.findViewById(R.id.cross_view);
            crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        windowManager.removeViewImmediate(dialogView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Closing also unregisters the HomeAdapter's receiver once the view is
                        // gone.
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null && adapter instanceof HomeAdapter) {
                            ((HomeAdapter) adapter).unregisterReceiver();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            windowManager.addView(dialogView, params);
            // The list takes focus so its key listener receives the back key.
            recyclerView.requestFocus();
            recyclerView.setFocusable(true);
            recyclerView.setFocusableInTouchMode(true);

            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (windowManager != null) {
                            windowManager.removeView(dialogView);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Content loads on a separate thread after the view is attached.
            Thread th = new Thread(new LoadTask(context, textPair, recyclerView));
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one group of items per part of speech for a word's synsets and appends them,
     * flattened, to isSonymItemLt. fieldsOfEachPOS must hold at least three entries, and
     * derivedWordList feeds the "Derived" group.
     */
    private static void populateSynsetMap(Cursor wordsCursor,
                                          List<Item> isSonymItemLt,
                                          TextItem mainItem,
                                          Database database,
                                          Settings appSettings,
                                          List<List<String>> fieldsOfEachPOS,
                                          List<List<String>> derivedWordList,
                                          List<Integer> childPositions) {

        String tempDriven = null;

        String[] type = new String[]{"Verb", "Noun", "Adjective", "Adverb", "Derived"};

        int[] synsetType = new int[]{15, 16, 17, 18};
        List<Item>[] noun_verb_adj_adv_derived_list = buildLabeledLists(type, mainItem.getWord());

        // Subtitles are set on the first label item of the first three groups before the cursor
        // check, so they are filled in even when the method later returns early.
        tempDriven = (fieldsOfEachPOS.get(0) != null && fieldsOfEachPOS.get(0).size() != 0 ? fieldsOfEachPOS.get(0).toString() : null);
        ((ListItem) noun_verb_adj_adv_derived_list[0].get(0)).setSubtitle(tempDriven);

        tempDriven = (fieldsOfEachPOS.get(1) != null && fieldsOfEachPOS.get(1).size() != 0 ? fieldsOfEachPOS.get(1).toString() : null);
        ((ListItem) noun_verb_adj_adv_derived_list[1].get(0)).setSubtitle(tempDriven);

        tempDriven = (fieldsOfEachPOS.get(2) != null && fieldsOfEachPOS.get(2).size() != 0 ? fieldsOfEachPOS.get(2).toString() : null);
        ((ListItem) noun_verb_adj_adv_derived_list[2].get(0)).setSubtitle(tempDriven);


        Map<Integer, List<Item>> synSetMap = new LinkedHashMap<>();

        // With no cursor nothing is flattened, so isSonymItemLt and childPositions stay untouched.
        if (wordsCursor == null) {
            return;
        }

        try {

            if (wordsCursor.moveToFirst()) {
                do {
                    // Column 0 is the part-of-speech index. It picks both the synsetType entry and
                    // the label group, so it must be 0 to 3; a larger value throws and stops the
                    // loop.
                    int pos = wordsCursor.getInt(0);
                    int synsetID = wordsCursor.getInt(wordsCursor.getColumnIndex("synsetid"));
                    String synsetDef = wordsCursor.getString(1);
                    String sampleStrings = appSettings.showSamples ? getSynsetSample(synsetID, database) : null;

                    SynsetItem synsetItem = new SynsetItem(synsetType[pos], sampleStrings, synsetDef);

                    if (appSettings.showSynonyms) {
                        List<String> synonymList = readFirstColumn(database.query("select words.word as word from senses,words where synsetid=" + synsetID + " and senses.wordid=words.wordid"));
                        String wordCurrent = mainItem.getWord();
                        // The looked-up word itself is dropped so it does not list itself as its
                        // own synonym.
                        synonymList.remove(wordCurrent);
                        synsetItem.setSynonyms(synonymList);
                    }
                    if (appSettings.showRelatedWords) {
                        synsetItem.setRelatedWords(readFirstColumn(database.query("select word from lexlinks,words where synset1id=" + synsetID + " and word2id=wordid")));
                    }

                    // The LinkedHashMap keeps groups in the order their part of speech first
                    // appears in the cursor. Each new group starts with a copy of that part's
                    // label items.
                    List<Item> synsetList = synSetMap.get(pos);
                    if (synsetList == null) {
                        synsetList = new ArrayList<>();
                        synsetList.addAll(noun_verb_adj_adv_derived_list[pos]);
                        synSetMap.put(pos, synsetList);
                    }

                    synsetList.add(synsetItem);
                    // The position is the synset's index within its group, counting the label
                    // items in front of it. For example, one label item plus this synset gives 1.
                    synsetItem.setPosition(synsetList.size() - 1);
                } while (wordsCursor.moveToNext());
            }
            // The cursor is closed only after a clean pass. An exception skips the close but still
            // goes on to the derived group and flattening.
            wordsCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The derived group is put last at key 4, so it always follows the synset groups.
        boolean hasDerowed = hasAnyItems(derivedWordList);
        if (hasDerowed) {
            List<Item> synSetList = new ArrayList<>();
            synSetList.addAll(noun_verb_adj_adv_derived_list[4]);
            synSetMap.put(4, synSetList);
            synSetList.add(new ExampleItem(derivedWordList));
        }


        flattenWordLists(isSonymItemLt, synSetMap, childPositions);
    }

    public static int getPrimaryColor(Context context) {
        int theme = getCurrentThemeIndex(context);
        return context.getResources().getColor(ThemeColors.primaryColors[theme]);
    }

    /**
     * indexes is inserted as-is into the IN list, so it must be a comma-separated list of serials.
     * Returns null when nothing matches; otherwise it returns the meanings joined by ", ".
     */
    private static String getSecondMeanings(String indexes, Database database) {

        Cursor cursorSecond = database.query("SELECT meaning,serial FROM second where serial in (" + indexes + ")");

        StringBuilder extra = new StringBuilder();

        if (cursorSecond != null && cursorSecond.moveToFirst()) {
            int indexOfMean = cursorSecond.getColumnIndex("meaning");
            do {
                extra.append(cursorSecond.getString(indexOfMean));
                extra.append(", ");
            } while (cursorSecond.moveToNext());
        }
        if (cursorSecond != null) {
            cursorSecond.close();
        }


        if (extra.length() > 0)
            return extra.substring(0, extra.length() - 2);

        return null;
    }

    public static void shareText(String text, Context activityContext) {
        Intent share = new Intent(activityContext, DictionaryActivity.class);

        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets this be started from a context that is not an Activity.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activityContext.startActivity(share);
    }

    public static void loadInBackground(RecyclerView upDateItem, Context context, TextPair text) {
        Thread th = new Thread(new LoadTask(context, text, upDateItem));
        th.start();

    }


    /**
     * The saved "b57" value lists group keys in display order, for example "0:1:2:3". Each entry
     * must parse as an integer. Listed groups are added first and removed from the map, and
     * submitEntryGroups then adds whatever is left.
     */
    public static void restoreCollapsedSections(Map<Integer, List<Item>> synsetMap, HomeAdapter adapter, Context context) {

        String fromPrefString = PreferenceStore.getString(context, "b57", "0:1:2:3");

        String[] pos = null;
        if (fromPrefString != null && !fromPrefString.equals(""))
            pos = fromPrefString.split(":");

        if (pos == null || pos.length == 0) {
            Util.submitEntryGroups(synsetMap, adapter);
        } else {
            for (int i = 0; i < pos.length; i++) {
                int position = Integer.parseInt(pos[i]);
                adapter.addWords(synsetMap.get(position));
                synsetMap.remove(position);
            }

            Util.submitEntryGroups(synsetMap, adapter);
        }

        try {
            adapter.initializeCounts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * queryFragment is appended directly after the table name, so it must begin with a space, or
     * be empty to count all rows.
     */
    public static int countRows(Database database, String table, String queryFragment) {
        Cursor countCursor = database.query("select count(_id) from " + table + queryFragment);
        int total = 0;
        if (countCursor != null && countCursor.moveToFirst()) {
            total = countCursor.getInt(0);
        }
        if (countCursor != null) {
            countCursor.close();
        }
        return total;
    }

    public static int getSecondaryColor(Context context) {
        int theme = getCurrentThemeIndex(context);
        return context.getResources().getColor(ThemeColors.secondaryColors[theme]);
    }

    /**
     * Returns null when wordMap is empty. Otherwise it returns a "Translation" header followed by
     * the flattened groups, with the header's last position set to the final index.
     */
    private static List<Item> buildTranslationList(List<Item>[] noun_verb_adj_adv_derived_list,
                                                   List<List<String>> derivedWordList,
                                                   List<Integer> childPositions,
                                                   Map<Integer, List<Item>> wordMap) {


        if (wordMap.size() == 0) {
            return null;
        }

        List<Item> synsetList = new ArrayList<>();
        HeaderItem headerItem = new HeaderItem(0, "Translation");

        synsetList.add(headerItem);


        // Only the first three parts of speech get a placeholder group, and only when there is no
        // synset group for them and their label has a subtitle.
        for (int i = 0; i <= 2; i++) {
            if (wordMap.get(i) == null) {
                Item item = noun_verb_adj_adv_derived_list[i].get(0);
                if (item != null && item instanceof ListItem && ((ListItem) item).getSubtitle() != null) {
                    List<Item> localList = new ArrayList<>();
                    localList.addAll(noun_verb_adj_adv_derived_list[i]);
                    wordMap.put(i, localList);
                }
            }
        }


        // Moves the entry at key 4 to the end of the map's order
        List<Item> derivedList = wordMap.get(4);
        // Removing key 4 and putting it back moves it after keys 0 to 2 in the LinkedHashMap
        // order. Key 5 is added afterwards, so it ends up last.
        if (derivedList != null) {
            wordMap.remove(4);
            wordMap.put(4, derivedList);

        }


        if (hasAnyItems(derivedWordList)) {
            List<Item> localList = new ArrayList<>();
            // Index 5 is read here, so the label array must hold at least six groups.
            localList.addAll(noun_verb_adj_adv_derived_list[5]);
            localList.add(new ExampleItem(derivedWordList));
            wordMap.put(5, localList);
        }


        flattenWordLists(synsetList, wordMap, childPositions);
        // This is read after flattening, so it covers every appended item. For example, a header
        // plus 7 items gives 7.
        headerItem.setLastPosition(synsetList.size() - 1);
        return synsetList;
    }


    public static void openLiveWallpaperPicker(Context activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

        String pkg = LiveService.class.getCanonicalName();

        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity.getPackageName(), pkg));
        try {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String text, int length) {
        try {
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            TextView textView = layout.findViewById(R.id.textView2);
            textView.setText(text);

            Toast toast = new Toast(context.getApplicationContext());
            toast.setDuration(length);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the insert throws. The stored word and the returned entry share one
     * timestamp.
     */
    public static DefaultWordEntry saveWordOfDay(String word, String meaning, Database db) {
        try {
            long l = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("word", capitalizeWord(word));
            values.put("b_meaning", meaning);
            values.put("ins_time", l);

            db.insert("wn_lwp_new", values);

            return new DefaultWordEntry(capitalizeWord(word), meaning, l);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key is escaped before the suffix checks. A trailing "'s" therefore appears as "''s", and
     * the returned variants are ready for SQL literals.
     */
    public static Set<String> getWordVariants(String selectedWord) {
        String key = escapeSqlQuote(capitalizeWord(selectedWord));
        Set<String> variants = new LinkedHashSet<String>();

        if (!key.trim().equals("")) {
            variants.add(key);
        }

        // This check is separate from the chain below, so a possessive can also pick up a variant
        // from the "s" branch.
        if (key.endsWith("''s") && key.length() > 3) {
            variants.add(key.substring(0, key.length() - 3));
        }

        // Only the first matching suffix applies, and "ies" and "es" are tested before "s". For
        // example, "Cities" gives "Cit" and "City", and "Boxes" gives "Boxe" and "Box".
        if (key.endsWith("ies") && key.length() > 3) {
            variants.add(key.substring(0, key.length() - 3));
            variants.add(key.substring(0, key.length() - 3) + "y");
        } else if (key.endsWith("es") && key.length() > 2) {
            variants.add(key.substring(0, key.length() - 1));
            variants.add(key.substring(0, key.length() - 2));
        } else if (key.endsWith("s") && key.length() > 2) {
            variants.add(key.substring(0, key.length() - 1));

        } else if (key.endsWith("ed") && key.length() > 2) {
            variants.add(key.substring(0, key.length() - 1));
            variants.add(key.substring(0, key.length() - 2));
        } else if (key.endsWith("ing") && key.length() > 3) {
            variants.add(key.substring(0, key.length() - 3));
            variants.add(key.substring(0, key.length() - 3) + "e");
        } else if (key.endsWith("ly") && key.length() > 2) {
            variants.add(key.substring(0, key.length() - 2));
        }

        return variants;
    }

    /**
     * This only checks existence, ignoring case, and reads at most one row. Null or empty input
     * gives false.
     */
    public static boolean wordExists(String selectedWord, String tableName, Database database) {

        if (selectedWord == null || selectedWord.isEmpty()) {
            return false;
        }

        try {
            Cursor cursor = database.query("select word from " + tableName + " where word='" + escapeSqlQuote(selectedWord) + "'" + " collate NOCASE limit 0,1");
            boolean exists = (cursor != null && cursor.moveToFirst());
            if (cursor != null)
                cursor.close();

            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void saveToggleStates(Context context, List<ToggleEntry> ToggleEntrys) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0, len = ToggleEntrys.size(); i < len; ++i) {
            // This stores entries as "name:1-" or "name:0-", concatenated in list order, so names
            // must not contain ':' or '-'.
            builder.append(ToggleEntrys.get(i).getName() + ":" + (ToggleEntrys.get(i).isChecked() ? "1" : "0") + "-");
        }

        PreferenceStore.putString(context, "b21", builder.toString());
    }


    public static void addWordViews(String[] word, ViewGroup parent, View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                                    Settings form, Context context, boolean addColorToFirstWordInTheSelectedSection) {
        if (word != null && word.length != 0) {
            TextView textView;

            for (int i = 0; i < word.length; i++) {
                String name = word[i];

                // Each word is followed by a " " separator view.
                int themeColor = getThemeOverlayColor(context);
                float fontSize = form.fontSize;

                try {

                    textView = createTextView(name, themeColor, context);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.action_back));

                    if (clickListener != null) {
                        textView.setClickable(true);
                        textView.setOnClickListener(clickListener);
                    }
                    if (longClickListener != null) {
                        textView.setOnLongClickListener(longClickListener);
                    }
                } catch (Exception e) {
                    textView = null;
                }

                if (textView != null)
                    parent.addView(textView);

                if (addColorToFirstWordInTheSelectedSection && (i == 0)) {
                    // -65536 serves as the "no section color" result, so the text keeps its theme
                    // color when that value comes back.
                    int color = getSectionColor(word[i], -65536, context);
                    if (color != -65536)
                        textView.setTextColor(color);
                }

                textView = createTextView(" ", -65536, context);
                if (textView != null)
                    parent.addView(textView);
            }

            // Drops a trailing blank separator view
            try {
                // This removes the separator after the last word, so the words end without
                // trailing space.
                textView = (TextView) parent.getChildAt(parent.getChildCount() - 1);
                if (textView.getText().toString().trim().isEmpty())
                    parent.removeViewAt(parent.getChildCount() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int countQuery(Database database, String query) {
        Cursor cursor = database.query(query);
        int total = 0;
        if (cursor != null && cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return total;
    }

    public static ProgressDialog createProgressDialog(Context context) {
        // The dialog style depends only on whether the standard theme is active.
        int progressStyle = isStandardTheme(context) ? 5 : 4;
        ProgressDialog dialog = new ProgressDialog(context, progressStyle);

        return dialog;

    }

    public static void openStoreListing(Context context) {
        try {
            String packageName = context.getPackageName();
            Util.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restoreBackupIfNeeded(Context context, Database db) {
        if (db == null) {
            return;
        }
        try {
            restoreFromBackup(context, AppConstants.getBackupPath(context), db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the dark theme (14) when system night mode or the scheduled dark period applies
    public static int getCurrentThemeIndex(Context context) {

        boolean isCurrentThemeNight = false;
        if (PreferenceStore.getBoolean(context, "b69", false)) {
            try {
                if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    isCurrentThemeNight = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isCurrentThemeNight)
                return 14;
        }

        if (PreferenceStore.getBoolean(context, "b54", false)) {
            Calendar cal = Calendar.getInstance();

            int CURRENT_HOUR = cal.get(Calendar.HOUR_OF_DAY);
            int CURRENT_MIN = cal.get(Calendar.MINUTE);
            String from = PreferenceStore.getString(context, "b55", "18:00");
            String to = PreferenceStore.getString(context, "b56", "06:00");

            String currentTime = formatTime(CURRENT_HOUR, CURRENT_MIN);
            // If from equals to, the schedule never applies.
            int fromDtTo = from.compareTo(to);
            if (fromDtTo != 0) {
                // When from is before to, the dark period lies within one day. For example, 08:00
                // to 17:00 makes 12:30 dark and 17:00 not.
                if (fromDtTo < 0) {
                    if (currentTime.compareTo(from) >= 0 && currentTime.compareTo(to) < 0) {
                        isCurrentThemeNight = true;
                    }
                } else {
                    // When from is after to, the period wraps past midnight. For example, 18:00 to
                    // 06:00 makes 19:30 and 05:59 dark, but 06:00 is not dark.
                    if ((currentTime.compareTo(from) >= 0 && currentTime.compareTo("23:59") <= 0) || (currentTime.compareTo("00:00") >= 0
                            && currentTime.compareTo(to) < 0))
                        isCurrentThemeNight = true;
                }
            }

            if (isCurrentThemeNight)
                return 14;
        }

        // The saved theme is used only when neither night rule returned 14.
        return PreferenceStore.getInt(context, "b52", AppConstants.defaultTheme);
    }

    /**
     * prefs selects both the columns and the sort. Values below 3 fetch only the word; 3 and above
     * also fetch the meaning. For example, prefs 4 returns word and meaning sorted alphabetically.
     */
    public static String buildSearchQuery(String constraints, boolean wordsOnly, int prefs, int maxResults, String tableName) {
        String columnName = "word";
        String query;
        if (wordsOnly) {
            if (prefs < 3) {
                query = "select " + "word" +
                        " from words  where " +
                        "word" + " like " + "'" + escapeSqlQuote(constraints) + "%'";
            } else {
                query = "select " + "word" + ",meaning" +
                        " from words where " + "word" +
                        " like " + "'" + escapeSqlQuote(constraints) + "%'";
            }
        } else {
            // For the "words" table the search matches meanings, but the column is still returned
            // under the name word.
            if (tableName.equals("words"))
                columnName = "meaning";

            query = "select " + columnName + " as word" +
                    " from " + tableName + " where " +
                    columnName + " like " + "'" + escapeSqlQuote(constraints) + "%'";
        }

        // 1 sorts alphabetically, 2 sorts by length then alphabetically
        switch (prefs % 3) {
            case 1:
                query += " order by " + columnName;
                break;
            // The missing break falls into an empty default, so nothing extra is appended.
            case 2:
                query += " order by " + "Length(" + columnName + ")," + columnName;
            default:
        }

        // The limit is always appended, so maxResults must be a positive count.
        query += " limit " + maxResults;

        return query;
    }

    /**
     * Check if the selected keyboard is available
     */
    public static boolean isKeyboardAvailable(Context context) {
        if (AppConstants.keyboardMode == 1) {
            return false;
        } else {

            try {
                KeyboardDictionary.getKeyboardClass(getLanguageName());
                return true;

            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
            return false;
        }
    }

}

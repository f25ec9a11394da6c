package com.solrivo.android.main.utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.graphics.drawable.DrawableCompat;
import com.tithi.android.japanese.R;

import d6.Choice;
import d6.Item;
import d6.OptionItem;
import d6.Question;
import d6.DateRange;
import d6.QuizConfig;
import d6.SpellingConfig;
import d6.TextItem;
import f6.ThemeColors;
import h5.ClickableWordSpan;
import h5.LinkMovement;
import b6.QuizSession;
import r5.Database;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("deprecation")
public final class Util {

    /**
     * Key bytes for xorBytes; any change makes data written with the old key unreadable by the new
     * one.
     */
    public static final byte[] LABEL_BYTES = "1Aa".getBytes();

    /**
     * A null text hides the view. Otherwise every word starting with a letter or digit becomes a
     * separate clickable span.
     */
    public static void setClickableText(TextView textView, final String html, final View.OnClickListener listener, final View.OnLongClickListener longListener, final Handler handler) {
        String text = html;
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setMovementMethod(LinkMovement.getInstance(handler));
            textView.setText(text, TextView.BufferType.SPANNABLE);
            // The text is set as spannable, but the check guards against a view that stores it
            // otherwise; then no spans are added.
            if (!(textView.getText() instanceof Spannable)) {
                return;
            }
            Spannable s = (Spannable) textView.getText();

            // find words and set ClickableSpan on them
            BreakIterator breakIterator = BreakIterator.getWordInstance(Locale.US);
            breakIterator.setText(text);
            int start = breakIterator.first();
            for (int end = breakIterator.next();
                 end != BreakIterator.DONE;
                 start = end, end = breakIterator.next()) {
                String word = text.substring(start, end);
                // Word boundaries also yield spaces and punctuation; only pieces starting with a
                // letter or digit are made clickable.
                if (Character.isLetterOrDigit(word.charAt(0))) {
                    s.setSpan(new ClickableWordSpan(word, listener, longListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }


    /**
     * Appends the lists of priority keys in the given order, then the rest in the map's own key
     * order. Empty or null lists are skipped. The source map is changed.
     */
    private static void flattenWordLists(
            List<Item> result,
            Map<Integer, List<Item>> source,
            List<Integer> order) {

        if (source.size() == 0) return;

        // Priority order first
        if (order.size() > 0) {
            for (int i = 0; i < order.size(); i++) {
                List<Item> list = source.get(order.get(i));
                if (list != null && list.size() > 0) {
                    result.addAll(list);
                }
                // Removes every priority key, present or not, so the second loop only adds lists
                // not already added and none are added twice.
                source.remove(order.get(i));
            }
        }

        // Remaining lists
        for (Integer key : source.keySet()) {
            List<Item> list = source.get(key);
            if (list != null && list.size() > 0) {
                result.addAll(list);
            }
        }
    }

    public static void importPrimaryData(Context context, Database database) {
        if (database == null)
            return;

        try {

            String backupDir = StoragePaths.getBackupDir(context);

            restoreFromBackup(context, backupDir, database);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the direct children through copyFile; subfolders are not walked into.
     */
    public static void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        if (!targetLocation.exists()) {
            targetLocation.mkdirs();
        }
        // list returns null if the source is not a readable directory.
        String[] children = sourceLocation.list();
        for (String aChildren : children) {
            copyFile(new File(sourceLocation, aChildren), new File(targetLocation, aChildren));
        }
    }

    public static String joinIndexes(int count) {
        StringBuilder builder = new StringBuilder();
        // Joins 0 to count-1 with ":" between them; count 3 gives "0:1:2". A count of 0 gives
        // "-1".
        for (int i = 0; i < count - 1; i++) {
            builder.append(i);
            builder.append(":");
        }
        builder.append(count - 1);
        return builder.toString();
    }


    public static List<Question> buildQuizQuestions(Database db, QuizSession quizSession, int color, QuizConfig session) {
        List<Question> questions = new ArrayList<>();

        // A session asking for no questions returns an empty list and never calls
        // onQuestionsReady.
        if (session.getQuestionCount() == 0) {
            return questions;
        }

        addRandomQuestionsFromDb(db, session.getRandomCount(), questions, color, session);

        // Each question type is tried on its own, so a failure in one still leaves the other and
        // the random questions in the list.
        try {
            addQuizQuestions(db, 0, session.getFirstTypeCount(), questions, color, session);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addQuizQuestions(db, 1, session.getSecondTypeCount(), questions, color, session);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (session instanceof SpellingConfig) {
            // Spelling questions fill whatever the database steps did not reach. If more than the
            // requested count are already present, extra is negative and the loop adds nothing.
            int extra = session.getQuestionCount() - questions.size();
            addSpellingQuestions(extra, questions);
        }

        // Called before the shuffle, so listeners are told the questions exist before their final
        // order is set.
        quizSession.onQuestionsReady();

        Collections.shuffle(questions);
        Collections.shuffle(questions);
        Collections.shuffle(questions);

        return questions;
    }

    public static long insertWordRecord(String table, String word, String meaning, long time, Database database) {
        try {
            ContentValues values = new ContentValues();
            values.put("ins_time", time);
            values.put("word", capitalizeWord(word));
            values.put("b_meaning", meaning);
            return database.insert(table, values);
        } catch (Exception e) {
            return -1;
        }
    }

    public static void removeShortcut(Context context, Class<?> activityClass, int shortcutId) {
        // Before API 26 removal is asked of the launcher by broadcast, matched on the shortcut
        // name; from API 26 the dynamic shortcut is removed by id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(context.getApplicationContext(), activityClass);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            String title = shortcutId + "";
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            intent.putExtra("duplicate", false);
            intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            context.sendBroadcast(intent);
        } else {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            ArrayList<String> snames = new ArrayList<String>();
            snames.add(shortcutId + "");
            shortcutManager.removeDynamicShortcuts(snames);
        }
    }

    public static void importSecondaryData(Context context, Database database) {
        if (database == null) {
            return;
        }

        try {
            String importDir = StoragePaths.getImportDir(context);

            restoreFromBackup(context, importDir, database);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyFileOrDirectory(File sourceLocation, File targetLocation) throws Exception {

        if (sourceLocation.isDirectory()) {
            copyDirectory(sourceLocation, targetLocation);
        } else {
            copyFile(sourceLocation, targetLocation);
        }
    }

    public static void addSpellingQuestions(int count, List<Question> questions) {
        if (count == 0)
            return;

        // Shuffled indexes into WordData.entries, so each question uses a different entry; count
        // must not exceed the array size.
        Integer[] arr = new Integer[1402];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = i;
        }

        List<Integer> list = Arrays.asList(arr);
        Collections.shuffle(list);

        for (int i = 0; i < count; i++) {

            // Entries whose first field is "0" get a fixed title and keep choices in stored order.
            // Others use the first field as the title, and their second and third choices are
            // swapped.
            if (WordData.entries[arr[i]][0].equals("0")) {

                ArrayList<Choice> choices = new ArrayList<>();

                // The sixth field holds the answer index; a non-number there throws
                // NumberFormatException.
                int[] ans = new int[]{Integer.parseInt(WordData.entries[arr[i]][5])};

                choices.add(new Choice(WordData.entries[arr[i]][1], false));
                choices.add(new Choice(WordData.entries[arr[i]][2], false));
                choices.add(new Choice(WordData.entries[arr[i]][3], false));
                choices.add(new Choice(WordData.entries[arr[i]][4], false));

                Question m = new Question("Spelling test", choices, ans);

                questions.add(m);

            } else {
                ArrayList<Choice> choices = new ArrayList<>();

                int[] ans = new int[]{Integer.parseInt(WordData.entries[arr[i]][5])};

                choices.add(new Choice(WordData.entries[arr[i]][1], false));
                choices.add(new Choice(WordData.entries[arr[i]][3], false));
                choices.add(new Choice(WordData.entries[arr[i]][2], false));
                choices.add(new Choice(WordData.entries[arr[i]][4], false));


                Question m = new Question(WordData.entries[arr[i]][0], choices, ans);

                questions.add(m);
            }
        }


    }

    /**
     * With no saved word, a random quote is returned instead of the stored option item.
     */
    public static OptionItem loadSettings(Context context, Database database) {
        String word = PreferenceStore.getString(context, "b2", null);
        if (word == null) {
            return loadRandomQuote(context, database);
        } else {
            OptionItem item = new OptionItem();
            item.setType(PreferenceStore.getInt(context, "b1", 1));
            item.setWord(word);
            item.setMeaning(PreferenceStore.getString(context, "b3", null));
            item.setStatus(PreferenceStore.getInt(context, "k80", 0));
            return item;
        }

    }

    /**
     * Saves a word in the user's search history table.
     *
     * @return 1 if an existing entry was updated, 0 if inserted, -1 on error
     */
    public static int saveHistoryWord(String word, String meaning, Database database, Context context) {
        try {
            String tableName = "wn_history_new";
            ContentValues values = new ContentValues();
            values.put("ins_time", System.currentTimeMillis());
            values.put("word", capitalizeWord(word));
            values.put("session_id", PreferenceStore.getLong(context, "a7", -1L));
            // An existing word only gets its time and session refreshed; its meaning is written
            // only on first insert.
            boolean exists = existsInTable(word, tableName, database);
            if (exists) {
                // Single quotes are doubled so the word can sit inside the quoted SQL literal.
                String dbWord = word.contains("'") ?
                        word.replace("'", "''") : word;
                // Matching ignores case, as the existence check before it is used to decide update
                // or insert.
                String where = "word='" + dbWord + "' collate nocase";
                database.update(tableName, values, where);
                return 1;
            } else {
                values.put("b_meaning", meaning);
                database.insert(tableName, values);
                return 0;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns true and resets the data when the database cannot be opened, is invalid, or has no
     * row in words. A query error counts as empty.
     */
    public static boolean resetIfEmpty(Context context) {
        boolean reset = true;
        int count = 0;

        Database database = openDatabase(context);

        if (database == null) {
            reset = true;

        } else if (database.isInvalid()) {
            reset = true;

        } else {
            try {

                // One row is enough to show the table is not empty.
                Cursor cursor = database.rawQuery("select word from words limit 0,1");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = 1;
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            }

            if (count != 0)
                reset = false;
        }

        if (reset) {
            resetCorruptedData(context);
        }

        return reset;
    }

    public static void restoreBackup(Context context) {
        try {
            String importDir = StoragePaths.getImportDir(context);

            restoreDefaultPrefs(context, importDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing source is skipped without an error. The target's parent folders are created first
     * so the output stream can open.
     */
    private static void copyFile(File sourceLocation, File targetLocation) throws IOException {

        if (!sourceLocation.exists()) {
            System.out.println(sourceLocation.getAbsolutePath() + ": not exists to copy");
            return;
        }

        BufferedInputStream is = new BufferedInputStream(new FileInputStream(sourceLocation));

        targetLocation.getParentFile().mkdirs();

        OutputStream os = new BufferedOutputStream(new FileOutputStream(targetLocation));
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream; the loop also stops on 0.
        while ((len = is.read(buf)) > 0) {
            os.write(buf, 0, len);
        }

        os.flush();
        os.close();
        is.close();
    }

    /**
     * Always returns four lists, in flag order, even when the query fails or finds nothing.
     */
    public static List<List<String>> groupVerbForms(TextItem item, Database db, boolean appendMeanings) {
        ArrayList<List<String>> result = new ArrayList<>();

        int[] arr = new int[]{1, 2, 4, 8};

        result.add(0, new ArrayList<String>());
        result.add(1, new ArrayList<String>());
        result.add(2, new ArrayList<String>());
        result.add(3, new ArrayList<String>());

        try {

            // The item id and the joined id are shifted by fixed offsets between tables; both
            // offsets must stay in step with the stored data.
            String query = "select uw2.word, d.id3 from sample_verb_form d, words uw2 where d.id2= " + (item.getWordId() - 396) + " and uw2.wordid = (d.id1+418)";


            Cursor cursor = db.rawQuery(query);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int k = cursor.getInt(1);

                        String form = cursor.getString(0);

                        // Skips the form that matches the word itself, ignoring case, so a word is
                        // never listed as its own form.
                        if (form.equalsIgnoreCase(item.getWord())) {
                            continue;
                        }

                        for (int i = 0; i < arr.length; i++) {
                            // Each bit of the flag column picks one of the four result lists: bit
                            // 1 goes to list 0, 2 to list 1, 4 to list 2, 8 to list 3. A flag of 5
                            // adds the form to lists 0 and 2.
                            if ((arr[i] & k) == arr[i]) {
                                String meaning = null;
                                if (appendMeanings) {
                                    meaning = queryMeaning(form, db);
                                }

                                if (meaning == null) {
                                    result.get(i).add(form);
                                } else {
                                    result.get(i).add(form + " - " + meaning);
                                }
                            }
                        }

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }

    public static int saveWordOfDay(String word, String meaning, long time, Database database) {
        try {
            word = capitalizeWord(word);
            String table = "wn_word_of_day";
            ContentValues values = new ContentValues();
            values.put("ins_time", time);
            values.put("word", word);
            values.put("b_meaning", meaning);
            // The existence check uses the capitalised word, and the same word is then escaped for
            // the where clause.
            boolean b = existsInTable(word, table, database);
            if (b) {
                if (word.contains("'"))
                    word = word.replace("'", "''");

                String whereClause = "word='" + word + "' collate nocase";

                database.update(table, values, whereClause);
                return 1;

            } else {
                database.insert(table, values);
                return 0;
            }

        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Gathers files from every entry first, then imports them, then deletes the whole import
     * folder, whether or not each import succeeded.
     */
    public static void importFilesFromDir(Context context, Database database, File importDir) {
        if (importDir.exists()) {

            List<String> toImports = new ArrayList<>();

            File[] list = importDir.listFiles();

            // listFiles returns null when the path is not a readable directory.
            if (list == null)
                return;

            for (File item : list) {
                collectBackupFiles(item.getAbsolutePath(), toImports);
            }

            for (String path : toImports) {

                File toImport = new File(path);

                importFile(toImport, database, context);

            }

            deleteRecursively(importDir);
        }
    }

    /**
     * Changes the given array in place and returns that same array, so callers holding the input
     * see the result too.
     */
    public static byte[] xorBytes(byte[] data) {
        try {
            int length = LABEL_BYTES.length;

            int i = 0;
            for (int index = 0; index < data.length; index++) {
                // Each byte is XORed with the key byte at index % key length, so the key repeats
                // across the data; running the method twice on the same array restores the
                // original bytes.
                data[index] = (byte) (LABEL_BYTES[i % length] ^ data[index]);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    public static void copyToClipboard(Context context, CharSequence word) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(word, word);
        clipboardManager.setPrimaryClip(clipData);
        showToast(context, "Copied to clipboard", Toast.LENGTH_LONG);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Some devices repeat the maker in the model name, so the maker is added only when the
        // model does not already start with it.
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }


    /**
     * Type 0 to 7 gives a range in milliseconds; any other type returns 0 to 0.
     */
    public static DateRange getDateRange(int type) {

        long from = 0, to = 0;

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);


        switch (type) {
            case 0: // all time
                // "All time" starts at 0 and ends a little past now, so rows stamped just after
                // this call still fall in range.
                to = calendar.getTimeInMillis() + 1000000L;
                break;

            case 1: // today

                clearTimeOfDay(calendar);
                from = calendar.getTimeInMillis();

                calendar.add(Calendar.DATE, 1);

                // One millisecond before next midnight, so today's range ends before tomorrow
                // starts.
                to = calendar.getTimeInMillis() - 1L;

                break;

            case 2: // yesterday

                calendar.add(Calendar.DATE, -1);

                clearTimeOfDay(calendar);
                from = calendar.getTimeInMillis();

                setEndOfDay(calendar);

                to = calendar.getTimeInMillis();
                break;

            case 3: // this week

                // The first day of the week is set to Sunday above so that this lands on the
                // Sunday starting the week.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); //this week

                clearTimeOfDay(calendar);

                // Setting the day to Sunday can land on a later date than today; stepping back
                // seven days keeps the start in the current week. The check compares day-of-month
                // only, so it relies on the jump staying within one month.
                if (calendar.get(Calendar.DAY_OF_MONTH) > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    calendar.add(Calendar.DAY_OF_MONTH, -7);
                }

                from = calendar.getTimeInMillis();

                calendar.add(Calendar.DATE, 6);
                setEndOfDay(calendar);
                to = calendar.getTimeInMillis();


                break;


            case 4: // last week
                // Covers the seven days ending six days ago at day's end, counted back from today,
                // not the previous Sunday-based week.
                clearTimeOfDay(calendar);
                calendar.add(Calendar.DATE, -7);
                from = calendar.getTimeInMillis();

                calendar.add(Calendar.DATE, 6);
                setEndOfDay(calendar);
                to = calendar.getTimeInMillis();

                break;

            case 5: // this month
                clearTimeOfDay(calendar);
                calendar.set(Calendar.DATE, 1);
                from = calendar.getTimeInMillis();
                to = System.currentTimeMillis();
                break;

            case 6: // last 30 days
                clearTimeOfDay(calendar);
                calendar.add(Calendar.DATE, -30);
                from = calendar.getTimeInMillis();
                to = System.currentTimeMillis();
                break;

            case 7: // last month
                clearTimeOfDay(calendar);
                // Setting the month to one less than the current month lets Calendar roll January
                // back to December of the previous year. The day is cleared to 1 afterwards.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                calendar.set(Calendar.DATE, 1);
                from = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, 1);

                // One millisecond before the first of the current month closes the range at the
                // last moment of the previous month.
                to = calendar.getTimeInMillis() - 1L;
                break;

        }

        return new DateRange(from, to);
    }

    public static void insertUserWord(Database database, String word,
                                      String meaning, int listType) {
        ContentValues values2 = new ContentValues();
        values2.put("word", word);
        values2.put("meaning", meaning);
        values2.put("equi", stripToUpperLetters(word));
        values2.put("add_update", 0);

        // List type 1 marks an idiom, 2 a preposition, and 3 or more is stored as a category
        // number offset by 3; type 0 sets none of these.
        if (listType == 1) {
            values2.put("idioms", "1");
        } else if (listType == 2) {
            values2.put("preps", "2");
        } else if (listType > 2) {
            values2.put("catgry", (listType - 3) + "");
        }
        database.insert("words", values2);
    }

    /**
     * Any error while opening or reading the file gives false; the reader is closed in every case.
     */
    public static boolean importFile(File toImport, Database database, Context context) {

        boolean success = false;

        BufferedReader bufferedReader = null;
        try {
            FileInputStream fIn = new FileInputStream(toImport);
            bufferedReader = new BufferedReader(new InputStreamReader(fIn));

            success = importBackup(bufferedReader, database, context);

        } catch (Exception e) {
            success = false;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    public static int getThemeColor(Context context) {
        int color = getThemeIndex(context);
        return context.getResources().getColor(ThemeColors.THEME_COLORS[color]);
    }

    public static void createIndexes(Database db) {
        String query = null;
        int i = 0;
        // Each spec holds index name, table, columns and an optional keyword such as UNIQUE; "if
        // not exists" lets this run again safely on an indexed database.
        while (true) {
            String[][] specs = indexSpecs;
            if (i >= specs.length) {
                return;
            }
            String[] spec = specs[i];
            query = "CREATE " + spec[3] + " INDEX if not exists " + spec[0] + " ON " + spec[1] + " (" + spec[2] + ")";
            db.execSQL(query);
            i++;
        }
    }

    public static Drawable getDividerDrawable(Context context) {
        if (isStandardTheme(context)) {
            return context.getResources().getDrawable(R.drawable.divider);
        } else if (isTelegramThemeSelected(context)) {
            return context.getResources().getDrawable(R.drawable.divider_telegram);
        } else {
            return context.getResources().getDrawable(R.drawable.divider_black);
        }
    }

    public static String stripPunctuation(String str) {
        int i = 0;
        // Removes each of the 22 characters in the list from the string, wherever they appear.
        while (i < 22) {
            str = str.replace(("'\"`)(!?.,;#$%^&*@~/.><".charAt(i)) + "", "");
            i++;
        }
        return str;
    }

    public static boolean hasMeaningColumn(Database database) {
        boolean exists = false;
        try {
            String query = "select meaning from words limit 1";
            Cursor cursor = database.rawQuery(query);
            // The column index is -1 when the words table has no meaning column; a failed query
            // also leaves the result false.
            int meaningIndex = cursor.getColumnIndex("meaning");
            cursor.close();
            exists = meaningIndex != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Reads word, meaning and time from another app's provider and inserts each row into the table
     * of the same name here. Rows that fail to insert are skipped.
     */
    public static void importFromProvider(ContentResolver contentResolver, String providerID, String tableName, Database database) {
        Uri uri = Uri.parse("content://" + providerID + ".provider.dataprovider/" + tableName);
        Cursor cursor = contentResolver.query(uri, new String[]{"word", "b_meaning", "ins_time"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int wordIndex = cursor.getColumnIndex("word");
            int meaningIndex = cursor.getColumnIndex("b_meaning");
            int timeIndex = cursor.getColumnIndex("ins_time");
            do {
                String word = cursor.getString(wordIndex);
                String meaning = cursor.getString(meaningIndex);
                long time = cursor.getLong(timeIndex);
                insertWordRecord(tableName, word, meaning, time, database);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
    }


    public static int getAccentColor(Context context) {
        int color = getThemeIndex(context);
        return context.getResources().getColor(ThemeColors.ACCENT_COLORS[color]);
    }

    public static void addShortcut(Context context, String shortcut_name, int drawable_id, Class<?> activity_class, int shortcutId) {

        // A shortcut already present is not added again.
        if (hasDynamicShortcut(context, shortcutId))
            return;

        // Below API 26 nothing is added, since ShortcutManager is not available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            ShortcutManager shortcutManager =
                    context.getSystemService(ShortcutManager.class);

            Intent mIntent = new Intent(context, activity_class);
            // The shortcut id is set as the intent action, so the opened activity can tell which
            // shortcut started it.
            mIntent.setAction(shortcutId + "");

            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, shortcutId + "")
                    .setShortLabel(shortcut_name)
                    .setLongLabel(shortcut_name)
                    .setIcon(Icon.createWithResource(context, drawable_id))
                    .setIntent(mIntent)
                    .build();


            shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));


        }
    }

    public static int dpToPx(Resources resources, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }


    public static String formatDuration(int Var) {

        int minutes, seconds;

        // Splits seconds into minutes and seconds, padding seconds below 10: 125 gives "2:05".
        // Minutes are not wrapped into hours.
        minutes = (Var / 60);

        seconds = (Var - (minutes * 60));

        if (seconds < 10) {
            return minutes + ":0" + seconds;
        } else {
            return minutes + ":" + seconds;
        }
    }

    public static void syncUserWords(ContentResolver contentResolver, String providerID, Database database) {

        try {
            Uri uri = Uri.parse("content://" + providerID + ".provider.dataprovider/usr");
            String[] projection = {"word", "meaning", "catgry", "idioms", "preps"};
            // Rows with add_update set to -1 are left out of the sync.
            String selection = "add_update!=-1";


            Cursor cursor = contentResolver.query(uri, projection, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {


                int wi = cursor.getColumnIndex("word");
                int mi = cursor.getColumnIndex("meaning");
                int ci = cursor.getColumnIndex("catgry");
                int ii = cursor.getColumnIndex("idioms");
                int pi = cursor.getColumnIndex("preps");

                do {

                    String word = cursor.getString(wi);
                    String meaning = cursor.getString(mi);


                    // Existing words get only their meaning replaced and add_update set to 1; new
                    // words are inserted with a list type worked out below.
                    if (wordExists(word, database)) {
                        String dbMeaning = meaning != null ? meaning.replace("'", "''") : meaning;
                        database.getWritableDatabase().execSQL("update words set meaning='" + dbMeaning + "',add_update=1 where word ='" + escapeSqlQuote(capitalizeWord(word)).toUpperCase() + "'");
                    } else {

                        int catgry = 0;

                        if (ci != -1) {


                            String cgy_name = cursor.getString(ci);

                            if (cgy_name != null && !cgy_name.isEmpty()) {

                                // The stored category is passed through insertUserWord, which
                                // subtracts 3 again when the value is above 2.
                                catgry = Integer.parseInt(cgy_name) - 3;

                            }

                        }

                        if (ii != -1) {


                            String idiom_stat = cursor.getString(ii);

                            if (idiom_stat != null && !idiom_stat.isEmpty()) {
                                // Idiom and preposition flags are checked after the category, so
                                // they override it, and prepositions win over idioms.
                                catgry = 1;

                            }

                        }

                        if (pi != -1) {


                            String preps_stat = cursor.getString(pi);

                            if (preps_stat != null && !preps_stat.isEmpty()) {
                                catgry = 2;

                            }

                        }

                        insertUserWord(database, word, meaning, catgry);
                    }

                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tintMenuIcons(Context context, Menu menu) {

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Icons are tinted only in the white theme; other themes keep the original icon
            // colours.
            if (isWhiteThemeSelected(context)) {
                // If the item is valid and has an associated icon
                if (item != null && item.getIcon() != null) {
                    // Create a drawable and tint it
                    Drawable drawable = DrawableCompat.o(item.getIcon());

                    if (drawable != null) {
                        DrawableCompat.l(drawable, context.getResources().getColor(R.color.gray));

                        item.setIcon(drawable);
                    }
                }
            }
        }
    }

    public static void removeLearnedWord(String word, Database database) {
        try {
            String TABLE = "wn_lwp_new";
            // Deletion matches the word ignoring case.
            String whereClause = "word='" + escapeSqlQuote(word) + "' colLate NOCASE";
            database.delete(TABLE, whereClause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPxInt(Resources res, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, res.getDisplayMetrics());
    }
}

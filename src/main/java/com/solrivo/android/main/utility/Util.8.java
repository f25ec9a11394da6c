package com.solrivo.android.main.utility;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RemoteViews;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.receiver.SimpleWidgetProvider;
import com.tithi.android.japanese.R;
import d6.BackupEntry;
import d6.DailyWordItem;
import d6.TextItem;
import d6.TextPair;
import r5.Database;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Util
{
    /**
     * Reads one backup section from the reader, starting with its first non-blank header line, and
     * writes it into the database. Returns true only when a known section was handled.
     */
    public static boolean importBackup(final BufferedReader bufferedReader, final Database database, final Context context) {
        try {
            String s2;
            while (true) {
                String trim = bufferedReader.readLine();
                if (trim == null) {
                    s2 = null;
                    break;
                }
                trim = trim.trim();
                if (trim.isEmpty()) {
                    continue;
                }
                // Header lines use ":::" as the field separator, and the section name is read from
                // the third field. A header with fewer than three fields throws here, and the
                // outer catch turns that into a false result.
                final String[] split = trim.split(":::");
                if (split == null) {
                    return false;
                }
                // The header's third field names the section that follows
                if (split[2].trim().equals("History")) {
                    // The History, Favorite and Log View sections all hold word records. The
                    // chosen table name is carried into the insert loop below.
                    s2 = "wn_history_new";
                }
                else if (split[2].trim().equals("Favorite")) {
                    s2 = "wn_lwp_new";
                }
                else if (split[2].trim().equals("Log View")) {
                    s2 = "wn_word_of_day";
                }
                else {
                    if (split[2].trim().equals("Preference")) {
                        // Preference and User Word sections are handed to their own readers, which
                        // consume the rest of the stream. That is why the method returns straight
                        // after those calls.
                        importPreferencesXml(bufferedReader, context);
                        return true;
                    }
                    if (split[2].trim().equals("User Word")) {
                        importWordsFromReader(bufferedReader, database);
                        return true;
                    }
                    // An unknown section name rejects the whole backup before any transaction is
                    // opened.
                    return false;
                }
                break;
            }
            // Every record line is inserted inside one transaction, so a large backup is written
            // in one pass instead of one commit per row.
            database.beginTransaction();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                final String[] split2 = line.trim().split(":::");
                if (split2 == null || split2.length < 2) {
                    continue;
                }
                // A two-field record is word:::timestamp, and the middle value is stored as an
                // empty string. A three-field record is word:::value:::timestamp. Any other field
                // count is skipped.
                if (split2.length == 2) {
                    try {
                        // A timestamp that is not a number drops only that line. It does not abort
                        // the import.
                        insertWordRecord(s2, split2[0], "", Long.parseLong(split2[1]), database);
                        continue;
                    }
                    catch (NumberFormatException ex) {
                        continue;
                    }
                }
                if (split2.length != 3) {
                    continue;
                }
                try {
                    insertWordRecord(s2, split2[0], split2[1], Long.parseLong(split2[2]), database);
                }
                catch (NumberFormatException ex2) {}
            }
            database.endTransaction();
            return true;
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        catch (Exception ex4) {}
        // This is reached only after an exception. The transaction may or may not have been
        // started at that point.
        database.endTransaction();
        return false;
    }

    /**
     * Tells the user, then rebuilds data from the backup path using a Handler bound to the main
     * looper. The delayed post-reset work therefore runs on the UI thread.
     */
    private static void resetCorruptedData(final Context context) {
        showToastOnMainThread(context, "Data is corrupted, Trying to reset");
        reloadData(context, openDatabase(context), new Handler(Looper.getMainLooper()));
    }

    /**
     * Runs the "mount" command and collects the mount points of writable vold-managed volumes that
     * use one of the listed file systems. Lines containing "asec" are excluded. A failure to run
     * the command yields an empty set.
     */
    private static HashSet<String> findMountedVolumes() {
        final HashSet<String> set = new HashSet<String>();
        final StringBuilder sb = new StringBuilder();
        try {
            final Process start = new ProcessBuilder().command(new String[] { "mount" }).redirectErrorStream(true).start();
            // Waiting before reading means a large command output could fill the pipe first. All
            // output is read in 1024-byte chunks after the process has exited.
            start.waitFor();
            final InputStream inputStream = start.getInputStream();
            final byte[] array = new byte[1024];
            while (inputStream.read(array) != -1) {
                // The whole buffer is appended regardless of how many bytes read returned. Bytes
                // left over from an earlier chunk can therefore repeat in the text.
                sb.append(new String(array));
            }
            inputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        for (final String s : sb.toString().split("\n")) {
            if (s.toLowerCase(Locale.US).contains("asec")) {
                continue;
            }
            if (!s.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                continue;
            }
            for (final String s2 : s.split(" ")) {
                // Only tokens that are absolute paths are kept, and the vold device path itself is
                // excluded. That leaves the mount-point directory.
                if (!s2.startsWith("/")) {
                    continue;
                }
                if (s2.toLowerCase(Locale.US).contains("vold")) {
                    continue;
                }
                set.add(s2);
            }
        }
        return set;
    }

    public static int deleteHistoryWord(final String s, final Database database) {
        // The single quote is escaped because the word is concatenated directly into the WHERE
        // clause. Returns the number of rows deleted.
        return database.delete("wn_history_new", "word='" + escapeSqlQuote(s) + "'");
    }

    /**
     * Returns the picked date moved to the end of that day. It is meant for the inclusive upper
     * bound of a range.
     */
    public static long getDatePickerMillis2(final DatePicker datePicker) {
        final Calendar instance = Calendar.getInstance();
        setCalendarFromPicker(instance, datePicker);
        setEndOfDay(instance);
        return instance.getTimeInMillis();
    }

    public static boolean hasLatinLetters(final String s, final Context context) {
        // In variant 1 the answer comes from a preference, defaulting to true, and the text is not
        // examined at all.
        if (AppConstants.APP_VARIANT == 1) {
            return PreferenceStore.getBoolean(context, "k88", true);
        }
        if (s == null || s.isEmpty()) {
            return false;
        }
        // Only ASCII a-z and A-Z count, checked after the text is cleaned. Accented or non-Latin
        // letters return false.
        final String cleanNumberText = cleanNumberText(s);
        for (int i = 0; i < cleanNumberText.length(); ++i) {
            if ((cleanNumberText.charAt(i) >= 'a' && cleanNumberText.charAt(i) <= 'z') || (cleanNumberText.charAt(i) >= 'A' && cleanNumberText.charAt(i) <= 'Z')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the startup maintenance steps in a fixed order. Each later step is wrapped on its own,
     * so one failure does not stop the rest. When the flag is set, indexes are also created.
     */
    public static void upgradeData(final Context context, final boolean b) {
        final Database openDatabase = openDatabase(context);
        if (openDatabase == null) {
            return;
        }
        // If the data was reset because it was empty, the migration steps are skipped entirely.
        if (resetIfEmpty(context)) {
            return;
        }
        migrateUserData(context, openDatabase);
        createBOnly: {
            try {
                // The b_only table is built only when "second" exists with a meaning column. It is
                // built once, and is never rebuilt if it already exists.
                if (!tableExists(openDatabase, "second") || !hasMeaningColumn(openDatabase)) {
                    break createBOnly;
                }
                if (!tableExists(openDatabase, "b_only")) {
                    openDatabase.beginTransaction();
                    openDatabase.execSql("create table if not exists b_only(word TEXT PRIMARY KEY)");
                    // Collects the distinct meaning values from both "second" and "words" into a
                    // single keyed table. UNION already removes duplicates before the insert.
                    openDatabase.execSql("INSERT INTO b_only ( word ) SELECT DISTINCT w FROM ( SELECT meaning AS w FROM second UNION SELECT meaning AS w FROM words)");
                    openDatabase.endTransaction();
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
            try {
                // Closes a transaction that the exception path above may have left open.
                openDatabase.endTransaction();
            }
            catch (Exception ex) {}
        }
        if (b) {
            try {
                createIndexes(openDatabase);
            }
            catch (Exception ex4) {
                ex4.printStackTrace();
            }
        }
        try {
            importFilesFromDir(context, openDatabase, new File(AppConstants.getBackupPath(context)));
        }
        catch (Exception ex5) {
            ex5.printStackTrace();
        }
        try {
            cleanSiblingAppData(context, openDatabase);
        }
        catch (Exception ex6) {
            ex6.printStackTrace();
        }
        StartupTasks.run(context);
        try {
            loadDefaultEntry(context, openDatabase);
        }
        catch (Exception ex7) {
            ex7.printStackTrace();
        }
        try {
            loadSettings(context, openDatabase);
        }
        catch (Exception ex8) {
            ex8.printStackTrace();
        }
        try {
            getRandomQuestion(openDatabase, context);
        }
        catch (Exception ex9) {
            ex9.printStackTrace();
        }
        try {
            loadDailyEvent(context, openDatabase);
        }
        catch (Exception ex10) {
            ex10.printStackTrace();
        }
    }

    /**
     * Restores from the backup path only when a database is given. State and cache are cleared in
     * every case, and after one second the follow-up task is posted to the handler.
     */
    public static void reloadData(final Context context, final Database database, final Handler handler) {
        if (database != null) {
            try {
                restoreFromBackup(context, AppConstants.getBackupPath(context), database);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        ResetTasks.clearState(context);
        ResetTasks.clearCache(context);
        handler.postDelayed(new PostResetTask(database, context), 1000L);
    }

    /**
     * Deletes files beneath the given directory, depth first. It skips anything that is not
     * writable and ignores every error.
     */
    public static void deleteRecursively(final File file) {
        try {
            if (file == null || !file.canWrite()) {
                return;
            }
            if (file.isDirectory()) {
                final File[] listFiles = file.listFiles();
                // listFiles can return null. The surrounding catch then ends the walk silently.
                for (int length = listFiles.length, i = 0; i < length; ++i) {
                    deleteRecursively(listFiles[i]);
                }
            }
            else {
                file.delete();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * A database file smaller than 1000 bytes is treated as unusable. It is deleted, so that a
     * fresh copy can be created.
     */
    public static boolean isDatabaseValid() {
        final File file = new File(AppConstants.getDatabasePath());
        if (!file.exists()) {
            return false;
        }
        if (file.length() < 1000L) {
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * For each of three package prefixes, builds the sibling package name for the current
     * language. If that app is installed and is not this app, its user words, history, favourites
     * and word-of-day entries are pulled through its content provider. Each prefix's leftover data
     * directory is then imported and removed.
     */
    public static void cleanSiblingAppData(final Context context, final Database database) {
        if (context != null) {
            database.beginTransaction();
            final ContentResolver contentResolver = context.getContentResolver();
            final String languageName = getLanguageName();
            final String[] array = { "mobtop", "bddroid", "tithi" };
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 53; ++j) {
                    // The match depends on the language name appearing among the first 53 entries
                    // of LANGUAGE_NAMES.
                    if (AppConstants.LANGUAGE_NAMES[j].equals(languageName)) {
                        final String string = "com." + array[i] + ".android." + AppConstants.LANGUAGE_NAMES[j];
                        if (!string.equals(context.getPackageName()) && isPackageInstalled(context, string)) {
                            syncUserWords(contentResolver, string, database);
                            syncUserWords(contentResolver, string, database);
                            importFromProvider(contentResolver, string, "wn_history_new", database);
                            importFromProvider(contentResolver, string, "wn_lwp_new", database);
                            importFromProvider(contentResolver, string, "wn_word_of_day", database);
                        }
                    }
                }
            }
            database.endTransaction();
        }
        for (final String s : new String[] { "mobtop", "bddroid", "tithi" }) {
            final File file = new File(AppConstants.getSiblingDataDir(context, s));
            importFilesFromDir(context, database, file);
            deleteRecursively(file);
        }
    }

    public static void setQuoteBookmark(final int n, final Database database, final int n2) {
        final ContentValues values = new ContentValues();
        values.put("bookmark", n2);
        database.update("quotes", values, "_id=" + n);
    }

    private static boolean hasNonEmptyList(final List<List<String>> list) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the synset has no sample or decoding fails. The stored text is transformed
     * in place by xorBytes before it is read as UTF-8.
     */
    public static String getSynsetSample(final int n, final Database database) {
        final Cursor rawQuery = database.rawQuery("select sample from samples where synsetid=" + n);
        String string = null;
        try {
            if (rawQuery != null) {
                try {
                    if (rawQuery.moveToFirst()) {
                        final byte[] bytes = rawQuery.getString(0).getBytes();
                        xorBytes(bytes);
                        string = new String(bytes, "UTF-8");
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return string;
        }
        finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Activities and Services report the full display height through the WindowManager. Any other
     * context, or a failure, falls back to the resource display metrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = null;
        if (context instanceof Activity) {
            windowManager = ((Activity)context).getWindowManager();
        }
        else if (context instanceof Service) {
            windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManager != null) {
            try {
                final Display display = windowManager.getDefaultDisplay();
                final Point point = new Point();
                display.getSize(point);
                return point.y;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Looks a word up in stages, stopping at the first stage that finds a match. The stages are:
     * direct candidates, then the text before " - ", then spelling suggestions and meaning
     * matches, and finally other word forms. Returns null for a null database or blank text.
     */
    public static TextItem findWord(final Database database, String s, final boolean b) {
        TextItem found = null;
        if (database != null && (s == null ? false : !s.trim().isEmpty())) {
            TextItem entry = findWordEntry(buildCandidates(s, b), database, s);
            if (entry == null) {
                // Retry with the part before " - "
                final int indexOf = s.indexOf(" - ");
                if (indexOf != -1) {
                    s = s.substring(0, indexOf);
                    entry = findWordEntry(buildCandidates(s, true), database, s);
                }
            }
            searchSuggestions: {
                if (entry == null) {
                    suggestionQueries: {
                        final List<String> suggestions;
                        try {
                            suggestions = getSpellingSuggestions(s, database);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            break suggestionQueries;
                        }
                        final ArrayList<String> suggestionList = (ArrayList<String>) suggestions;
                        if (suggestionList.size() > 0) {
                            final String first = suggestionList.get(0);
                            // The queries run in order: the first suggestion as a headword, then
                            // an exact meaning, then a meaning at the end of a list, at the start,
                            // as a first word, in the middle, and as an inner word. Only the first
                            // query that returns a row is used.
                            final String[] queries = {
                                    first != null
                                            ? "SELECT wordid,word,meaning,mping,ucharon from words where word = '" + escapeSqlQuote(capitalizeWord(first)) + "' limit 0,1"
                                            : "",
                                    "SELECT wordid,word,meaning,mping,ucharon from words where meaning='" + escapeSqlQuote(s.toLowerCase()) + "' limit 0,1",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like '%, " + escapeSqlQuote(s.toLowerCase()) + "' order by length(meaning) asc limit 0,5",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like '" + escapeSqlQuote(s.toLowerCase()) + ", %' order by length(meaning) asc limit 0,5",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like '" + escapeSqlQuote(s.toLowerCase()) + " %' order by length(meaning) asc limit 0,5",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like ', " + escapeSqlQuote(s.toLowerCase()) + ", %'  order by length(meaning) asc limit 0,5",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like '% " + escapeSqlQuote(s.toLowerCase()) + " %' order by length(meaning) asc limit 0,5" };
                            TextItem match = null;
                            for (int i = 0; i < 7; ++i) {
                                try {
                                    if (queries[i] == null || queries[i].isEmpty()) {
                                        continue;
                                    }
                                    final Cursor cursor = database.rawQuery(queries[i]);
                                    if (cursor == null || !cursor.moveToFirst()) {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                        continue;
                                    }
                                    match = new TextItem();
                                    fillWordEntry(match, cursor, s);
                                    cursor.close();
                                    // Match information is kept only when the matched word equals
                                    // the query exactly.
                                    if (match.getMatchWord() != null && !match.getMatchWord().equals(s)) {
                                        match.setMatchInfo(null);
                                    }
                                    cursor.close();
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                    match = null;
                                }
                                // The loop ends after the first query that actually runs, whether
                                // or not it threw. The remaining queries are only reached when a
                                // query is blank or returns no rows.
                                break;
                            }
                            if (match != null) {
                                match.setQuery(s);
                                match.setSuggestions(Arrays.toString(suggestionList.toArray()));
                                entry = match;
                                break searchSuggestions;
                            }
                        }
                    }
                    entry = null;
                }
            }
            if (entry == null) {
                // Last resort: look up other forms of the word
                if (s.endsWith("'s") && s.length() > 2) {
                    s = s.substring(0, s.length() - 2);
                }
                final Set<String> set = getWordForms(s);
                // The form already tried is removed, so that only other forms are queried.
                set.remove(normalizeWord(s));
                try {
                    for (final String s1 : set) {
                        if (s1 == null || s1.trim().equals("")) {
                            break;
                        }
                        final Cursor cursor = database.rawQuery("SELECT * from words where word = '" + escapeSqlQuote(s1) + "' limit 0,1");
                        if (cursor != null && cursor.moveToFirst()) {
                            final TextItem item = new TextItem();
                            fillWordEntry(item, cursor, s);
                            cursor.close();
                            found = item;
                            break;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                catch (Exception ex) {}
                set.clear();
                entry = found;
            }
            return entry;
        }
        return null;
    }

    /**
     * Finds the first event_history row whose history text starts with today's day-month stamp.
     * Title, date and category are cached in preferences, and any failure returns null.
     */
    public static DailyWordItem loadDailyEvent(Context context, Database mDatabase) {
        Cursor cursor = null;
        DailyWordItem mWordItem = null;

        if (mDatabase == null) {
            return mWordItem;
        }

        try {
            cursor = mDatabase.rawQuery("select * from event_history where history like '" + getDayMonthStamp() + "%' limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                mWordItem = new DailyWordItem();
                final int columnIndex = cursor.getColumnIndex("history");
                String sEvent = cursor.getString(columnIndex);
                // The first two space-separated tokens are dropped, and the remainder is the
                // title. The category is the second token of the same text.
                sEvent = sEvent.substring(sEvent.indexOf(' ') + 1).trim();
                sEvent = sEvent.substring(sEvent.indexOf(' ') + 1).trim();
                mWordItem.setTitle(sEvent);
                PreferenceStore.putString(context, "b28", mWordItem.getTitle());

                sEvent = getDayMonthStamp();
                mWordItem.setDate(sEvent);

                sEvent = cursor.getString(columnIndex);
                sEvent = sEvent.substring(sEvent.indexOf(' ') + 1).trim();
                sEvent = sEvent.trim().split(" ")[0];
                mWordItem.setCategory(sEvent);
                PreferenceStore.putString(context, "b29", mWordItem.getDate());
                PreferenceStore.putString(context, "b31", mWordItem.getCategory());
            }
            if (cursor != null) cursor.close();
        } catch (Exception ex) {
            mWordItem = null;
        }

        return mWordItem;
    }

    private static boolean wordExists(final String s, final Database database) {
        if (s != null && !s.isEmpty()) {
            try {
                // Existence is checked against the capitalized form, the same form used for
                // headword lookups.
                final Cursor cursor = database.rawQuery("select word from words where word ='" + escapeSqlQuote(capitalizeWord(s)) + "' limit 0,1");
                final boolean exists = cursor != null && cursor.moveToFirst();
                if (cursor != null) {
                    cursor.close();
                }
                return exists;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Imports words from a file inside one transaction. Read errors are printed, and the
     * transaction is still ended.
     */
    public static void importFromFile(Database mDatabase, String fileName) {
        BufferedReader bufferedReader = null;

        if (mDatabase == null) {
            return;
        }

        mDatabase.beginTransaction();
        File src = new File(fileName);
        try
        {
            try
            {
                bufferedReader = new BufferedReader(new FileReader(src));
                importWordsFromReader(bufferedReader, mDatabase);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            if (bufferedReader != null)
                try
                { bufferedReader.close(); }
                catch (IOException e)
                { e.printStackTrace(); }
        }
        mDatabase.endTransaction();
    }

    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        return metrics.widthPixels;
    }

    /**
     * The database is opened and the widget component is resolved on the calling thread. The views
     * are built and pushed on a new background thread.
     */
    public static void updateWidgetsAsync(Context context) {
        final Context c = context;
        final Database d = openDatabase(c);
        if (d == null) return;
        final AppWidgetManager m = AppWidgetManager.getInstance(c);
        final ComponentName n = new ComponentName(c, SimpleWidgetProvider.class);

        new Thread(new Runnable() {
            @Override
            public final void run() {
                RemoteViews views = Util.buildWidgetViews(c, d);
                m.updateAppWidget(n, views);
            }
        }).start();
    }

    public static void showNotification(final Context context, final PendingIntent pendingIntent, final String s, String s2, final String s3, final int n, final boolean b, final int n2) {
        if (!areNotificationsEnabled(context)) {
            return;
        }
        final Notification.Builder builder = new Notification.Builder(context);
        Object o;
        // The ticker shows the third text when one is given, and otherwise the content text.
        if (s3 == null) {
            o = s2;
        }
        else {
            o = s3;
        }
        builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.n_icon).setTicker((CharSequence)o).setWhen(System.currentTimeMillis()).setContentTitle((CharSequence)s).setContentText((CharSequence)s2);
        final Notification build = builder.build();
        builder.setPriority(1);
        // Channel 3, the word-of-day notification, gets a "Disable Notification" action that opens
        // the settings screen, unless preference k94 turns it off. From API 31, a PendingIntent
        // must declare mutability.
        if (n == 3) {
            final int sdk_INT = Build.VERSION.SDK_INT;
            if (PreferenceStore.getBoolean(context, "k94", true)) {
                final Intent intent = new Intent(context, ActivitySettings.class);
                intent.putExtra("tab", 2);
                intent.putExtra("layout_id", 36);
                PendingIntent pendingIntent2;
                if (sdk_INT >= 31) {
                    pendingIntent2 = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else {
                    pendingIntent2 = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                builder.addAction(R.drawable.ic_not_interested_black_24dp, "Disable Notification", pendingIntent2);
            }
        }
        else if (n == 1234) {
            builder.setOngoing(true);
        }
        if (n == 1234) {
            build.flags |= 0x6A;
        }
        else if (n == 3) {
            build.flags |= 0x10;
        }
        else {
            build.flags |= 0x10;
        }
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 each notification id gets its own channel, "my_channel_" plus the id,
            // and the last argument is the channel importance.
            final String string = "my_channel_" + n;
            builder.setChannelId(string);
            String s4;
            if (n == 3) {
                s4 = "Word Of Day";
            }
            else if (n == 4) {
                s4 = "Copy to Meaning";
            }
            else {
                s4 = "Background Features";
            }
            notificationManager.createNotificationChannel(new NotificationChannel(string, s4, n2));
        }
        // A Service with the flag set promotes itself to foreground with this notification. Other
        // callers post a normal notification under the same id.
        if (context instanceof Service) {
            if (b) {
                try {
                    ((Service)context).startForeground(n, build);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else {
                notificationManager.notify(n, build);
            }
        }
        else {
            notificationManager.notify(n, build);
        }
    }

    /**
     * Looks up the details of a meaning in "second" and decodes them. Only the first
     * comma-separated part is kept, capitalized and paired with the query. When there are several
     * rows, the last one wins.
     */
    public static TextPair getWordDetails(final Database database, final String s) {
        try {
            final Cursor rawQuery = database.rawQuery("SELECT details from " + "second" + " WHERE " + "meaning" + " = '" + escapeSqlQuote(s) + "'");
            TextPair textPair = null;
            if (rawQuery != null && rawQuery.moveToFirst()) {
                do {
                    final int columnIndex = rawQuery.getColumnIndex("details");
                    String s2 = null;
                    if (columnIndex != -1) {
                        final byte[] bytes = rawQuery.getString(columnIndex).getBytes();
                        xorBytes(bytes);
                        s2 = new String(bytes, "UTF-8");
                    }
                    // A row with no details column ends the lookup with null, even if earlier rows
                    // matched.
                    if (s2 == null) {
                        rawQuery.close();
                        return null;
                    }
                    if (!s2.contains(",")) {
                        textPair = new TextPair(capitalizeWord(s2.trim()), s);
                    }
                    else {
                        final String[] split = s2.split(",");
                        try {
                            textPair = new TextPair(capitalizeWord(split[0].trim()), s);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } while (rawQuery.moveToNext());
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
            return textPair;
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the header line, description and section type joined by ":::", and then copies the
     * input stream raw in 100 KB chunks. The section type field is the one importBackup reads
     * back. Both streams are closed here, and the method returns true only if the copy completed.
     */
    private static boolean writeBackupEntry(BufferedInputStream bufferedInputStream, BufferedOutputStream bufferedOutputStream, BackupEntry backupEntry) {
        boolean bResult = false;
        try {
            // Header line, followed by the raw content of the input stream
            bufferedOutputStream.write(("sessob eht fo ssob eht ,nhoJ:::" + backupEntry.getDescription() + ":::" + backupEntry.getSectionType() + "\n").getBytes());
            try
            {
                byte data[] = new byte[1024 * 100];
                int count;

                while ((count = bufferedInputStream.read(data)) != -1)
                    bufferedOutputStream.write(data, 0, count);

                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                bufferedInputStream.close();

                bResult = true;
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return bResult;
    }
}

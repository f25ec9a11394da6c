package com.solrivo.android.main.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.internal.client.v2_2;
import com.solrivo.android.main.activity.ActivitySubtitle;
import broadcast.LocalBroadcast;
import index.WordIndex;
import index.WordIndexBuilder;
import model.DateRange;
import model.TodayRange;
import model.Question;
import model.Choice;
import model.Entry;
import model.WordEntry;
import database.Database;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Static helpers for subtitle processing, backup restore, quiz building, dictionary lookups and
 * app-level Android tasks.
 */
public final class Util {

    public static final byte[] MAGIC_BYTES = "1Aa".getBytes();

    /**
     * Reads the given subtitle file line by line, processes every non-empty line and writes
     * the result into a file of the same name in the output directory.
     * Each processed line and any error message are reported to the listener; the finished
     * file is passed to it at the end.
     */
    public static void processSubtitleFile(Database db, Context context, File file, boolean translate,
                                           ActivitySubtitle.SubtitleListener listener) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String outputDir = AppConstants.getOutputDirectory(context);
            ensureDirectory(outputDir);
            File outputFile = new File(outputDir, file.getName());
            // Any earlier output of the same name is removed before writing.
            outputFile.delete();
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
            ArrayList<WordEntry> entries = new ArrayList<>();
            HashMap<String, WordEntry> wordCache = new HashMap<>();
            // A non-Activity context always uses level 0. Otherwise the stored value plus one is
            // used, so the default of 1 gives 2.
            int level = context instanceof Activity ? PreferenceStore.getInt(context, "k78", 1) + 1 : 0;
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty()) {
                    writer.print("\r\n");
                    continue;
                }
                String processed = processSubtitleLine(trimmed, db, entries, level, wordCache, translate);
                listener.onUpdate(processed);
                writer.print(processed + "\r\n");
            }
            writer.flush();
            writer.close();
            // Called only after the writer has been flushed and closed, so the listener receives a
            // complete file.
            listener.onFinished(outputFile);
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the listener receives only the message, and onFinished is not
            // called.
            listener.onUpdate(e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the backup path first. Entries that are null or empty are skipped, the "Preference"
     * entry replaces the default shared-preferences file, and every other entry is exported.
     */
    private static void restoreFromBackup(Context context, String backupPath, Database db) {
        Util.deleteRecursively(new File(backupPath));
        BackupReader backupReader = new BackupReader(backupPath, db, context);
        List<Entry> backupParts = backupReader.readEntries();
        for (int i = 0; i < backupParts.size(); ++i) {
            Entry entry = backupParts.get(i);
            if (entry == null || entry.getSize() <= 0) {
                continue;
            }
            if (entry.getName().equalsIgnoreCase("Preference")) {
                Util.copyFileToTarget(entry, "/data/data/" + context.getPackageName() + "/shared_prefs/" + context.getPackageName() + "_preferences.xml");
                continue;
            }
            Util.exportToFile(entry);
        }
    }

            /**
             * Opens the given URL with an ACTION_VIEW intent.
             *
             * <p>FLAG_ACTIVITY_NEW_TASK is added so that a non-Activity Context can start it.
             * Failures are only printed.</p>
             *
             * @param context the context used to start the activity
             * @param url the URL string to open
             */
            public static void openUrl(Context context, String url) {
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    /**
     * Appends a time part that follows the device's 12/24-hour setting, e.g. "Mar 05, 2024 02:30
     * PM" or "Mar 05, 2024 14:30".
     */
    public static String formatDateTime(Context context, long time) {
        String format = "";
        if (!DateFormat.is24HourFormat(context)) {
            format = " hh:mm aaa";
        } else {
            format = " HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy" + format);
        return sdf.format(new Date(time));
    }

    /**
     * Builds single-row lookup queries in a fixed order. Non-Bangla input tries the meaning as
     * given, then lowercased, then the capitalized word. Bangla input tries the word first.
     */
    private static List<String> buildSearchQueries(String english, boolean isBangla) {

        List<String> list = new ArrayList<>();

        if (!isBangla) {
            list.add("SELECT * from words where meaning='" + escapeSqlQuote(english) + "' limit 0,1");
            list.add("SELECT * from words where meaning='" + escapeSqlQuote(english.toLowerCase()) + "' limit 0,1");
            list.add("SELECT * from words where word='" + escapeSqlQuote(Util.capitalizeWord(english)) + "' limit 0,1");
        } else {
            list.add("SELECT * from words where word='" + escapeSqlQuote(Util.capitalizeWord(english)) + "' limit 0,1");
            list.add("SELECT * from words where meaning='" + escapeSqlQuote(english.toLowerCase()) + "' limit 0,1");
        }

        return list;
    }

    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A new View has no window token, which lets the call run when no view is given.
            if (view == null) {
                view = new View(context);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes only words under 10 characters with no space and no 'q'. They are lowercased and
     * passed in ascending order.
     */
    public static WordIndex buildWordIndex(Database database) {
        ArrayList<String> groupNodes = new ArrayList<String>();
        String kw = "SELECT word FROM words where word not like '%q%' and word not like '% %' and length(word) < 10 ORDER BY word ASC";
        Cursor cursor = database.rawQuery(kw);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String word = cursor.getString(0);
                groupNodes.add(word.toLowerCase());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        WordIndexBuilder builder = new WordIndexBuilder();
        builder.addWords(groupNodes);
        builder.build();
        return WordIndex.fromBuilder(builder);
    }

    /**
     * Replaces the default shared-preferences file with a fresh export of the current preferences.
     */
    private static void restoreDefaultPrefs(Context context, String backupPath) {
        Util.deleteRecursively(new File(backupPath));
        Entry entry = Util.createPreferenceExport(context, backupPath);
        Util.copyFileToTarget(entry, "/data/data/" + context.getPackageName() + "/shared_prefs/" + context.getPackageName() + "_preferences.xml");
    }

    /**
     * Capitalizes the first letter after each whitespace run. A non-letter does not use up the
     * pending capital, so "1st place" becomes "1St Place".
     */
    private static String capitalizeWords(String sentence) {
        if (TextUtils.isEmpty(sentence)) {
            return sentence;
        }
        char[] arr = sentence.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Day and month only, e.g. "0503" on 5 March.
     */
    public static String getDayMonthStamp() {
        final SimpleDateFormat sdf = new SimpleDateFormat("ddMM");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Returns the cached question if QuestionCache has one. Otherwise it builds one and caches it,
     * so later calls return the same question until the cache changes.
     */
    public static Question getRandomQuestion(Database db, Context context) {
        Object cachedObj = QuestionCache.load(context);
        if (cachedObj != null) {
            return (Question) cachedObj;
        }

        final ArrayList<Question> list = new ArrayList<>();
        final Random r = new Random();
        final int total = 6;
        // Values 0 to 2 of 6 make a database question half as likely as each of the other three
        // kinds.
        final int result = r.nextInt(total);

        switch (result) {
            case 0:
            case 1:
            case 2:
               addRandomQuestionsFromDb(db, 1, list, 0, null);
                break;
            case 3:
                addSpellingQuestions(1, list);
                break;
            case 4:
                try {
                    addQuizQuestions(db, 1, 1, list, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    addQuizQuestions(db, 0, 1, list, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Falls back to a spelling question when the chosen branch added nothing, for example
        // after a caught exception.
        if (list.size() == 0) {
            addSpellingQuestions(1, list);
        }

        Question obj = list.get(0);
        QuestionCache.save(obj, context);
        return obj;
    }

    /**
     * Landscape switches fullscreen on, and every other orientation switches it off.
     */
    public static void setFullScreenByOrientation(Activity activity) {
        try {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    || activity.getResources().getConfiguration().orientation == 8) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private static void importPreferencesXml(BufferedReader reader, Context context) {
        String line;
        try {
            SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = s.edit();
            edit.clear();
            edit.commit();

            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }

                if (line.startsWith("<int")) {
                    // Example: <int name="count" value="5" /> leaves rest = count" value="5" />.
                    // The name ends at the first quote, and the value runs from two characters
                    // after the last '=' to the last quote, giving "5".
                    String rest = line.substring("<int name=\"".length());
                    int index = rest.indexOf("\"");
                    int p = rest.lastIndexOf("=");
                    int end = rest.lastIndexOf("\"");
                    String name = rest.substring(0, index);
                    String value = rest.substring(p + 2, end);
                    edit.putInt(name, Integer.parseInt(value));
                }
                if (line.startsWith("<long")) {
                    String rest = line.substring("<long name=\"".length());
                    int index = rest.indexOf("\"");
                    int p = rest.lastIndexOf("=");
                    int end = rest.lastIndexOf("\"");
                    String name = rest.substring(0, index);
                    String value = rest.substring(p + 2, end);
                    edit.putLong(name, Long.parseLong(value));
                }

                if (line.startsWith("<string")) {
                    // Example: <string name="k">abc</string> leaves rest = k">abc</string>. The
                    // value starts two characters after the name's closing quote and ends at the
                    // last '<', giving "abc". XML escapes are kept as they are.
                    String rest = line.substring("<string name=\"".length());
                    int index = rest.indexOf("\"");
                    int ps = rest.lastIndexOf("<");
                    String name = rest.substring(0, index);
                    String value = rest.substring(index + 2, ps);
                    edit.putString(name, value);
                }
                if (line.startsWith("<boolean")) {
                    String rest = line.substring("<boolean name=\"".length());
                    int index = rest.indexOf("\"");
                    int p = rest.lastIndexOf("=");
                    int end = rest.lastIndexOf("\"");
                    String name = rest.substring(0, index);
                    String value = rest.substring(p + 2, end);
                    edit.putBoolean(name, Boolean.parseBoolean(value));
                }
            }
            edit.commit();
            reader.close();

            // Sent only after the commit, so receivers read the imported values.
            final Intent intent = new Intent("preference_change");

            LocalBroadcast.getInstance(context).sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a relaunch 100 ms later, then ends the process.
     */
    public static void restartApp(Context mContext) {
        android.content.Intent mStartActivity = mContext.getPackageManager().getLaunchIntentForPackage("com.sampleapp.android.japanese");
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent mPendingIntent;

        // From Android S on, a PendingIntent must declare its mutability explicitly, or creating
        // it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPendingIntent = PendingIntent.getActivity(mContext, 123456,
                    mStartActivity, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            mPendingIntent = PendingIntent.getActivity(mContext, 123456,
                    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

        if (mContext instanceof Activity) {
            try {
                ((Activity) mContext).finishAffinity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Exits even when finishAffinity fails. The pending alarm is what brings the app back.
        Runtime.getRuntime().exit(0);
    }

    /**
     * Appends a meaning to the question text and to each choice, unless the question is already
     * detailed.
     */
    public static void fillQuestionDetails(Question currentQuestion, Database currentDatabase) {
        if(currentQuestion !=null && currentQuestion.isDetailed()){
            return;
        }
        String question = currentQuestion.getText();
        List<Choice> choices = currentQuestion.getChoices();
        currentQuestion.getCurrentIndex();

        if (question.contains("Choose synonym") || question.contains("Choose antonym")) {

            // Takes the text between the first quote and the last character. For example, "Choose
            // synonym for word 'big'" gives "big".
            String word = question.substring(question.indexOf("'") + 1, question.length() - 1);
            String meaning = findMeaningByExactWord(word, currentDatabase);
            question = question + " - " + meaning;

            currentQuestion.setText(question);

            for (int i = 0; i < choices.size(); i++) {

                choices.get(i).setText(choices.get(i).getText() + " - " + findMeaningByExactWord(choices.get(i).getText(), currentDatabase));
            }
        } else if (question.indexOf("What is the meaning of word") != -1) {
            String word = question.substring(question.indexOf("'") + 1, question.length() - 1);
            String meaning = findMeaningByExactWord(word, currentDatabase);
            question = question + " - " + meaning;

            currentQuestion.setText(question);

            for (int i = 0; i < choices.size(); i++) {

                // For a wrong choice, the quoted word is appended. For the correct choice, a word
                // whose meaning equals the choice text is appended, or "null" when none is found.
                if (!currentQuestion.isCorrect(i))
                    choices.get(i).setText(choices.get(i).getText() + " - " + word);
                else {
                    String currentWord = null;
                    String meaning1 = choices.get(i).getText();

                    try {
                        String qry2 = "SELECT word from words WHERE meaning = '" + Util.escapeSqlQuote(meaning1) + "' limit 0,1";
                        Cursor cursor = currentDatabase.rawQuery(qry2);

                        if (cursor != null && cursor.moveToFirst()) {
                            String dbWords = cursor.getString(0);
                            currentWord = dbWords;
                            cursor.close();
                        }
                        else{

                            if(cursor!=null){
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                            e.printStackTrace();
                            currentWord = null;
                    }
                    choices.get(i).setText(choices.get(i).getText() + " - " + currentWord);
                }
            }
        }
    }

    /**
     * Returns null when the database is not valid or open() fails. It also returns null when
     * getInstance throws.
     */
    public static Database openDatabase(Context context) {

        if(!Util.isDatabaseValid()){
            return null;
        }
        Database db = null;

        try {
            db = Database.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null) {
            try {
                db.open();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return db;
    }

    /**
     * Adds up to maxWords questions from a random query. A non-zero type reads b_meaning from a
     * history table limited to the range's ins_time bounds, so dateRange must be non-null in that
     * case.
     */
    public static void addRandomQuestionsFromDb(Database db, int maxWords, List<Question> questionList, int type, DateRange dateRange) {
        if (db == null || maxWords == 0) {
            return;
        }
        String meaningColumn = null;
        String joinTable = null;
        String fromTable = null;

        if (type != 0) {
            meaningColumn = "b_meaning";

            joinTable = " where " + "b_meaning" + "!='' and " + "ins_time" + " >=" + dateRange.getStart()
                    + " and " + "ins_time" + " <=" + dateRange.getEnd();

            if (type == 1) {
                fromTable = "wn_history_new";
            } else if (type == 2) {
                fromTable = "wn_lwp_new";
            } else {
                fromTable = "wn_word_of_day";
            }

        } else {

            meaningColumn = "meaning";
            fromTable = "words";

            joinTable = " where speciality='1' and meaning!=''";
        }

        Cursor cursor = null;

        cursor = db.rawQuery("SELECT " + "word" + "," + meaningColumn + " FROM " + fromTable
                + joinTable + " ORDER BY RANDOM() LIMIT " + maxWords);

        if (cursor != null) {

            try {
                if (cursor.moveToFirst()) {
                    do {
                        String word = cursor.getString(0);
                        String meaning = cursor.getString(1);
                        Question question = null;
                        // A null range or a TodayRange gives a full multiple-choice question.
                        // Other ranges give the meaning as the text with the word as the only
                        // choice.
                        if (dateRange == null || dateRange instanceof TodayRange) {
                            question = createMcqQuestion(word, meaning, db);
                        } else {
                            ArrayList<Choice> choices = new ArrayList<>();
                            Choice choice = new Choice(word);
                            choices.add(choice);
                            question = new Question(meaning, choices);
                        }

                        questionList.add(question);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Does nothing during the grace period. Otherwise it initializes ads and registers the listed
     * test device IDs.
     */
    public static void configureAdTestDevices(Context context) {
        if (isWithinGracePeriod(context)) {
            return;
        }

        try {
            AdsInitListener listener = new AdsInitListener();
            v2_2.d().i(context, listener);

            List<String> testDeviceIds = new ArrayList<>();

            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("1777F40AB29C722026B9D1589D90B0EE");
            testDeviceIds.add("7C24842809F72344BC0F6989DE9D48AA");
            testDeviceIds.add("DE25849A73A6857771932B96A071F7C3");
            testDeviceIds.add("A3DC8F1864D067C617F2E8E1EF869DD9");
            testDeviceIds.add("DDA27D61D9BC81A18DD5FD31A0501E4A");
            testDeviceIds.add("A41A5D74A07C4404BD5528D242017ECD");
            testDeviceIds.add("9480261625512215141E5BF3883D26B0");
            testDeviceIds.add("BEB2C6087978E1B8D2783610A4D3FD11");
            testDeviceIds.add("11B799DFE9C424136B27F242F757EE94");
            testDeviceIds.add("459BD3149A3D23CD2EC06387A1266389");
            testDeviceIds.add("F125772D5189EC2C3BDBF6C34123B3D8");
            testDeviceIds.add("C6168AF8974727ED66DED7566DC5C247");
            testDeviceIds.add("1013EC24D31758CC88FA263CFE4B4382");
            testDeviceIds.add("979D06F44639570606CD7B26BAE274EA");

            RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
            RequestConfiguration requestConfiguration = builder.setTestDeviceIds(testDeviceIds).build();
            v2_2.d().n(requestConfiguration);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs all rows in one transaction. A row whose insert or update throws is skipped without
     * notice.
     */
    private static void importWordsFromReader(BufferedReader reader, Database database) throws Exception {

        String line;
        database.beginTransaction();

        while ((line = reader.readLine()) != null) {

            line = line.trim();

            if (line.isEmpty()) continue;

            String[] data = line.split(":::");

            if (data == null) continue;

            String word = data[0];
            String meaning = data[1];

            try {
                word = Util.capitalizeWord(word);

                ContentValues values = new ContentValues();
                values.put("word", Util.capitalizeWord(word));
                values.put("meaning", meaning);
                values.put("add_update", 0);

                // Updates an existing word instead of inserting it again, so repeated imports do
                // not add duplicates.
                if (Util.wordExists(word, database)) {
                    database.update("words", values, "word" + " = '" + Util.escapeSqlQuote(Util.capitalizeWord(word)) + "'");
                } else {
                    database.insert("words", values);
                }
            } catch (Exception err) {
            }

        }
        database.endTransaction();
    }

    /**
     * Stops the service when no feature flag is set. Otherwise it starts the service, in the
     * foreground only when the preference, notification permission and API level allow it.
     */
    public static void startServiceCompat(Context context, Class clazz) {
        final Intent intent = new Intent(context, clazz);
        if (!Util.hasAnyFeatureFlag(context)) {
            context.stopService(intent);
        } else {
            if (PreferenceStore.getBoolean(context, "b13", AppConstants.DEFAULT_FOREGROUND_SERVICE)) {
                try {
                    if (Util.areNotificationsEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                        return;
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    return;
                }
            }
            try {
                context.startService(intent);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }


    public static String reformatDate(String dateStr, String oldFormat, String newFormat) {
        java.text.DateFormat newf = new SimpleDateFormat(oldFormat);
        java.text.DateFormat oldf = new SimpleDateFormat(newFormat);

        Date date = null;
        try {
            date = newf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return oldf.format(date);
    }

    /**
     * Adds up to maxWords synonym (type 0) or antonym (any other type) questions to questionList.
     * Rows with no related words are skipped, so fewer than maxWords may be added.
     */
    public static void addQuizQuestions(Database db, int type, int maxWords, List<Question> questionList, int questionType, DateRange dateRange) {
        if (db == null || maxWords == 0) {
            return;
        }

        String baseTable = "words";
        String wordColumn = null;
        String fromTable = null;

        String joinTable_01 = " where speciality='1' and meaning!='' and antonym is not NULL";
        String joinTable_02 = " where speciality='1' and meaning!=''";
        String joinTable = null;
        String alias = " FROM " + baseTable + " ";

        if (type == 1) {
            joinTable = joinTable_01;
        } else {
            joinTable = joinTable_02;
        }

        // fetch more words than needed, since words without related words are skipped
        int factor = 500;
        // With maxWords 1 this asks for 501 random rows, so a word that has related words is
        // likely to turn up before the cursor runs out.
        int newMaxWords = maxWords + factor;

        wordColumn = "word";

        String uriString = " ORDER BY RANDOM() LIMIT " + newMaxWords;
        String baseUri = "SELECT " + wordColumn + alias + joinTable + uriString;

        // A non-zero questionType replaces the whole query: words come from a history table with
        // no speciality, meaning or antonym filter.
        if (questionType != 0) {
            if (questionType == 1) {
                fromTable = "wn_history_new";
            } else if (questionType == 2) {
                fromTable = "wn_lwp_new";
            } else {
                fromTable = "wn_word_of_day";
            }
            joinTable = "";
            baseUri = "SELECT " + wordColumn + " FROM " + fromTable + joinTable + " ORDER BY RANDOM() LIMIT " + newMaxWords;
        }

        Random r = new Random();
        Cursor cursor = db.rawQuery(baseUri);

        if (cursor != null && cursor.moveToFirst()) {
            String baseType = null;

            int idCount = 0;

            do {
                Question question = null;
                List<String> antonyms_synonyms;

                if (type == 0) {
                    baseType = "synonym";
                } else {
                    baseType = "antonym";
                }

                // Synonyms are looked up by word text, antonyms by the word's id.
                if (type == 0) {
                    antonyms_synonyms = getRelatedWords(db, cursor.getString(0));
                } else {
                    int id = findWordId(cursor.getString(0), db);
                    antonyms_synonyms = getRelatedWordsById(db, id);
                }

                if (antonyms_synonyms.size() == 0) {
                    // In a do-while, continue still runs the moveToNext() condition, so a skipped
                    // row does not end the loop.
                    continue;
                }

                // A non-null range other than TodayRange gives a one-choice question holding one
                // random related word. A null range or a TodayRange gives a multiple-choice
                // question.
                if (dateRange != null && !(dateRange instanceof TodayRange)) {

                    String questionLine = baseType + " of '" + cursor.getString(0) + "' ?";
                    ArrayList<Choice> choices = new ArrayList<>();

                    Choice choice = new Choice(antonyms_synonyms.get(r.nextInt(antonyms_synonyms.size())));
                    choices.add(choice);
                    question = new Question(questionLine, choices, (int[]) null);
                } else {

                    String word = cursor.getString(0);

                    String questionLine = "Choose " + baseType + " for word '" + word + "'";
                    // Picks between 1 and 4 correct choices. Fewer are used if fewer related words
                    // pass the meaning filter.
                    int randomNUmber = r.nextInt(4) + 1;
                    ArrayList<Choice> choices = new ArrayList<>();

                    // keep only related words that have a meaning in the words table
                    Iterator<String> iterator = antonyms_synonyms.iterator();

                    while (iterator.hasNext()) {

                        String str = iterator.next();

                        boolean isAvailableInWords = false;
                        Cursor meaningCursor = db.rawQuery("SELECT meaning FROM words where word='"
                                + Util.escapeSqlQuote(Util.capitalizeWord(str)) + "'");
                        if (meaningCursor != null && meaningCursor.moveToFirst()) {
                            String meaning = meaningCursor.getString(0);
                            isAvailableInWords = meaning != null && !meaning.trim().equals("");
                        }
                        if (meaningCursor != null) {
                            meaningCursor.close();
                        }

                        if (!isAvailableInWords) {
                            iterator.remove();
                        }
                    }

                    for (int i = 0; i < randomNUmber; i++) {

                        if (i < antonyms_synonyms.size()) {
                            Choice choice = new Choice(antonyms_synonyms.get(i), false);
                            choices.add(choice);
                        }
                    }

                    // Sized before the random options are added, so it has one slot per correct
                    // choice. Those slots are filled after the shuffle.
                    int clone[] = new int[choices.size()];

                    fillWithRandomOptions(choices, antonyms_synonyms, db, "word");
                    Collections.shuffle(choices);

                    // Records the positions of the correct choices after shuffling. For example,
                    // correct words at indexes 2 and 0 give {2, 0}.
                    for (int i = 0, k = 0; i < choices.size(); i++) {
                        if (antonyms_synonyms.indexOf(choices.get(i).getText()) != -1) {
                            clone[k++] = i;
                        }
                    }
                    question = new Question(questionLine, choices, clone);
                }
                questionList.add(question);
                idCount++;

                // Counts only questions actually added, so skipped rows do not use up the quota.
                if (idCount == maxWords) {
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

}

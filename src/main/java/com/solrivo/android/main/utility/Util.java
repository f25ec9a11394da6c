package com.solrivo.android.main.utility;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.solrivo.android.main.receiver.WordOfTheDay;
import com.solrivo.android.main.view.CustomFontTextView;
import com.tithi.android.japanese.R;
import d6.LanguageOption;
import d6.ReminderTime;
import d6.TextItem;
import p5.ReminderTimeComparator;
import r5.Database;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Util {

    public static final byte[] LABEL_BYTES = "1Aa".getBytes();

    // Index name, table, column and uniqueness of the database indexes
    private static final String[][] indexSpecs = {
            {"meaning_index", "words", "meaning", ""},
            {"history_word", "wn_history_new", "word", "unique"},
            {"fav_word", "wn_lwp_new", "word", "unique"},
            {"log_word", "wn_word_of_day", "word", "unique"},
            {"scnd_meaning_index", "second", "meaning", ""},
            {"second_serial", "second", "serial", ""},
            {"wrd_b_only", "b_only", "word", "unique"},
            {"lexlinks_synset1id", "lexlinks", "synset1id", ""},
            {"samples_synsetid", "samples", "synsetid", ""},
            {"senses_synsetid", "senses", "synsetid", ""},
            {"senses_wordid", "senses", "wordid", ""},
            {"synsets_synsetid", "synsets", "synsetid", ""},
            {"words_id", "words", "wordid", ""},
            {"words_word", "words", "word", ""},
            {"morgan_derived_word", "morgan_derived", "id1", ""},
            {"morgan_verb_form_derived", "morgan_verb_form", "id1", ""},
            {"morgan_verb_form_original", "morgan_verb_form", "id2", ""}
    };

    public static void sendMail(Context context, String emailTo, String subject, String feedBack) {
        try {
            Intent emailIntent = createFeedbackEmailIntent(
                    context, emailTo, subject, feedBack);

            context.startActivity(Intent.createChooser(emailIntent,
                    "Send mail..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int indexOfSelectedLanguage(Context context, List<LanguageOption> languages) {
        String selectedLanguageCode = getDefaultLanguageCode(context, languages);

        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(selectedLanguageCode)) {
                return i;
            }
        }

        // Falls back to index 0 when the default code is not in the list.
        return 0;
    }

    public static String resolveLanguageCode(Context context, List<LanguageOption> languages) {
        // A saved choice under b20 wins. Otherwise the app language is matched by name, with
        // "bangla" also matching "bengali", and the match is stored.
        String languageCode = PreferenceStore.getString(context, "b20", null);
        if (languageCode != null) {
            return languageCode;
        }

        Map<String, String> languageAliases = new HashMap<String, String>();
        languageAliases.put("bangla", "bengali");
        String language = getLanguageName();

        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getName().toLowerCase().equals(language) ||
                    languages.get(i).getName().toLowerCase().equals(languageAliases.get(language))) {
                String selectedLanguageCode = languages.get(i).getCode();
                PreferenceStore.putString(context, "b20", selectedLanguageCode);
                return selectedLanguageCode;
            }
        }

        // With no match the first option is returned but not stored. An empty list throws
        // IndexOutOfBoundsException.
        return languages.get(0).getCode();
    }

    public static boolean isNonSearchableText(String text) {
        if (text == null) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        // URL-like input is never looked up as a word.
        if (text.startsWith("http:") || text.startsWith("https:")
                || text.startsWith("ftp:") || text.startsWith("file:")) {
            return true;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            // Reached only when the text is not a number. Text that is all punctuation counts as
            // non-searchable.
            String trimmed = stripPunctuation(text).trim();
            if (trimmed.isEmpty()) {
                return true;
            }
            // For a single token, two or more stripped characters (for example "(word)") or more
            // than 25 characters mark it as non-searchable. Text with any space, tab or line break
            // is always searchable at this point.
            if (hasNoWhitespace(text)) {
                if (text.length() - trimmed.length() >= 2) {
                    return true;
                }
                return text.length() > 25;
            }
            return false;
        }
    }

    public static void scheduleAlarm(Context context, long when, Intent intent, int requestCode) {
        // Each requestCode gets its own action. Because intents that differ in action do not
        // match, each code keeps its own PendingIntent, and FLAG_UPDATE_CURRENT replaces only the
        // alarm with the same code.
        intent.setAction(requestCode + "");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 31 a PendingIntent must state its mutability explicitly, otherwise getBroadcast
        // throws.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 31
                ? PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Above API 22, setExactAndAllowWhileIdle lets the alarm fire during Doze. Older releases
        // only have set.
        if (Build.VERSION.SDK_INT > 22) {
            if (Build.VERSION.SDK_INT >= 31) {
                // Without the exact-alarm permission the fallback is an inexact daily repeat
                // starting at 'when', so delivery time can drift.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
                } else {
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, when, AlarmManager.INTERVAL_DAY, pendingIntent);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
            }
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
    }

    public static void exportWordsToWriter(PrintWriter writer, Cursor cursor,
                                           int appVersion, String languageName) {
        if (cursor != null) {
            // The header line is written first, followed by one ":::"-separated line per row. The
            // meaning field is included only when it is not blank, and the time field only when
            // the cursor has an ins_time column.
            writer.println("sessob eht fo ssob eht ,nagroM:::" + appVersion + ":::" + languageName);
            int wordIndex = cursor.getColumnIndex("word");
            int meaningIndex = cursor.getColumnIndex("b_meaning");
            int timeIndex = cursor.getColumnIndex("ins_time");
            while (cursor.moveToNext()) {
                String word = cursor.getString(wordIndex);
                String meaning = cursor.getString(meaningIndex);
                if (meaning != null && !meaning.trim().isEmpty()) {
                    if (timeIndex == -1) {
                        writer.println(word + ":::" + meaning);
                    } else {
                        writer.println(word + ":::" + meaning + ":::" + cursor.getLong(timeIndex));
                    }
                } else {
                    if (timeIndex == -1) {
                        writer.println(word);
                    } else {
                        writer.println(word + ":::" + cursor.getLong(timeIndex));
                    }
                }
            }
        }
        // The cursor and the writer are always closed here, even when cursor is null, so the
        // caller must not reuse either one.
        if (cursor != null) {
            cursor.close();
        }
        writer.close();
    }

    public static boolean unzipToFile(ZipInputStream zipInputStream) {
        // Every file entry in the archive is written to the same database path, so with several
        // entries only the last one remains.
        File outputFile = new File(AppConstants.getDatabasePath());
        try {
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    // this is not a file - its a directory - so don't try to unzip
                    continue;
                }
                // Create a FileOutputStream to actually write the file to device
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                byte[] buff = new byte[102400];
                int len;
                // Write the contents of the ZipEntry to the file on the device
                while((len = zipInputStream.read(buff)) >= 0) {
                    fileOutputStream.write(buff, 0, len);
                }

                fileOutputStream.flush();
                fileOutputStream.close();

                // close this ZipEntry
                zipInputStream.closeEntry();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The input stream is always closed, whether extraction succeeds or fails.
            try {
                zipInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getDefaultLanguageCode(Context context, List<LanguageOption> languages) {
        String languageCode = PreferenceStore.getString(context, "b19", null);
        if (languageCode != null) {
            return languageCode;
        }

        // "en" is returned unsaved when no option is named "english", so the lookup runs again on
        // the next call.
        String defaultCode = "en";
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getName().toLowerCase().equals("english")) {
                defaultCode = languages.get(i).getCode();
                PreferenceStore.putString(context, "b19", defaultCode);
                break;
            }
        }

        return defaultCode;
    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 24) {
            return notificationManager.areNotificationsEnabled();
        }
        return true;
    }

    public static void scheduleWordOfTheDay(Context context) {
        // Nothing is scheduled unless at least one of b48, b5 or b46 is enabled.
        if (!PreferenceStore.getBoolean(context.getApplicationContext(),
                "b48", false) && !PreferenceStore.getBoolean(context.getApplicationContext(), "b5", false) && !PreferenceStore.getBoolean(context.getApplicationContext(), "b46", false)
            ) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The alarm fires at 23:00:00.000 local time, on the day set by the reminder type (b49): 0
        // daily, 1 Sunday of the current week, 2 the first of the month.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int reminderType = PreferenceStore.getInt(context, "b49", 0);
        if (reminderType == 1) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        } else if (reminderType == 2) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        long scheduledTime = calendar.getTimeInMillis();
        // A time already past is moved forward one period. For example, at 23:30 on a daily
        // setting it moves to 23:00 the next day. Monthly uses Calendar.add so that month lengths
        // are respected.
        if (scheduledTime < System.currentTimeMillis()) {
            if (reminderType == 0) {
                scheduledTime += AlarmManager.INTERVAL_DAY;
            } else if (reminderType == 1) {
                scheduledTime += AlarmManager.INTERVAL_DAY * 7;
            } else if (reminderType == 2) {
                calendar.add(Calendar.MONTH, 1);
                scheduledTime = calendar.getTimeInMillis();
            }
        }
        Intent intent = new Intent(context, WordOfTheDay.class);
        scheduleAlarm(context, scheduledTime, intent, 1);
    }

    private static void populateEntry(TextItem entry, Cursor cursor, String query) {
        int idIndex = cursor.getColumnIndex("wordid");
        int wordIndex = cursor.getColumnIndex("word");
        int phoneticIndex = cursor.getColumnIndex("mping");
        int meaningIndex = cursor.getColumnIndex("meaning");
        int usageIndex = cursor.getColumnIndex("ucharon");

        String word = cursor.getString(wordIndex);
        entry.setSource(query);
        if (idIndex != -1) {
            entry.setId(cursor.getInt(idIndex));
        }
        if (phoneticIndex != -1) {
            entry.setPhonetic(cursor.getString(phoneticIndex));
        }
        entry.setWord(word);
        if (meaningIndex != -1) {
            entry.setMeaning(cursor.getString(meaningIndex));
        }
        if (usageIndex != -1) {
            entry.setUsage(cursor.getString(usageIndex));
        }
    }

    public static List<ReminderTime> getReminderTimes(Context context) {
        List<ReminderTime> reminderTimes = new ArrayList<ReminderTime>();
        String reminderTimesString = PreferenceStore.getString(context, "b21",
                "00:00:1-06:00:1-08:00:1-10:00:1-18:00:1-19:00:1-20:00:1-21:00:1-22:00:1");
        // The stored format is "HH:MM:F" entries joined by '-', where F "1" means enabled. Entries
        // with fewer than three parts are skipped, and the result is sorted with
        // ReminderTimeComparator.
        String[] reminderTimeArray = reminderTimesString.split("-");
        for (int i = 0; i < reminderTimeArray.length; i++) {
            String[] rtParts = reminderTimeArray[i].split(":");
            if (rtParts == null || rtParts.length < 3) {
                continue;
            }
            reminderTimes.add(new ReminderTime(rtParts[0] + ":" + rtParts[1], rtParts[2].equals("1")));
        }

        Collections.sort(reminderTimes, new ReminderTimeComparator());
        return reminderTimes;
    }

    public static boolean isNetworkConnected(Context currContext) {
        if (currContext == null) return false;
        boolean isConnected;
        ConnectivityManager conMgr = (ConnectivityManager) currContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }

    public static void rescheduleWordOfTheDay(Context context) {
        // -1 means there is no next reminder, so the alarm is cancelled instead of being
        // rescheduled.
        long nextScheduledTime = getNextReminderTime(context);
        if (nextScheduledTime == -1) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(
                    Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context, 0,
                            new Intent(context, WordOfTheDay.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                            : PendingIntent.getBroadcast(context, 0,
                            new Intent(context, WordOfTheDay.class), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // Request code 0 is for reminder-time alarms; scheduleWordOfTheDay uses code 1, so the
            // two alarms do not replace each other.
            scheduleAlarm(context, nextScheduledTime,
                    new Intent(context, WordOfTheDay.class), 0);
        }
    }

    public static int getThemeBackgroundColor(Context context) {
        if (Util.isStandardTheme(context)) {
            return context.getResources().getColor(R.color.black5PercentColor);
        } else {
            return context.getResources().getColor(R.color.white5PercentColor);
        }
    }

    public static String getCapitalizedLanguage(Context context) {
        String language = getLanguageName();
        // Throws StringIndexOutOfBoundsException if the language name is empty.
        return ""
                + language.substring(0, 1).toUpperCase()
                + language.substring(1);
    }

    public static long getDatePickerMillis(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        Util.setCalendarFromPicker(calendar, datePicker);
        Util.clearTimeOfDay(calendar);
        return calendar.getTimeInMillis();
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static List<String> getSecondDetails(String text, Database db) {
        List<String> details = new ArrayList<String>();
        try {
            Cursor cursor = db.rawQuery("SELECT details FROM second WHERE meaning = '"
                    + Util.escapeSqlQuote(text.toLowerCase()) + "'");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        String encryptedDetails = cursor.getString(0);
                        if (encryptedDetails == null) {
                            continue;
                        }
                        // The details column is stored with XOR applied. getBytes uses the
                        // platform charset before the bytes are unmasked and read as UTF-8.
                        byte[] bytes = encryptedDetails.getBytes();
                        Util.xorBytes(bytes);
                        String decryptDetails = new String(bytes, "UTF-8");
                        // Comma-separated details are trimmed and capitalized, and duplicates are
                        // dropped while first-seen order is kept.
                        String[] parts = decryptDetails.split(",");
                        for (int i = 0; i < parts.length; i++) {
                            String detail = Util.capitalizeWord(parts[i].trim());
                            if (!details.contains(detail)) {
                                details.add(detail);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * The replace calls strip flavour tokens from the fixed name. For "japanese" none apply, so it
     * is returned unchanged.
     */
    public static String getLanguageName() {
        return "japanese".replace("lite", "").replace("com", "").replace("imp", "").replace("verb", "")
                .replace("idioms", "").replace("prep", "").replace("wrd", "");
    }

    public static String formatMinutes(String minutes) {
        int minutesInt = Integer.parseInt(minutes);
        // Integer.parseInt throws NumberFormatException for a non-numeric or empty string. Values
        // below 10 get a leading zero, so "5" becomes "05 minutes". Only "0" and "1" take the
        // singular; a padded input such as "01" is not matched and reads "001 minutes".
        String formatted;
        if (minutesInt < 10) {
            if (minutes.equals("0") || minutes.equals("1"))
                formatted = "0" + minutes + " minute";
            else
                formatted = "0" + minutes + " minutes";
        } else {
            formatted = minutes + " minutes";
        }
        return formatted;
    }

    public static String[] getStoragePaths() {
        try {
            HashSet<String> paths = new HashSet<String>();
            String externalStorage = System.getenv("EXTERNAL_STORAGE");
            String secondaryStorage = System.getenv("SECONDARY_STORAGE");
            String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
            if (TextUtils.isEmpty(emulatedStorageTarget)) {
                // Device has physical external storage; use plain paths.
                if (TextUtils.isEmpty(externalStorage)) {
                    // EXTERNAL_STORAGE undefined; falling back to default.
                    paths.add("/storage/sdcard0");
                } else {
                    paths.add(externalStorage);
                }
            } else {
                // Device has emulated storage; external storage paths should have
                // userId burned into them.
                String rawUserId = "";
                final String[] folders = Environment.getExternalStorageDirectory()
                        .getAbsolutePath().split(File.pathSeparator + "");
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";

                // /storage/emulated/0[1,2,...]
                if (TextUtils.isEmpty(rawUserId)) {
                    paths.add(emulatedStorageTarget);
                } else {
                    paths.add(emulatedStorageTarget + File.separator + rawUserId);
                }
            }

            // Add all secondary storages
            if (!TextUtils.isEmpty(secondaryStorage)) {
                // All Secondary SD-CARDs split into array
                final String[] rawSecondaryStorages = secondaryStorage.split(File.pathSeparator);
                Collections.addAll(paths, rawSecondaryStorages);
            }

            paths.addAll(findMountedVolumes());
            // To remove empty volumes
            Iterator<String> iterator = paths.iterator();
            File file;
            // Paths whose listing is empty or fails (list() returning null raises here) are
            // dropped.
            while (iterator.hasNext()) {
                file = new File(iterator.next());
                try {
                    if (file.list().length == 0) {
                        iterator.remove();
                    }
                } catch (Exception e) {
                    iterator.remove();
                    e.printStackTrace();
                }
            }

            String[] volumePaths = paths.toArray(new String[paths.size()]);
            final String publicDownloadsDirectory = Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // With one usable volume, the public Downloads folder replaces it. With two, Downloads
            // comes first, and the first volume moves second if Downloads lies on the second
            // volume. HashSet order makes which volume is "first" arbitrary.
            if (volumePaths.length == 1) {
                volumePaths[0] = publicDownloadsDirectory;
            } else if (volumePaths.length == 2) {
                if (publicDownloadsDirectory.startsWith(volumePaths[1])) {
                    volumePaths[1] = volumePaths[0];
                    volumePaths[0] = publicDownloadsDirectory;
                } else {
                    volumePaths[0] = publicDownloadsDirectory;
                }
            }
            // The device's external storage root is the last fallback, both here and when anything
            // above throws.
            if (volumePaths.length == 0) {
                volumePaths = new String[] { Environment
                        .getExternalStorageDirectory().getAbsolutePath() };
            }
            return volumePaths;
        } catch (Exception e) {
            return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
        }
    }

    public static boolean hasNoWhitespace(String text) {
        if (text.contains(" ")) {
            return false;
        }
        if (text.contains("\n")) {
            return false;
        }
        if (text.contains("\t")) {
            return false;
        }
        if (text.contains("\r")) {
            return false;
        }

        return true;
    }

    public static void webSearch(String query, Context context) {
        try {
            Intent intent = new Intent("android.intent.action.WEB_SEARCH");
            intent.putExtra("query", query);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used only when no activity handles WEB_SEARCH. The query is appended unencoded.
            Util.openUrl(context, "http://www.google.com/search?q=" + query);
        }
    }

    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Ads are limited to the PG content rating unless the advanced theme is active and b51 is
        // off.
        if (!Util.hasAdvancedTheme(context)
                || PreferenceStore.getBoolean(context, "b51", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("max_ad_content_rating", "PG");
            adRequestBuilder.b(bundle);
        }
        return adRequestBuilder.build();
    }

    /**
     * Splits a second count into two-digit minute and second fields: 125 gives "02:05" and 3725
     * gives "62:05". Minutes are not capped at 59, and negative input gives a minus sign inside
     * the digits.
     */
    public static String formatMinutesSeconds(long totalSeconds) {
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds - minutes * 60;
        String minutesString = minutes + "";
        String secondsString = seconds + "";
        if (seconds < 10) {
            secondsString = "0" + secondsString;
        }
        if (minutes < 10) {
            minutesString = "0" + minutesString;
        }
        return minutesString + ":" + secondsString;
    }

    public static String queryMeaning(String word, Database database) {
        Cursor cursor = database
                .rawQuery("SELECT meaning FROM words where word ='"
                        + Util.escapeSqlQuote(Util.capitalizeWord(word))
                        + "' limit 0,1;");
        // "limit 0,1" together with moveToFirst means only the first matching meaning is returned,
        // or null when no row matches.
        if (cursor != null && cursor.moveToFirst()) {
            String meaning = cursor.getString(0);
            cursor.close();
            return meaning;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    public static boolean tableExists(Database db, String tableName) {
        // The table name is put into the SQL as given, with no quote escaping.
        Cursor cursor = db.rawQuery("SELECT name FROM 'sqlite_master' WHERE type='table' AND name='" + tableName + "'");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            if (cursor != null)
                cursor.close();
            return false;
        } catch (Exception ignored) {
            if (cursor != null)
                cursor.close();
            return false;
        } catch (Throwable th) {
            if (cursor != null)
                cursor.close();
            throw th;
        }
    }

    public static void sendUdpMessage(DatagramSocket socket, String message, final InetAddress inetAddress) {
        try {
            byte[] data = message.getBytes("UTF-8");
            // Always sent to UDP port 5001. Nothing is sent when the socket is null or closed, and
            // errors are only logged.
            final DatagramPacket packet = new DatagramPacket(data, data.length, inetAddress, 5001);
            if (socket != null && !socket.isClosed()) {
                socket.send(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        // Theme 5 is used for the standard theme and 4 otherwise.
        int alertTheme = Util.isStandardTheme(context) ? 5 : 4;
        return new AlertDialog.Builder(context, alertTheme);
    }

    /**
     * Same rules as formatMinutes: "7" becomes "07 seconds", "1" becomes "01 second", and a
     * non-numeric string throws NumberFormatException.
     */
    public static String formatSeconds(String seconds) {
        int secondsInt = Integer.parseInt(seconds);
        String formatted;
        if (secondsInt < 10) {
            if (seconds.equals("0") || seconds.equals("1"))
                formatted = "0" + seconds + " second";
            else
                formatted = "0" + seconds + " seconds";
        } else {
            formatted = seconds + " seconds";
        }
        return formatted;
    }

    private static TextItem findFirstEntry(List<String> queries, Database db, String query) {
        // Queries run in order and the first one with a row wins. A failing query is skipped, but
        // a failure while loading details returns null without trying later queries.
        for (String candidate : queries) {
            try {
                Cursor cursor = db.rawQuery(candidate);
                if (cursor != null && cursor.moveToFirst()) {
                    TextItem entry = new TextItem();
                    populateEntry(entry, cursor, query);
                    cursor.close();
                    try {
                        List<String> details = Util.getSecondDetails(query, db);
                        if (details.size() > 0) {
                            entry.setDetails(Arrays.toString(details
                                    .toArray()));
                        }
                        return entry;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    private static boolean hasAnyFeatureFlag(Context context) {
        return PreferenceStore.getBoolean(context, "k38", false)
                || PreferenceStore.getBoolean(context, "k67", false)
                || PreferenceStore.getBoolean(context, "k108", false)
                || PreferenceStore.getBoolean(context, "k46", AppConstants.DEFAULT_K46)
                || PreferenceStore.getBoolean(context.getApplicationContext(), "b5", false)
                || PreferenceStore.getBoolean(context.getApplicationContext(), "b46", false)
                || PreferenceStore.getBoolean(context.getApplicationContext(), "b48", false)
                || PreferenceStore.getBoolean(context, "b13", AppConstants.DEFAULT_B13);
    }

    public static List getWordsColumnNames(Database db) {
        if (db == null)
            return null;
        List columnNames = new ArrayList();
        Cursor cursor = db.rawQuery("PRAGMA table_info(words)");
        if (cursor != null && cursor.moveToFirst()) {
            int name = cursor.getColumnIndex("name");
            do {
                if (name > -1) {
                    columnNames.add(cursor.getString(name));
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return columnNames;
    }

    public static TextView createTextView(String text, int position, Context context) {
        TextView textView;
        try {
            textView = new CustomFontTextView(context);
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getSectionColor(text, position, context));
        } catch (Exception e) {
            // Returns null if building the view fails, so callers must check for it.
            textView = null;
            e.printStackTrace();
        }
        return textView;
    }

    public static String queryFirstString(String query, Database db) {
        String value = null;
        Cursor cursor;
        try {
            // Any query error yields null, the same as an empty result.
            cursor = db.rawQuery(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    public static void applyBackgroundTheme(View view, Context currContext) {
        if (PreferenceStore.getBoolean(currContext, "b34", false)) {
            view.setBackgroundColor(currContext.getResources().getColor(R.color.black));
        } else {
            view.setBackgroundColor(currContext.getResources().getColor(R.color.white));
        }
    }

    public static List<String> getRelatedWords(Database db, String text) {
        String query = "select DISTINCT words.word as word from senses,words where synsetid in (select synsetid from senses where wordid=(select wordid from words where word='"
                + Util.escapeSqlQuote(Util.capitalizeWord(text))
                + "' limit 0,1)) and senses.wordid=words.wordid";
        List<String> words = Util.querySingleColumn(query, db);
        String word = Util.capitalizeWord(text);
        // Removes the looked-up word itself, matched in its capitalized form, from its related
        // words.
        words.remove(word);
        return words;
    }

}

package com.solrivo.android.main.utility;
import adapter.HomeAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import b6.QuizSession;
import broadcast.LocalBroadcast;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.keyboard.KeyboardDictionary;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.ProgressView;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.ActivitySubtitle;
import com.solrivo.android.main.activity.ActivityWordMatching;
import com.solrivo.android.main.activity.CategoryActivity;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.MCQActivity;
import com.solrivo.android.main.activity.QuizActivity;
import com.solrivo.android.main.activity.QuotesActivity;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.activity.WordBookActivity;
import com.solrivo.android.main.dynamic.LiveService;
import com.solrivo.android.main.flashcard.FlashCardActivity;
import com.solrivo.android.main.receiver.SimpleWidgetProvider;
import com.solrivo.android.main.receiver.WordOfTheDay;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.view.CustomFontTextView;
import com.tithi.android.japanese.R;
import database.Database;
import dialog.BottomSheetDialog;
import downloader.DownloadCallback;
import drawable.HelpBackground;
import f6.ThemeIcons;
import h5.ClickableMovementMethod;
import h5.ClickableWordSpan;
import index.WordIndex;
import index.WordIndexBuilder;
import listener.Callback;
import model.BackupFileInfo;
import model.Choice;
import model.DailyWordItem;
import model.DateRange;
import model.DefaultWordEntry;
import model.DerivedItem;
import model.ExampleItem;
import model.ExportData;
import model.HeaderItem;
import model.Item;
import model.LanguageOption;
import model.ListItem;
import model.OptionItem;
import model.Question;
import model.QuizConfig;
import model.ReminderTime;
import model.SpellingConfig;
import model.TextItem;
import model.TextPair;
import model.TodayRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import p5.ReminderTimeComparator;
import theme.ColorConstants;
import theme.ThemeColors;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.BreakIterator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressWarnings("deprecation")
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
            {"morgan_derived_word", "ext_derived", "id1", ""},
            {"morgan_verb_form_derived", "ext_verb_form", "id1", ""},
            {"morgan_verb_form_original", "ext_verb_form", "id2", ""}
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
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Above API 22, setExactAndAllowWhileIdle lets the alarm fire during Doze. Older releases
        // only have set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without the exact-alarm permission the fallback is an inexact one-time alarm at
                // 'when', so delivery time can drift; as with the exact one, its firing sets the next.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
                } else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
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
                // Create a FileOutputStream to actually write the file to device; it is closed
                // also when reading or writing fails
                try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    byte[] buff = new byte[102400];
                    int len;
                    // Write the contents of the ZipEntry to the file on the device
                    while((len = zipInputStream.read(buff)) >= 0) {
                        fileOutputStream.write(buff, 0, len);
                    }

                    fileOutputStream.flush();
                }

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
        entry.setQuery(query);
        if (idIndex != -1) {
            entry.setWordId(cursor.getInt(idIndex));
        }
        if (phoneticIndex != -1) {
            entry.setPhonetic(cursor.getString(phoneticIndex));
        }
        entry.setWord(word);
        if (meaningIndex != -1) {
            entry.setMeaning(cursor.getString(meaningIndex));
        }
        if (usageIndex != -1) {
            entry.setPronunciation(cursor.getString(usageIndex));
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
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, 0,
                            new Intent(context, WordOfTheDay.class).setAction("0"), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                            : PendingIntent.getBroadcast(context, 0,
                            new Intent(context, WordOfTheDay.class).setAction("0"), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // Request code 0 is for reminder-time alarms; scheduleWordOfTheDay uses code 1, so the
            // two alarms do not replace each other.
            scheduleAlarm(context, nextScheduledTime,
                    new Intent(context, WordOfTheDay.class), 0);
        }
    }

    public static int getThemeBackgroundColor(Context context) {
        if (Util.isNotBlackTheme(context)) {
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
        Util.setStartOfDay(calendar);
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
            Cursor cursor = db.query("SELECT details FROM second WHERE meaning = '"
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
                        .getAbsolutePath().split(File.separator);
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

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    // Text with a space, tab or line break in it is a phrase, searched word by word.
    public static boolean isPhrase(String text, Context context) {
        return !hasNoWhitespace(text.trim());
    }

    // Pref "b72" makes every search run word by word.
    public static boolean isSplitSearchEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "b72", false);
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
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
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
                .query("SELECT meaning FROM words where word ='"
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
        Cursor cursor = db.query("SELECT name FROM 'sqlite_master' WHERE type='table' AND name='" + tableName + "'");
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
        // The device's light dialog theme is used for the standard theme and its dark one otherwise.
        int alertTheme = Util.isNotBlackTheme(context) ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK;
        return new AlertDialog.Builder(context, alertTheme);
    }

    public static void showAlert(Activity activity, String message) {
        try {
            createAlertDialogBuilder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
                Cursor cursor = db.query(candidate);
                if (cursor != null && cursor.moveToFirst()) {
                    TextItem entry = new TextItem();
                    populateEntry(entry, cursor, query);
                    cursor.close();
                    try {
                        List<String> details = Util.getSecondDetails(query, db);
                        if (details.size() > 0) {
                            entry.setSubtitle(Arrays.toString(details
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
                || PreferenceStore.getBoolean(context, "k46", AppConstants.DEFAULT_WORD_REMINDERS)
                || PreferenceStore.getBoolean(context.getApplicationContext(), "b5", false)
                || PreferenceStore.getBoolean(context.getApplicationContext(), "b46", false)
                || PreferenceStore.getBoolean(context.getApplicationContext(), "b48", false)
                || PreferenceStore.getBoolean(context, "b13", AppConstants.DEFAULT_KEEP_RUNNING);
    }

    public static List getWordsColumnNames(Database db) {
        if (db == null)
            return null;
        List columnNames = new ArrayList();
        Cursor cursor = db.query("PRAGMA table_info(words)");
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex("name");
            do {
                if (nameIndex > -1) {
                    columnNames.add(cursor.getString(nameIndex));
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return columnNames;
    }

    public static TextView createTextView(String text, int defaultColor, Context context) {
        TextView textView;
        try {
            textView = new CustomFontTextView(context);
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getSectionColor(text, defaultColor, context));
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
            cursor = db.query(query);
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

    /**
     * Appends the word and a space to the builder, then a parenthesised meaning or word when one
     * is found. It returns the new entry, or null when the word is too short, contains a digit, is
     * a duplicate or has no match.
     */
    public static TextPair appendWordMeaning(String word, int minLength, Database database, StringBuilder builder,
            List<TextPair> found, boolean skipDuplicates, Map<String, TextPair> cache) {
        if (word == null) {
            return null;
        }
        builder.append(word);
        builder.append(" ");
        // Words shorter than minLength are still appended, just not looked up.
        if (word.length() < minLength) {
            return null;
        }
        int length = word.length();
        boolean punctuated = false;
        int index = 0;
        int hasDigit;
        // Scans for any digit. One digit anywhere, as in "abc1", is enough to skip the lookup.
        while (true) {
            if (index >= length) {
                hasDigit = 0;
                break;
            }
            if (Character.isDigit(word.charAt(index))) {
                hasDigit = 1;
                break;
            }
            index++;
        }
        if (hasDigit != 0) {
            return null;
        }
        TextPair entry;
        if (cache == null) {
            entry = null;
        } else {
            entry = cache.get(word);
        }
        // With skipDuplicates, a word already in the cache is appended bare, with no annotation,
        // and is not reported again.
        if (skipDuplicates && entry != null) {
            return null;
        }
        // A cached miss (the word without a meaning) adds no annotation, as the first miss adds none.
        if (entry != null && entry.getSecond() == null) {
            return null;
        }
        if (entry == null) {
            String meaning = findMeaning(word, database);
            if (meaning != null) {
                entry = new DefaultWordEntry(word, meaning);
                builder.append(" (");
                builder.append(meaning);
                builder.append(") ");
            } else {
                // Fall back to a reverse lookup by meaning
                List<String> words = getSecondDetails(word, database);
                if (words.size() > 0) {
                    entry = new DefaultWordEntry(words.get(0), word);
                    builder.append(" (");
                    builder.append(words.get(0));
                    builder.append(") ");
                }
            }
        } else if (!entry.getFirst().equalsIgnoreCase(word)
                && (!word.endsWith(",") && !word.endsWith("?") && !word.endsWith("!") ? !word.endsWith(".") : punctuated)) {
            builder.append(" (");
            builder.append(entry.getFirst());
            builder.append(") ");
        } else {
            builder.append(" (");
            builder.append(entry.getSecond());
            builder.append(") ");
        }
        // Misses are cached as an entry holding only the word, so later calls return at the cached
        // miss check above instead of querying the database again.
        if (entry == null) {
            if (cache != null) {
                cache.put(word, new DefaultWordEntry(word));
            }
            return null;
        }
        if (cache != null) {
            cache.put(word, entry);
        }
        // The duplicate check relies on the equals of the entry objects.
        if (skipDuplicates && found != null && found.contains(entry)) {
            return null;
        }
        if (found != null) {
            found.add(entry);
        }
        return entry;
    }

    private static List<String> readFirstColumnStrings(Cursor cursor) {
        ArrayList<String> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns 1 or 0 rather than a boolean. An item whose getType throws is skipped, not treated
     * as a match.
     */
    public static int hasItemOfType(List<ListItem> items, int type) {
        for (int index = 0; index < items.size(); index++) {
            try {
                if (items.get(index).getType() == type) {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Counts the items of the given type.
     */
    public static int countItemsOfType(List<Item> items, int type) {
        int count = 0;
        for (Item item : items) {
            if (item.getType() == type) {
                count++;
            }
        }
        return count;
    }

    public static void applyTextSize(Context context, TextView... views) {
        try {
            for (TextView view : views) {
                if (view != null) {
                    // The stored size is in raw pixels.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.getInstance(context).textSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TextPair getWordOfTheDay(Context context, Database database) {
        // If no word of the day is stored yet, it is generated once and then read back. The
        // meaning is always read from its own key.
        String word = PreferenceStore.getString(context, "k44", null);
        if (word == null) {
            updateWordOfTheDay(database, context);
            word = PreferenceStore.getString(context, "k44", null);
        }
        return new TextPair(word, PreferenceStore.getString(context, "k45", null));
    }

    public static int getThemeOverlayColor(Context context) {
        int themeIndex = getCurrentThemeIndex(context);
        // Themes 13 and 14 get the light overlay colour; every other theme gets the dark one.
        if (themeIndex != 14 && themeIndex != 13) {
            return context.getResources().getColor(R.color.black15PercentColor);
        }
        return context.getResources().getColor(R.color.white80PercentColor);
    }

    public static List<Item>[] buildLabeledItemLists(String[] labels, String text) {
        ArrayList[] lists = new ArrayList[labels.length];
        for (int index = 0; index < labels.length; index++) {
            lists[index] = new ArrayList<>();
            lists[index].add(new ListItem(5, labels[index] + ": " + text));
        }
        return lists;
    }

    public static void setCalendarFromPicker(Calendar calendar, DatePicker picker) {
        // DatePicker and Calendar both count months from 0, so no offset is needed.
        calendar.set(Calendar.YEAR, picker.getYear());
        calendar.set(Calendar.MONTH, picker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
    }

    // Moves the word's antonyms to the front of the list
    private static List<String> prependAntonyms(List<String> words, Database database, int wordId) {
        ArrayList<String> antonyms = new ArrayList<>();
        try {
            // The antonym value is a bracketed list of quoted items. The first and last character
            // are stripped from the whole value and from each comma-separated part, so
            // ["hot","warm"] gives hot and warm before capitalizeWord.
            Cursor cursor = database.query("SELECT antonym from words WHERE wordid = " + wordId + " limit 0,1");
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(0);
                cursor.close();
                if (value != null) {
                    String[] parts = value.substring(1, value.length() - 1).split(",");
                    for (int index = 0; index < parts.length; index++) {
                        antonyms.add(capitalizeWord(parts[index].substring(1, parts[index].length() - 1)));
                    }
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (antonyms.size() > 0) {
            // Walking backwards puts the first antonym at index 0. Removing each one first keeps a
            // word from appearing twice.
            for (int index = antonyms.size() - 1; index >= 0; index--) {
                String antonym = antonyms.get(index);
                words.remove(antonym);
                words.add(0, antonym);
            }
        }
        return words;
    }

    public static int findWordId(String word, Database database) {
        return queryFirstInt(new StringBuilder("select wordid from words where word='").append(escapeSqlQuote(capitalizeWord(word)))
                .append("' limit 0,1").toString(), database);
    }

    public static void launchPackage(String packageName, Context context) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    // File names look like month_day_year_hour_minute_second[_number].extension
    public static void fillBackupFileInfo(BackupFileInfo info, String fileName, long size) {
        String extension;
        try {
            extension = fileName.substring(fileName.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        info.setSize(size);
        // Only the ".wod" test includes the dot; the other suffixes match on their letters alone.
        info.setType(extension.endsWith("fvt") ? "Favorite"
                : extension.endsWith("hst") ? "History"
                : extension.endsWith(".wod") ? "Log View"
                : extension.endsWith("srt") ? "Subtitle"
                : extension.endsWith("txt") ? "Text"
                : extension.endsWith("pfs") ? "Preference" : extension.endsWith("usr") ? "User Word" : "Unknown");
        String[] parts = fileName.substring(0, fileName.lastIndexOf(".")).split("_");
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves the milliseconds and other unset fields at zero, so equal names
        // give equal times.
        calendar.clear();
        calendar.set(Calendar.YEAR, Integer.parseInt(parts[2]));
        // Months are stored from 1 in the name, so 1_2_3_4_5_6.fvt sets Calendar month 0.
        calendar.set(Calendar.MONTH, Integer.parseInt(parts[0]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[1]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[3]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[4]));
        calendar.set(Calendar.SECOND, Integer.parseInt(parts[5]));
        // The optional seventh part becomes the version; for 1_2_3_4_5_6_7.fvt the version is 7.
        if (parts.length > 6) {
            info.setVersion(Integer.parseInt(parts[6]));
        }
        info.setTime(calendar.getTimeInMillis());
    }

    public static List<String> getRelatedWords(Database database, int wordId) {
        // LinkedHashSet drops repeated words but keeps the order the query returned them in.
        Set set = new LinkedHashSet<>();
        try {
            Cursor cursor = database.query("select word from lexlinks,words where synset1id in (SELECT synsetid from senses where wordid="
                    + wordId + ") and word2id=wordid");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    set.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList list = new ArrayList<>(set);
        prependAntonyms(list, database, wordId);
        return list;
    }

    /**
     * Stores the name in preferences, then returns the existing row id or the id of a newly
     * inserted row. An empty or null name returns -1 and stores nothing.
     */
    public static int getOrCreateUserId(Database database, String name, Context context) {
        if (name != null && !name.isEmpty()) {
            PreferenceStore.putString(context, "k52", name);
            Cursor cursor = database.query("select _id from usertbl where name='" + escapeSqlQuote(name) + "'");
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.close();
                return id;
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            // The row id from insert is narrowed to int.
            int id = (int) database.insert("usertbl", values);
            if (cursor != null) {
                cursor.close();
            }
            return id;
        }
        return -1;
    }

    public static void openAppSettings(Context context, String packageName) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the general application list when no activity handles the per-package
            // details screen.
            context.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
        }
    }

    public static void setFloatingImageAlpha(Context context, ImageView view, int transparency) {
        // A transparency of 0 uses the resource directly. Otherwise the alpha scales from 0 to
        // 255; for example, transparency 40 gives opacity 60 and alpha 60*255/100 = 153.
        int opacity = 100 - transparency;
        if (opacity == 100) {
            view.setImageResource(R.drawable.floating);
            return;
        }
        try {
            Drawable drawable = context.getResources().getDrawable(R.drawable.floating);
            Bitmap bitmap = drawableToBitmap(drawable);
            // With no intrinsic width the unmodified bitmap is shown.
            if (drawable.getIntrinsicWidth() > 0) {
                int alpha = opacity * 255 / 100;
                int intrinsicWidth = drawable.getIntrinsicWidth();
                // The bitmap is square, with the intrinsic width used for both sides.
                Bitmap translucent = Bitmap.createBitmap(intrinsicWidth, intrinsicWidth, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(translucent);
                canvas.drawARGB(0, 0, 0, 0);
                Paint paint = new Paint();
                paint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                bitmap = translucent;
            }
            view.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotNull
    public static String getApkPath(@Nullable PackageManager manager, @Nullable String packageName) {
        try {
            return manager.getApplicationInfo(packageName, 0).publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int queryFirstInt(String sql, Database database) {
        // Returns -1 when there is no row or the query throws.
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = database.query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {}
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public static String getSelectedListName(Context context) {
        // The default of 1 selects history; any value above 3 shows "GRE".
        int selection = PreferenceStore.getInt(context, "k101", 1);
        if (selection == 0) {
            return context.getString(R.string.favorite);
        }
        if (selection == 1) {
            return context.getString(R.string.history);
        }
        if (selection == 2) {
            return context.getString(R.string.log_view);
        }
        if (selection == 3) {
            return "TOEFL";
        }
        return "GRE";
    }

    public static void openAppOrStore(String packageName, Context context) {
        if (isPackageInstalled(context, packageName)) {
            launchPackage(packageName, context);
            return;
        }
        openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    // Opens the full version app, or its store page when it is not installed.
    public static void openOrDownload(Activity activity) {
        openAppOrStore("com.mobtop.android." + getLanguageName(), activity);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static List<Integer> queryIntList(String sql, Database database) {
        ArrayList<Integer> list = new ArrayList<>();
        try {
            Cursor cursor = database.query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(Integer.valueOf(cursor.getInt(0)));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static TextView createTextView(Context context, String text, float textSize, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return view;
    }

    public static int getChipStyle(Context context) {
        return isNotBlackTheme(context) ? R.style.white_style : R.style.black_style;
    }

    // A rounded label outlined and written in the given colour.
    public static View createChip(Context context, String text, int color, int style) {
        TextView chip = new TextView(new ContextThemeWrapper(context, style));
        chip.setText(text);
        chip.setTextColor(color);
        int padding = dpToPxInt(context.getResources(), 8);
        chip.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(context.getResources(), 16));
        background.setStroke(dpToPxInt(context.getResources(), 1), color);
        chip.setBackground(background);
        return chip;
    }

    public static void openLanguageApp(Context context) {
        // The package name is built from the fixed prefix plus getLanguageName().
        openAppOrStore("com." + "sampleapps" + ".android." + getLanguageName(), context);
    }

    public static String buildDirectoryPath(String name, String parent) {
        String path = new StringBuilder(parent).append(File.separator).append(name).toString();
        ensureDirectory(path);
        return path;
    }

    public static void collectBackupFiles(String directory, List<String> files) {
        if (directory == null) {
            return;
        }
        File[] entries = new File(directory).listFiles();
        if (entries == null) {
            return;
        }
        for (File file : entries) {
            if (file != null) {
                if (file.isDirectory()) {
                    collectBackupFiles(file.getAbsolutePath(), files);
                }
                // Only these five backup suffixes are collected; .srt and .txt files are not. A
                // directory whose name ends in one of them is also added.
                if (file.getName().endsWith(".hst") || file.getName().endsWith(".fvt")
                        || file.getName().endsWith(".wod") || file.getName().endsWith(".pfs")
                        || file.getName().endsWith(".usr")) {
                    files.add(file.getAbsolutePath());
                }
            }
        }
    }

    public static void setStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static String getBackupDirectory(Context context) {
        String path = new StringBuilder(PreferenceStore.getString(context, "k61", StorageHelper.getDefaultDirectory(context))).append(File.separator)
                .append("Application Backup").toString();
        ensureDirectory(path);
        return path;
    }

    public static String getLauncherActivityName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(context.getPackageName())) {
                return info.activityInfo.name;
            }
        }
        return null;
    }

    // Builds "type: words" lines from the word's encoded JSON meaning, ordered by the word's type priority
    public static String getWordDefinitions(String word, Database database) {
        Cursor cursor = database.query(new StringBuilder("SELECT * FROM words where word ='").append(escapeSqlQuote(capitalizeWord(word)))
                .append("' limit 0,1;").toString());
        TextItem item;
        if (cursor != null && cursor.moveToFirst()) {
            int wordIdIndex = cursor.getColumnIndex("wordid");
            int wordIndex = cursor.getColumnIndex("word");
            int mpingIndex = cursor.getColumnIndex("mping");
            int meaningIndex = cursor.getColumnIndex("meaning");
            int pronunciationIndex = cursor.getColumnIndex("ucharon");
            item = new TextItem();
            if (wordIndex != -1) {
                item.setWord(cursor.getString(wordIndex));
            }
            if (wordIdIndex != -1) {
                item.setWordId(cursor.getInt(wordIdIndex));
            }
            if (mpingIndex != -1) {
                item.setPhonetic(cursor.getString(mpingIndex));
            }
            if (meaningIndex != -1) {
                item.setMeaning(cursor.getString(meaningIndex));
            }
            if (pronunciationIndex != -1) {
                item.setPronunciation(cursor.getString(pronunciationIndex));
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            item = null;
        }
        JSONArray array;
        try {
            if (item.getMeaning() == null) {
                return null;
            }
            byte[] bytes = item.getMeaning().getBytes();
            // The stored meaning is transformed in place before it is read as UTF-8 JSON.
            xorBytes(bytes);
            String decoded = new String(bytes, "UTF-8");
            array = new JSONArray(decoded);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (array.length() > 0) {
            try {
                HashMap map = new HashMap<>();
                List<Integer> types = queryIntList("select wordtype from wrd_serial where wordid=" + item.getWordId() + " order by priority",
                        database);
                StringBuilder builder = new StringBuilder();
                int position = 0;
                for (int index = 0; index < array.length(); index++) {
                    // Each group is [type, id, id, ...]. For example, [3, 10, 12] maps type 3 to
                    // the words for ids "10,12". A group holding only the type makes substring(0,
                    // -1) throw, and the whole method returns null.
                    JSONArray group = (JSONArray) array.get(index);
                    int type = group.getInt(0);
                    StringBuilder ids = new StringBuilder();
                    for (int idIndex = 1; idIndex < group.length(); idIndex++) {
                        ids.append(group.getInt(idIndex));
                        ids.append(",");
                    }
                    String words = getSecondMeanings(ids.substring(0, ids.length() - 1), database);
                    // A later group with the same type replaces an earlier one.
                    map.put(type, words);
                }
                if (map.size() == 0) {
                    return null;
                }
                ArrayList orderedTypes = (ArrayList) types;
                if (orderedTypes.size() > 0) {
                    for (; position < orderedTypes.size(); position++) {
                        String words = (String) map.get(orderedTypes.get(position));
                        if (words != null) {
                            builder.append(getPartOfSpeechName(((Integer) orderedTypes.get(position)).intValue()));
                            builder.append(": ");
                            builder.append(words);
                            builder.append("\n");
                        }
                        // Removing every listed type, printed or not, leaves only the types
                        // missing from wrd_serial for the next loop. Those follow HashMap order.
                        map.remove(orderedTypes.get(position));
                    }
                }
                for (Integer type : (Set<Integer>) map.keySet()) {
                    String words = (String) map.get(type);
                    if (words != null) {
                        builder.append(getPartOfSpeechName(type.intValue()));
                        builder.append(": ");
                        builder.append(words);
                        builder.append("\n");
                    }
                }
                return builder.toString().trim();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void collectBackupFilesByType(String directory, List<String> historyFiles, List<String> favoriteFiles,
            List<String> logFiles, List<String> preferenceFiles, List<String> userWordFiles) {
        File[] entries = new File(directory).listFiles();
        if (entries == null) {
            return;
        }
        for (File file : entries) {
            if (file != null) {
                // Only readable directories are descended into.
                if (file.isDirectory() && file.canRead()) {
                    collectBackupFilesByType(file.getAbsolutePath(), historyFiles, favoriteFiles, logFiles, preferenceFiles,
                            userWordFiles);
                }
                if (file.getName().endsWith(".hst")) {
                    historyFiles.add(file.getAbsolutePath());
                } else if (file.getName().endsWith(".fvt")) {
                    favoriteFiles.add(file.getAbsolutePath());
                } else if (file.getName().endsWith(".wod")) {
                    logFiles.add(file.getAbsolutePath());
                } else if (file.getName().endsWith(".pfs")) {
                    preferenceFiles.add(file.getAbsolutePath());
                } else if (file.getName().endsWith(".usr")) {
                    userWordFiles.add(file.getAbsolutePath());
                }
            }
        }
    }

    public static void setSpeechLanguage(TextToSpeech speech, Context context) {
        if (speech == null) {
            return;
        }
        try {
            int accent = PreferenceStore.getInt(context, "b32", 2);
            // Preference value 2 (the default) uses plain English, 0 uses US English, and any
            // other value uses Locale("en", "UK").
            speech.setLanguage(accent == 2 ? new Locale("en") : accent == 0 ? new Locale("en", "US") : Locale.UK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TextPair findFirstMatchingWord(String text, Database database) {
        if (database == null) {
            return null;
        }
        try {
            Iterator iterator = getWordVariants(text).iterator();
            while (iterator.hasNext()) {
                // Variants are tried in order, and the first one found in the table wins. Each
                // cursor is closed before the next query.
                Cursor cursor = database.query("select word,meaning from words where word='" + iterator.next()
                        + "' limit 0,1");
                if (cursor != null && cursor.moveToFirst()) {
                    TextPair pair = new TextPair(cursor.getString(0), cursor.getString(1));
                    cursor.close();
                    return pair;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static List<TextPair> readWordEntries(Cursor cursor) {
        ArrayList<TextPair> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            int wordIndex = cursor.getColumnIndex("word");
            // Meanings come from the b_meaning column, not meaning.
            int meaningIndex = cursor.getColumnIndex("b_meaning");
            do {
                list.add(new DefaultWordEntry(cursor.getString(wordIndex), cursor.getString(meaningIndex)));
            } while (cursor.moveToNext());
        }
        return list;
    }

    // Annotates each word of the sentence with its meaning; markup characters at the edges are kept outside the words
    private static String annotateSentence(String sentence, Database database, List<TextPair> found, int minLength,
            Map<String, TextPair> cache, boolean skipDuplicates) {
        StringBuilder builder = new StringBuilder();
        // Splitting on a single whitespace character leaves empty tokens between repeated spaces;
        // the loop below skips them.
        String[] tokens = sentence.split("\\s");
        if (tokens != null && tokens.length != 0) {
            if (tokens[0] != null) {
                String first = tokens[0];
                // Keeps the characters after the last markup character of the first token. The
                // part before is written out ahead of the words, so "<b>word" writes "<b>" and
                // looks up "word".
                char[] markers = {'<', '>', ',', '{', '}'};
                StringBuilder tail = new StringBuilder();
                char[] chars = first.toCharArray();
                int position = chars.length;
                outer: while (true) {
                    String cleaned;
                    if (--position >= 0) {
                        int markerIndex = 0;
                        while (true) {
                            if (markerIndex >= 5) {
                                tail = tail.insert(0, chars[position]);
                                continue outer;
                            }
                            if (chars[position] == markers[markerIndex]) {
                                cleaned = tail.toString();
                                break;
                            }
                            markerIndex++;
                        }
                    } else {
                        cleaned = tail.toString();
                    }
                    // A first word that ends in a markup character, as "Well," does, is kept
                    // whole and looked up like the words after it.
                    if (!cleaned.isEmpty() && !tokens[0].equals(cleaned)) {
                        // replace removes every occurrence of the cleaned text, not just the
                        // trailing one.
                        builder.append(tokens[0].replace(cleaned, ""));
                        tokens[0] = cleaned;
                    }
                    break;
                }
            }
            String suffix = null;
            if (tokens[tokens.length - 1] != null) {
                String last = tokens[tokens.length - 1];
                char[] markers = {'<', '>', ',', '{', '}'};
                StringBuilder head = new StringBuilder();
                char[] chars = last.toCharArray();
                int position = 0;
                // Keeps the characters before the first markup character of the last token. The
                // rest is appended after all words, so "word</b>" looks up "word" and ends with
                // "</b>".
                outer: while (true) {
                    String cleaned;
                    if (position < chars.length) {
                        int markerIndex = 0;
                        while (true) {
                            if (markerIndex >= 5) {
                                head.append(chars[position]);
                                position++;
                                continue outer;
                            }
                            if (chars[position] == markers[markerIndex]) {
                                cleaned = head.toString();
                                break;
                            }
                            markerIndex++;
                        }
                    } else {
                        cleaned = head.toString();
                    }
                    if (!tokens[tokens.length - 1].equals(cleaned)) {
                        suffix = tokens[tokens.length - 1].replace(cleaned, "");
                        tokens[tokens.length - 1] = cleaned;
                    }
                    break;
                }
            }
            for (String token : tokens) {
                if (token != null) {
                    String trimmed = token.trim();
                    if (!trimmed.isEmpty()) {
                        appendWordMeaning(trimmed, minLength, database, builder, found, skipDuplicates, cache);
                    }
                }
            }
            // The suffix goes last so closing markup stays after the word's annotation.
            if (suffix != null) {
                builder.append(suffix);
            }
            return builder.toString();
        }
        return builder.toString();
    }

    public static void collectFilesWithExtensions(String directory, List<String> files, String[] extensions) {
        if (directory == null) {
            return;
        }
        File[] entries = new File(directory).listFiles();
        if (entries == null) {
            return;
        }
        for (File file : entries) {
            if (file != null) {
                // Each file is added at most once, even when it matches several extensions.
                if (file.isDirectory() && file.canRead()) {
                    collectFilesWithExtensions(file.getAbsolutePath(), files, extensions);
                }
                String name = file.getName();
                for (String extension : extensions) {
                    if (name.endsWith(extension)) {
                        files.add(file.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets 23:59:59 using HOUR_OF_DAY, MINUTE and SECOND; the millisecond field is left as it is.
     */
    public static void setEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
    }

    public static DefaultWordEntry findWordEntry(String word, Database db) {
        // A null database gives null, the same as a word that matched nothing.
        if (db == null) return null;
        try {
            word = stripPunctuation(word);
            TextPair textPair = getWordDetails(db, word);
            if (textPair != null) {
                return new DefaultWordEntry(textPair.getFirst(), word);
            } else {
                // Fallback when the word is not a headword: treat the input as a meaning and
                // return the first English word that has it, keeping the input as the second
                // field.
                String query = "SELECT word from words where meaning= '" + escapeSqlQuote(word) + "' limit 0,1";
                Cursor cursor = db.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    String englishWord = cursor.getString(0);
                    cursor.close();
                    return new DefaultWordEntry(englishWord, word);
                } else {
                    if (cursor != null)
                        cursor.close();
                }
            }
        } catch (Exception e) {
            // Any failure during the lookup ends as a null result rather than an exception.
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> querySingleColumn(String query, Database db) {
        List<String> list = new ArrayList<String>();
        // A null database gives an empty list, but a query that throws gives null, so callers must
        // handle both.
        if (db == null) return list;
        Cursor cursor;
        try {
            cursor = db.query(query);
        } catch (Exception e) {
            return null;
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            return list;
        } catch (IllegalStateException e) {
            return list;
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    public static String formatTime(int hour, int minute) {
        // Zero-pads both fields to two digits, e.g. (9, 5) gives "09:05" and (14, 30) gives
        // "14:30".
        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute);
    }

    public static Cursor queryWordListMembership(Database db, String name, String method) {
        // method is placed between the column and the subquery, so "in" selects words also present
        // in wn_lwp_new and "not in" selects the rest.
        String query = ""
                + "select word,b_meaning"
                + " from " + name
                + " where word " + method + " "
                + "(select word FROM wn_lwp_new)";
        return db.query(query);
    }

    // Appends the meanings that other installed language apps of the same family give for the word.
    public static void appendMeaningsFromOtherApps(Context context, TextItem textItem) {
        // Preference "a9" turns this lookup off; it defaults to true, so it runs unless the user
        // has switched it off.
        if (!PreferenceStore.getBoolean(context, "a9", true))
            return;

        if (textItem == null) return;
        ContentResolver contentResolver = null;
        String meaning = null;
        String column = null;
        String uriCte = null;
        final String word = textItem.getWord();

        if (context != null) {
            contentResolver = context.getContentResolver();
            String langName = getLanguageName();
            StringBuilder meaningBuilder = new StringBuilder("");
            // Walks the 53 entries of LANGUAGE_NAMES and skips the one matching this app's own
            // language, so a word never gets its own meaning back as a foreign entry.
            for (int i = 0; i < 53; ++i) {
                uriCte = null;
                if (AppConstants.LANGUAGE_NAMES[i].equals(langName))
                    continue;
                column = "meaning";
                String packageName = "com." + "exampledev" + ".android." + AppConstants.LANGUAGE_NAMES[i];
                boolean isPackageInstalled = isPackageInstalled(context, packageName);
                if (isPackageInstalled) {
                    // Each installed sibling app exposes a "cte" table through its own provider
                    // authority, built from the same package name that was checked above.
                    uriCte = "content://" + packageName + ".provider.dataprovider/cte";
                    Uri cte = Uri.parse(uriCte);
                    String selection = "word='" + Util.escapeSqlQuote(Util.capitalizeWord(word)) + "'";
                    String[] selectionArgs = null;
                    String sortOrder = null;
                    Cursor cs = contentResolver.query(cte, new String[]{column}, selection
                            , selectionArgs, sortOrder);
                    meaning = null;
                    // Only the first matching row is used; a missing provider or a null cursor
                    // leaves this app without an entry.
                    if (cs != null && cs.moveToFirst()) {
                        meaning = cs.getString(0);
                    }
                    if (cs != null)
                        cs.close();
                    if (meaning != null) {
                        meaningBuilder.append(AppConstants.LANGUAGE_NAMES[i] + ": " + meaning);
                        meaningBuilder.append(", ");
                    }
                }
            }
            meaning = null;
            if (!meaningBuilder.toString().isEmpty()) {
                try {
                    // Drops the trailing ", " left by the last appended entry, so "fr: x, de: y, "
                    // becomes "fr: x, de: y".
                    meaning = meaningBuilder.substring(0, meaningBuilder.length() - 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (meaning == null)
            return;

        // Foreign meanings go on a new line below any other-app meaning already present, shown
        // apart from the entry's own meaning.
        if (textItem.getOtherMeaning() != null)
            textItem.setOtherMeaning(
                    textItem.getOtherMeaning() + "\n" + meaning);
        else
            textItem.setOtherMeaning(meaning);
    }

    public static ExportData createWordExport(Database db, String tableName, String prefix, String suffix, String path) {
        String folderPath = buildDirectoryPath(prefix, path);
        ExportData expData = new ExportData();
        Cursor cursor = null;
        // The "usr" export reads meaning under the alias b_meaning, so both kinds of export share
        // one column layout, and rows whose add_update is -1 are left out.
        if (suffix.equals("usr")) {
            cursor = db.query("select word,meaning as b_meaning from " + tableName + " where add_update!=-1");
        } else {
            cursor = db.query("select word,b_meaning,ins_time from " + tableName);
        }
        if (cursor != null) {
            int count = cursor.getCount();
            // An empty table, or a null cursor, gives a null result, so no file is named for an
            // empty export.
            if (count != 0) { // if there are words
                expData.setRowCount(count);
                expData.load(cursor);
                expData.setSource(prefix);
            } else {
                cursor.close();
                expData = null;
            }
        } else {
            expData = null;
        }
        if (expData != null && expData.getRowCount() > 0) {
            long datetime = System.currentTimeMillis();
            // Name is month_day_year_hour_minute_second, then the row count, then the suffix; with
            // 12 rows and suffix "usr" it ends in "_12.usr".
            String fileName = new SimpleDateFormat("MM_dd_yyyy_HH_mm_ss").format(new Date(datetime)) + "_" + expData.getRowCount() + "." + suffix;
            expData.setFile(new File(folderPath, fileName));
        }
        return expData;
    }

    private static Intent createFeedbackEmailIntent(Context c, String address, String subject, String body) {
        String insUpTime = null;
        try {
            PackageManager pm = c.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
            long insTime = packageInfo.firstInstallTime;
            long upTime = packageInfo.lastUpdateTime;
            insUpTime = new SimpleDateFormat("yy-MM-dd").format(new Date(insTime));

            // The update date is added only when it differs from the install date, so a
            // never-updated install shows a single date.
            if (insTime != upTime) {
                insUpTime += " " + new SimpleDateFormat("yy-MM-dd").format(new Date(upTime));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Subject carries version name and code, device, OS release and SDK level, preference
        // "k106" (default 1) and the install/update dates; those dates stay null if the package
        // lookup failed.
        String fullSubject = subject + " - " + getVersionName(c) + " (" + getVersionCode(c) + ") - " + getDeviceName()
                + " - " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT
                + ") - " + PreferenceStore.getInt(c, "k106", 1) + " - " + insUpTime;

        Intent intent = new Intent();
        // The "mailto:" data together with ACTION_SENDTO limits the chooser to email apps.
        intent.setData(Uri.parse("mailto:"));
        intent.setAction(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, "exampledev - " + fullSubject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    public static String getAllWordsAsText(Database db) {
        StringBuilder strB = new StringBuilder("");
        // Rows with add_update -1 are left out; each kept row becomes one "word : meaning" line.
        String query = "select word,meaning from words where add_update!=-1";
        Cursor cursor = db.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int indexWord = cursor.getColumnIndex("word");
            int indexMeaning = cursor.getColumnIndex("meaning");
            String word = "";
            String meaning = "";
            do {
                word = cursor.getString(indexWord);
                meaning = cursor.getString(indexMeaning);
                strB.append(word);
                strB.append(" : ");
                strB.append(meaning);
                strB.append("\n");
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return strB.toString();
    }

    public static List<TextPair> getWordsInList(Database db, String name) {
        return readWordEntries(queryWordListMembership(db, name, "in"));
    }

    public static void populateNativeAdView(View view, Object ad) {
        NativeAdView adView = (NativeAdView) view;
        // The view is made visible first so a reused view that was hidden for an earlier null ad
        // shows again; a null ad hides it.
        adView.setVisibility(View.VISIBLE);
        if (ad == null) {
            adView.setVisibility(View.GONE);
            return;
        }
        NativeAd nativeAd = (NativeAd) ad;
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // Each text asset is set inside its own try, so a missing view or wrong view type skips
        // only that asset.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        } catch (Exception e) {
        }
        try {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        } catch (Exception e) {
        }
        try {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } catch (Exception e) {
        }
        NativeAd.Image icon = nativeAd.getIcon();
        if (adView.getIconView() != null) {
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }
        // Price, store and advertiser are shown only when non-blank, and the star rating only when
        // present and not NaN; otherwise the view is hidden so stale values from a reused view do
        // not show.
        if (nativeAd.getPrice() != null && !nativeAd.getPrice().trim().isEmpty()) {
            try {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            } catch (Exception e) {
            }
        } else {
            try {
                adView.getPriceView().setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        if (nativeAd.getStore() != null && !nativeAd.getStore().trim().isEmpty()) {
            try {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            } catch (Exception e) {
            }
        } else {
            try {
                adView.getStoreView().setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        if (nativeAd.getStarRating() != null && !nativeAd.getStarRating().isNaN()) {
            try {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            try {
                adView.getStarRatingView().setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        if (nativeAd.getAdvertiser() != null && !nativeAd.getAdvertiser().trim().isEmpty()) {
            try {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            try {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        // The ad is attached after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);
    }

    public static ExportData createPreferenceExport(Context context, String path) {
        String folderPath = buildDirectoryPath("Preference", path);
        ExportData expData = new ExportData();
        // The row count is the number of keys in the default shared preferences.
        expData.setRowCount(PreferenceManager.getDefaultSharedPreferences(context).getAll().keySet().size());
        expData.setSource("Preference");
        long datetime = System.currentTimeMillis();
        String fileName = new SimpleDateFormat("MM_dd_yyyy_HH_mm_ss").format(new Date(datetime)) + "_" + expData.getRowCount() + ".pfs";
        expData.setFile(new File(folderPath, fileName));
        return expData;
    }

    public static CharSequence[] getNumberLabels() {
        // Gives the labels "1" to "4".
        CharSequence[] labels = new CharSequence[4];
        for (int i = 0; i < 4; ++i) {
            labels[i] = "" + (i + 1);
        }
        return labels;
    }

    private static String ensureDirectory(String path) {
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }

    public static List<TextPair> getWordsNotInList(Database db, String name) {
        return readWordEntries(queryWordListMembership(db, name, "not in"));
    }

    public static RemoteViews buildWidgetViews(Context context, Database db) {
        final RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.widget_view);

        int colorIndex = getCurrentThemeIndex(context);
        layout.setInt(R.id.widget_background, "setBackgroundColor",
                context.getResources().getColor(ThemeColors.BACKGROUND_COLORS[colorIndex]));

        colorIndex = getCurrentThemeIndex(context);
        layout.setInt(R.id.title_one, "setBackgroundColor",
                context.getResources().getColor(ThemeColors.TITLE_COLORS[colorIndex]));
        colorIndex = getCurrentThemeIndex(context);
        layout.setInt(R.id.title_two, "setBackgroundColor",
                context.getResources().getColor(ThemeColors.TITLE_COLORS[colorIndex]));

        TextPair textPair = null;
        // The entry is dereferenced at once, so getWordOfTheDay must not return null here.
        textPair = getWordOfTheDay(context, db);
        layout.setTextViewText(R.id.word_english, textPair.getFirst());
        layout.setTextViewText(R.id.word_bangla, textPair.getSecond());

        boolean hasGrammarActivity = true;
        Class<?> grammarActivityClass = null;
        // The grammar screen is looked up by name, and its button is wired only when that class
        // exists in the build.
        try {
            grammarActivityClass = Class.forName("com.solrivo.android.module_grmr.grammar.GrammarActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasGrammarActivity = false;
        }

        Class[] activityClasses = null;
        int[] ids = null;

        // activityClasses and ids are parallel arrays; the activity at index i opens on a tap of
        // view ids[i], so both lists must keep the same order and length.
        if (hasGrammarActivity) {
            activityClasses = new Class[]{
                    DictionaryActivity.class,
                    grammarActivityClass,
                    QuizActivity.class,
                    MCQActivity.class,
                    WordBookActivity.class,
                    QuotesActivity.class,
                    FlashCardActivity.class,
                    ActivityWordMatching.class,
            };
            ids = new int[]{R.id.home, R.id.grammar, R.id.quiz, R.id.mcq, R.id.category, R.id.quote, R.id.flash
                    , R.id.game};
        } else {
            activityClasses = new Class[]{
                    DictionaryActivity.class,
                    QuizActivity.class,
                    MCQActivity.class,
                    WordBookActivity.class,
                    QuotesActivity.class,
                    FlashCardActivity.class,
                    ActivityWordMatching.class,
            };
            ids = new int[]{R.id.home, R.id.quiz, R.id.mcq, R.id.category, R.id.quote, R.id.flash
                    , R.id.game};
        }

        int count = activityClasses.length;
        for (int i = 0; i < count; ++i) {
            Intent activityIntent = new Intent(context, activityClasses[i]);
            PendingIntent pendingIntent;
            // From Android S a PendingIntent must declare its mutability, so the flag is added
            // only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Every intent uses request code 0; they stay distinct PendingIntents because each
                // targets a different activity class.
                pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            layout.setOnClickPendingIntent(ids[i],
                    pendingIntent);
        }

        return layout;
    }

    public static String findMeaningByWordVariants(String word, Database db) {
        String meaning = null;
        if (db == null) return null;
        Set<String> set = getWordVariants(word);
        try {
            for (String variant : set) {
                // Empty variants are skipped, and the first variant that has a meaning wins.
                if (variant.equals(""))
                    continue;

                Cursor cs = db.query("SELECT meaning from words WHERE word = '" + variant
                        + "' limit 0,1");
                if (cs != null && cs.moveToFirst()) {
                    meaning = cs.getString(0);
                    cs.close();
                    break;
                } else {
                    if (cs != null)
                        cs.close();
                }
            }
        } catch (Exception e) {
        }
        return meaning;
    }

    private static Question createMcqQuestion(String word, String def, Database db) {
        String text = "What is the meaning of word '" + word + "'";
        List<String> related = getRelatedWords(db, word);
        // A placeholder keeps the related list from being empty.
        if (0 == related.size())
            related.add("habijabi-bua");
        List<Choice> choices = new ArrayList<>();
        choices.add(new Choice(def, false));
        // The correct answer is found again after the shuffle by matching its text.
        int[] correctAnswer = new int[1];
        fillWithRandomOptions(choices, related, db, "meaning");
        Collections.shuffle(choices);
        for (int i = 0; i < choices.size(); ++i) {
            if (def.equals(choices.get(i).getText())) {
                correctAnswer[0] = i;
                break;
            }
        }
        return new Question(text, choices, correctAnswer);
    }

    public static int fitTextSize(Context c, String text) {
        int width = getScreenWidth(c);
        Paint p = new Paint();
        int textSize = 20;
        p.setTextSize(textSize);
        float initialWidth = p.measureText(text);

        // Grows the size until the text reaches the screen width, then steps back one; shrinks
        // until it fits, then steps up one. E.g. if the text first reaches the width at size 27,
        // the result is 26. Text with no width keeps size 20.
        if (initialWidth > 0 && initialWidth < width) {
            do {
                ++textSize;
                p.setTextSize(textSize);
            } while (p.measureText(text) < width);
            --textSize;
        } else if (initialWidth > width) {
            while (initialWidth > width) {
                --textSize;
                p.setTextSize(textSize);
                initialWidth = p.measureText(text);
            }
            ++textSize;
        }

        return textSize;
    }

    private static void fillWithRandomOptions(List<Choice> choices, List<String> ignore
            , Database db, String colName) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < ignore.size(); ++i) {
            map.put(stripToUpperLetters(ignore.get(i)), stripToUpperLetters(ignore.get(i)));
        }
        for (Choice choice : choices) {
            map.put(choice.getText(), choice.getText());
        }
        String query;
        Cursor cursor;
        // Keeps drawing batches of 10 random meanings until there are four choices; values already
        // in the map are skipped, so each choice text appears once.
        while (choices.size() < 4) {
            query = "SELECT " + colName + " FROM words where meaning!='' ORDER BY RANDOM() LIMIT 10";
            cursor = db.query(query);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String data = cursor.getString(0);
                        if (!map.containsKey(data) && !map.containsKey(stripToUpperLetters(data))) {
                            choices.add(new Choice(data, false));
                            map.put(data, data);
                            if (choices.size() >= 4)
                                break;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cursor != null)
                cursor.close();
        }
    }

    // Text tabs get a medium font when selected; image tabs get a tint that depends on the theme.
    public static void highlightSelectedTab(int selected, ViewGroup group, boolean ignoreDayMode, Context context) {
        // Children that are not TextViews are cast to ImageButton, so the group must hold only
        // these two kinds.
        for (int i = 0; i < group.getChildCount(); ++i) {
            if (group.getChildAt(i) instanceof TextView) {
                TextView child = (TextView) group.getChildAt(i);
                if (i == selected) {
                    child.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                } else {
                    child.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
                }
            } else {
                ImageView child = (ImageButton) group.getChildAt(i);
                // The white theme takes precedence over day mode; ignoreDayMode makes a day-mode
                // theme use the regular selected and unselected colours.
                if (isWhiteThemeSelected(context)) {
                    if (i == selected) {
                        child.setColorFilter(context.getResources().getColor(R.color.black10PercentColor));
                    } else {
                        child.setColorFilter(context.getResources().getColor(R.color.black50PercentColor));
                    }
                } else if (!ignoreDayMode && isDayMode(context)) {
                    if (isDayMode(context)) {
                        if (i == selected) {
                            child.setColorFilter(getDaySelectedColor(context));
                        } else {
                            child.setColorFilter(getDayUnselectedColor(context));
                        }
                    } else if (i == selected) {
                        child.setColorFilter(getSelectedColor(context));
                    } else {
                        child.setColorFilter(getUnselectedColor(context));
                    }
                } else if (i == selected) {
                    child.setColorFilter(getSelectedColor(context));
                } else {
                    child.setColorFilter(getUnselectedColor(context));
                }
            }
        }
    }

    // Day mode is any theme but the black ones (13 and 14).
    public static boolean isDayMode(Context context) {
        return isNotBlackTheme(context);
    }

    // Tabs on a light background: the theme colour marks the selected one.
    public static int getDaySelectedColor(Context context) {
        return getThemeColor(context);
    }

    public static int getDayUnselectedColor(Context context) {
        return context.getResources().getColor(R.color.gray);
    }

    // Tabs on the theme colour or a black background: white marks the selected one.
    public static int getSelectedColor(Context context) {
        return context.getResources().getColor(R.color.white);
    }

    public static int getUnselectedColor(Context context) {
        return context.getResources().getColor(R.color.white25PercentColor);
    }

    public static String findMeaning(String word, Database db) {
        if (word != null && db != null) {
            String escaped = escapeSqlQuote(capitalizeWord(word));
            // A blank word returns null without running a query.
            if (escaped.trim().equals("")) {
                return null;
            }
            Cursor cursor = db.query("SELECT meaning from words WHERE word = '" + escaped + "' limit 0,1");
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    String meaning = cursor.getString(0);
                    cursor.close();
                    return meaning;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String escapeSqlQuote(String s) {
        // Doubles each single quote for use inside a SQL string literal, e.g. "it's" becomes
        // "it''s".
        return s.contains("'") ? s.replaceAll("'", "''") : s;
    }

    public static void runInBackground(Context context, DownloadCallback task) {
        // Each call starts a new thread; nothing here limits how many run at once.
        new Thread(new BackgroundRunnable(context, task)).start();
    }

    public static void showTimePicker(Context context, int hour, int minute, TimePickerDialog.OnTimeSetListener listener) {
        int style = isDayMode(context) ? R.style.MyTimePickerDialogStyle : R.style.MyTimePickerDialogDarkStyle;
        // The final false makes the picker use the 12-hour clock.
        new TimePickerDialog(context, style, listener, hour, minute, false).show();
    }

    public static String getDefinitionText(String word, Database db) {
        Cursor c = null;

        // word is trimmed here, so it must be non-null whenever db is non-null.
        if (db != null && !word.trim().equals("")) {

            int wordId = findWordId(word, db);

            // -1 means the word was not found, and the result is then null.
            if (wordId != -1) {

                StringBuilder strB = new StringBuilder("");
                strB.append("select wordtype ")
                        .append("from wrd_serial ")
                        .append("where wordid=")
                        .append(wordId)
                        .append(" order by priority limit 0,1");

                String query = strB.toString();
                List<Integer> types = queryIntList(query, db);

                strB = new StringBuilder("");

                // With no entry in wrd_serial, sense 1 of any part of speech is used; otherwise
                // sense 1 is restricted to the highest-priority word type.
                if (types.size() == 0) {
                    strB.append("select definition,senses.synsetid as synsetid ")
                            .append("from senses,synsets ")
                            .append("where senses.wordid=")
                            .append(wordId)
                            .append(" and senses.synsetid=synsets.synsetid ")
                            .append("and sensenum =1");
                } else {
                    strB.append("select definition,senses.synsetid as synsetid ")
                            .append("from senses,synsets ")
                            .append("where senses.wordid=")
                            .append(wordId)
                            .append(" and senses.synsetid=synsets.synsetid ")
                            .append("and sensenum =1")
                            .append(" and pos = ")
                            .append(types.get(0));
                }

                query = strB.toString();

                c = db.query(query);
            }
        }

        String definition = null;
        String sample = null;
        if (c != null && c.moveToFirst()) {
            definition = c.getString(0);
            sample = getSynsetSample(c.getInt(1), db);
            if (sample != null)
                sample = sample.replaceAll("::", "; ");
            c.close();
            if (sample == null) {
                return definition;
            } else {
                // The result is "definition. sample" when a sample exists, otherwise the
                // definition alone.
                return definition + ". " + sample;
            }
        }
        if (c != null)
            c.close();

        return null;
    }

    /**
     * Sorts rows of ext_derived into three lists: index 0 holds id2 values 2 to 5, index 1
     * holds id2 == 1 prefixed with "Plural: ", and index 2 holds every other id2. All three lists
     * always exist, so callers can index 0..2 even when nothing matched.
     */
    public static List<List<String>> getDerivedWordGroups(int wordId, Database database) {
        List group;
        Cursor cursor;
        ArrayList groups = new ArrayList();
        groups.add(0, new ArrayList());
        groups.add(1, new ArrayList());
        groups.add(2, new ArrayList());
        try {
            // id1 is stored 333 below the wordid, so wordId = 340 looks up id1 = 7. Ordering by id2
            // keeps each list in id2 order.
            cursor = database.query("select word,id2 from ext_derived where id1=" + (wordId - 333) + " order by id2");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id2 = cursor.getInt(1);
                    if (id2 == 1) {
                        ((List) groups.get(1)).add("Plural: " + cursor.getString(0));
                    } else if (id2 < 2 || id2 > 5) {
                        ((List) groups.get(2)).add(cursor.getString(0));
                    } else {
                        ((List) groups.get(0)).add(cursor.getString(0));
                    }
                } while (cursor.moveToNext());
            }
            // A query error skips straight to the catch, so the lists filled so far are still
            // returned.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first two plural entries are compared, so an identical pair collapses to one.
        // Later duplicates, or ones that are not adjacent, are kept.
        group = (List) groups.get(1);
        if (group.size() >= 2 && ((String) group.get(0)).equals(group.get(1))) {
            group.remove(1);
        }
        return groups;
    }

    /**
     * Rebuilds the words table with the given columns minus columnsToDrop, dropping every table
     * named in tablesToDrop. The steps must run in this order: create words_new, copy the rows, drop words, then
     * rename. Renaming before the drop would clash with the existing table name.
     */
    public static void rebuildWordsTable(Context context, List<String> tablesToDrop, List<String> columnsToDrop, List<String> columns, boolean keepIndexes, List<String> extraStatements) {
        Database database = openDatabase(context);
        Iterator<String> it = tablesToDrop.iterator();
        while (it.hasNext()) {
            database.execSQL("drop table " + it.next());
        }
        if (columnsToDrop != null) {
            columnsToDrop.size();
        }
        // Only wordid gets a special type; every other column is created as text.
        HashMap<String, String> columnTypes = new HashMap<>();
        columnTypes.put("wordid", "INTEGER PRIMARY KEY AUTOINCREMENT");
        // This removes the columns from the caller's columns list itself. The same filtered list
        // is then used for both the create and the copy. For example, columns = [wordid, word,
        // meaning] and columnsToDrop = [meaning] gives "wordid INTEGER PRIMARY KEY
        // AUTOINCREMENT,word text".
        columns.removeAll(columnsToDrop);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            String type = columnTypes.get(columns.get(i)) == null ? "text" : columnTypes.get(columns.get(i));
            sb.append(columns.get(i) + " " + type);
            if (i < columns.size() - 1) {
                sb.append(",");
            }
        }
        StringBuilder createSql = new StringBuilder().append("create table if not exists ").append("words_new").append("(");
        createSql.append(sb.toString());
        createSql.append(")");
        database.execSQL(createSql.toString());
        // Copying by explicit column names keeps values aligned even though words_new has fewer
        // columns than words.
        database.execSQL("INSERT INTO words_new(" + TextUtils.join(", ", columns) + ") SELECT " + TextUtils.join(", ", columns) + " FROM words;");
        database.execSQL("drop table words");
        // The named indexes are dropped only when keepIndexes is false.
        if (!keepIndexes) {
            for (int i = 0; i < indexSpecs.length; i++) {
                database.execSQL(new StringBuilder("drop index ").append(indexSpecs[i][0]).toString());
            }
        }
        database.execSQL("ALTER TABLE words_new RENAME TO words;");
        // When synsets was among the dropped tables, rows left without a meaning are removed.
        if (tablesToDrop.contains("synsets")) {
            database.execSQL("delete from words where meaning is NULL");
        }
        if (!tableExists(database, "second")) {
            database.execSQL("drop table b_only");
        }
        // Records under "b64" which table the rest of the app should read: b_only if it survived,
        // otherwise words.
        if (tableExists(database, "b_only")) {
            PreferenceStore.putString(context, "b64", "b_only");
        } else {
            PreferenceStore.putString(context, "b64", "words");
        }
        // The extra statements run last, after the rename, so they see the final words table.
        for (String statement : extraStatements) {
            database.execSQL(statement);
        }
        // Reopened, so that no query compiled for the old words table, such as a search's
        // "SELECT *", keeps reading its old columns
        database.close();
        database.open();
    }

    public static void setThemeIconSize(Context context, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.theme_icon);
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.theme_icon);
        view.setLayoutParams(layoutParams);
    }

    public static GradientDrawable createFacebookBackground(Context context) {
        getThemeColor(context);
        int color = context.getResources().getColor(R.color.facebook);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(1, color);
        return gradientDrawable;
    }

    /**
     * Returns the epoch milliseconds of the next reminder, or -1 when reminders are off or none is
     * enabled. Reminders are checked in list order, and the first enabled one still ahead today
     * wins.
     */
    private static long getNextReminderTime(Context context) {
        long nextTime = -1;
        if (!PreferenceStore.getBoolean(context, "k46", AppConstants.DEFAULT_WORD_REMINDERS)) {
            return -1L;
        }
        List<ReminderTime> reminderTimes = getReminderTimes(context);
        long currentTimeMillis = System.currentTimeMillis();
        long firstEnabledTime = -1L;
        for (int i = 0; i < reminderTimes.size(); i++) {
            if (reminderTimes.get(i).isEnabled()) {
                String[] parts = reminderTimes.get(i).getTime().split(":");
                Calendar calendar = Calendar.getInstance();
                // The time text is expected as "HH:mm".
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.getTimeInMillis() > currentTimeMillis) {
                    return calendar.getTimeInMillis();
                }
                // When every enabled time has passed today, the first enabled one is moved to
                // tomorrow. For example, with 08:00 and 20:00 at 21:00, the result is 08:00 plus
                // 86,400,000 ms.
                if (firstEnabledTime == -1) {
                    firstEnabledTime = calendar.getTimeInMillis();
                }
            }
        }
        if (firstEnabledTime != -1) {
            nextTime = firstEnabledTime + AlarmManager.INTERVAL_DAY;
        }
        return nextTime;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "not found";
        }
    }

    public static void openDeveloperPage(Context context) {
        try {
            openUrl(context, "https://play.google.com/store/apps/developer?id=" + AppConstants.DEVELOPER_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareApp(Context context) {
        try {
            String packageName = context.getPackageName();
            String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.great) + "-" + context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.like_it) + "-" + storeUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null context, an empty clip, a non-text first item, or when reading the
     * clipboard throws a SecurityException.
     */
    public static String getClipboardText(Context context) {
        ClipData primaryClip;
        CharSequence text;
        if (context == null) {
            return null;
        }
        try {
            primaryClip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
        if (primaryClip == null || primaryClip.getItemCount() <= 0) {
            return null;
        }
        ClipData.Item item = primaryClip.getItemAt(0);
        if (item == null || (text = item.getText()) == null) {
            return null;
        }
        // Non-breaking spaces become plain spaces before trimming, so pasted words lose invisible
        // padding. Only text with no whitespace goes through cleanNumberText.
        String trimmed = text.toString().replaceAll("\u00A0", " ").trim();
        return Util.hasNoWhitespace(trimmed) ? Util.cleanNumberText(trimmed) : trimmed;
    }

    // The saved word is the text last copied to the clipboard.
    public static String getSavedWord(Context context) {
        return getClipboardText(context);
    }

    /**
     * Hours 6 to 11 give "morning", 12 to 15 "day", 16 to 18 "afternoon", 19 to 23 "evening" and 0
     * to 5 "night". With no reminder scheduled, the result is always "day".
     */
    public static String getTimeOfDayGreeting(Context context) {
        if (getNextReminderTime(context) == -1) {
            return "day";
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return (hour < 6 || hour > 11) ? (hour < 12 || hour > 15) ? (hour < 16 || hour > 18) ? (hour <= 18 || hour > 23) ? "night" : "evening" : "afternoon" : "day" : "morning";
    }

    /**
     * Returns null when the service is missing, storage read permission is not granted, or the
     * wallpaper has zero width.
     */
    @SuppressLint("ServiceCast")
    public static Bitmap getWallpaperBitmap(Context context, int targetHeight) {
        WallpaperManager wallpaperManager;
        try {
            wallpaperManager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            wallpaperManager = null;
        }
        if (wallpaperManager == null) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Bitmap wallpaper = drawableToBitmap(wallpaperManager.getDrawable());
        int width = wallpaper.getWidth();
        if (width <= 0) {
            return null;
        }
        int height = wallpaper.getHeight();
        int screenWidth = getScreenWidth(context);
        // A targetHeight of -1 means the full screen height. The bitmap is scaled only when its
        // size differs from the target.
        if (targetHeight == -1) {
            targetHeight = getScreenHeight(context);
        }
        return (width == screenWidth && height == targetHeight) ? wallpaper : Bitmap.createScaledBitmap(wallpaper, screenWidth, targetHeight, true);
    }

    public static void openDictionaryFromIntent(Intent intent, Context context) {
        int source = intent.getIntExtra("source", 0);
        Class<?> target = DictionaryActivity.class;
        if (source == 1) {
            target = WordBookActivity.class;
        } else if (source == 2) {
            target = CategoryActivity.class;
        }
        Intent targetIntent = new Intent(context, target);
        if (intent.hasExtra("category")) {
            targetIntent.putExtra("category", intent.getStringExtra("category"));
        }
        context.startActivity(targetIntent);
    }

    // Brings the dictionary screen to the front, reusing it when it is already open.
    public static void openSearch(Activity activity) {
        Intent intent = new Intent(activity, DictionaryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void shareText(Context context, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "No application found to share", Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns green_lime for relation and part-of-speech labels, and header_2 for section titles
     * or text ending in ".". Any other text, or a null argument, returns fallbackColor.
     */
    private static int getSectionColor(String text, int fallbackColor, Context context) {
        if (text != null && context != null) {
            if (!text.startsWith("Antonyms:") && !text.startsWith("Synonyms:") && !text.startsWith("Tense:")) {
                if (!text.startsWith("Related:") && !text.startsWith("Relevant:") && !text.startsWith("Verb:") && !text.startsWith("Noun:") && !text.startsWith("Adjective:") && !text.startsWith("Adverb:")) {
                    if (text.startsWith("Parts of Speech") || text.startsWith("Translation")) {
                        return context.getResources().getColor(R.color.header_2);
                    }
                    if (text.endsWith(".")) {
                        return context.getResources().getColor(R.color.header_2);
                    }
                    return fallbackColor;
                }
                return context.getResources().getColor(R.color.green_lime);
            }
            return context.getResources().getColor(R.color.green_lime);
        }
        return fallbackColor;
    }

    /**
     * Decodes str via xorBytes and UTF-8, then moves the upper-cased str3 token to the end. For
     * example, "A,TOKEN,B" with str3 "token" becomes "A,B,TOKEN", returned as "a, b, token".
     */
    private static TextPair normalizeEntry(String str, String str2, String str3) {
        try {
            byte[] bytes = str.getBytes();
            xorBytes(bytes);
            str = new String(bytes, "UTF-8");
            String upperCase = str3.toUpperCase(Locale.US);
            // The move happens only when the token appears but is not already last. Only the copy
            // followed by a comma is removed.
            if (!str.endsWith(upperCase) && str.contains(upperCase)) {
                str = str.replace(upperCase + ",", "");
                str = str + "," + upperCase;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new TextPair(str.replace(",", ", ").toLowerCase(), str2);
    }

    /**
     * Starts or stops the background service as the background features require, and returns
     * whether any of them is on.
     */
    public static boolean initializeApp(Context context) {
        boolean featureOn = hasAnyFeatureFlag(context);
        startServiceCompat(context, DictionaryService.class);
        return featureOn;
    }

    /**
     * Each step has its own try so a failure in one does not stop the later ones.
     */
    public static void runStartupSetup(Context context) {
        try {
            initializeApp(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            rescheduleWordOfTheDay(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            scheduleWordOfTheDay(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int launchCount = getLaunchCount(context);
            // Shortcuts are added only after more than 2 launches. Flash Card is skipped when
            // "b71" is set.
            if (launchCount > 2) {
                addShortcut(context, "App Settings", R.drawable.home_screen_apps_settings, ActivitySettings.class, 3);
                addShortcut(context, "Quick Search", R.drawable.home_screen_quick_search, ShareActivity.class, 4);
                if (!PreferenceStore.getBoolean(context, "b71", false)) {
                    addShortcut(context, "Flash Card", R.drawable.home_screen_flash_card, FlashCardActivity.class, 2);
                }
                PreferenceStore.getBoolean(context, "b70", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the ALTER fails, for example because add_update already exists, the outer catch skips
     * both imports. Each file is deleted after import so it is read only once.
     */
    public static void migrateUserData(Context context, Database database) {
        try {
            database.getWritableDatabase().execSQL("ALTER TABLE words ADD COLUMN add_update integer default -1");
            File file = new File(AppConstants.getUserDataPath(context));
            if (file.exists()) {
                importFromFile(database, AppConstants.getUserDataPath(context));
                file.delete();
            }
            try {
                File editedDataFile = new File(AppConstants.getDataDir(context), "user_add_edited_data");
                if (editedDataFile.exists()) {
                    importFromFile(database, editedDataFile.getAbsolutePath());
                    editedDataFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shortcut ids are compared as the decimal text of shortcutId. Below API 25 this always returns
     * false.
     */
    public static boolean hasDynamicShortcut(Context context, int shortcutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
                if (dynamicShortcuts != null && dynamicShortcuts.size() != 0) {
                    for (ShortcutInfo shortcutInfo : dynamicShortcuts) {
                        if (shortcutInfo.getId().equals("" + shortcutId)) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * A null context, or the "a40" flag, counts as within the period. Otherwise it lasts until the
     * epoch milliseconds stored in "a18", and a missing value (0) means it has ended.
     */
    public static boolean isWithinGracePeriod(Context context) {
        if (context == null) {
            return true;
        }
        if (PreferenceStore.getBoolean(context, "a40", false)) {
            return true;
        }
        return System.currentTimeMillis() < PreferenceStore.getLong(context, "a18", 0L);
    }

    /**
     * True only after the ad-free purchase has set "a40".
     */
    public static boolean isAdFree(Context context) {
        return PreferenceStore.getBoolean(context, "a40", false);
    }

    // No ads during the grace period, which also covers the ad-free purchase.
    public static boolean canShowAds(Context context) {
        return !isWithinGracePeriod(context);
    }

    // Ads are skipped after the purchase and while there is no network connection.
    public static boolean shouldSkipAds(Context context) {
        return isAdFree(context) || !isNetworkConnected(context);
    }

    // Slot 1 (startup and in-list ads) and slot 2 (the exit interstitial) stay closed after the
    // purchase; the callers test the launch count themselves.
    public static boolean isAdSlotEnabled(Context context, int slot) {
        return !isAdFree(context);
    }

    public static void keepScreenOn(Activity activity) {
        if (PreferenceStore.getBoolean(activity, "k36", false)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Multiplying by a long avoids int overflow: 30 days is 2,592,000,000 ms, which is above the
     * int maximum. An unknown install time (0) always gives false.
     */
    public static boolean isInstalledForDays(Context context, int i) {
        long j;
        try {
            j = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            j = 0;
        }
        return j > 0 && System.currentTimeMillis() - j > i * 86400000L;
    }

    /**
     * The light or dark dialog style follows isNotBlackTheme. The callback may be null, and
     * negativeText sets the second button only when it is given.
     */
    public static void showSimpleDialog(Activity activity, String title, String message, String positiveText, String negativeText, final Callback callback) {
        SimpleDialog.Builder builder;
        if (isNotBlackTheme(activity)) {
            builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public final void onPositiveActionClicked(DialogFragment dialog) {
                    super.onPositiveActionClicked(dialog);
                    if (callback != null) {
                        callback.onPositive();
                    }
                }
                @Override
                public final void onNegativeActionClicked(DialogFragment dialog) {
                    super.onNegativeActionClicked(dialog);
                    if (callback != null) {
                        callback.onNegative();
                    }
                }
            };
        } else {
            builder = new SimpleDialog.Builder(R.style.SimpleDialog) {
                @Override
                public final void onPositiveActionClicked(DialogFragment dialog) {
                    super.onPositiveActionClicked(dialog);
                    if (callback != null) {
                        callback.onPositive();
                    }
                }
                @Override
                public final void onNegativeActionClicked(DialogFragment dialog) {
                    super.onNegativeActionClicked(dialog);
                    if (callback != null) {
                        callback.onNegative();
                    }
                }
            };
        }
        builder.message(message);
        builder.title(title);
        builder.positiveAction(positiveText);
        if (negativeText != null) {
            builder.negativeAction(negativeText);
        }
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        try {
            dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null stream gives "". The text is decoded as UTF-8 in 1024-char chunks, and the reader is
     * closed on both the normal and the error path.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[1024];
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                int read = bufferedReader.read(buffer);
                if (read == -1) {
                    break;
                }
                stringWriter.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringWriter.toString();
    }

    public static androidx.appcompat.widget.PopupMenu createThemedPopup(Context context, View view) {
        return new androidx.appcompat.widget.PopupMenu(new ContextThemeWrapper(context, isNotBlackTheme(context) ? R.style.white_style : R.style.black_style), view, Gravity.RIGHT);
    }

    /**
     * This only acts on API 33+, when a feature flag is set and permission is missing. After a
     * refusal the system may not show the dialog again, so it opens the app's notification
     * settings instead.
     */
    public static void requestNotificationPermission(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (!hasAnyFeatureFlag(activity)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }
            activity.startActivity(intent);
            return;
        }
        // Results arrive in onRequestPermissionsResult with request code 1005.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1005);
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The result returns to onActivityResult with request code 100.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * After "don't ask again" the storage request is no longer shown, so the app's settings
     * screen is opened for the user to grant it there.
     */
    public static void handlePermissionDenied(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            openAppSettings(activity, activity.getPackageName());
        }
    }

    public static void showKeyboard(Context context, View view) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void submitEntryGroups(Map<Integer, List<Item>> map, HomeAdapter homeAdapter) {
        for (Map.Entry<Integer, List<Item>> entry : map.entrySet()) {
            List<Item> value = entry.getValue();
            entry.getKey().intValue();
            homeAdapter.addWords(value);
        }
    }

    /**
     * Counts rows with ins_time in the half-open range [from, until), so adjacent ranges never count
     * a row twice.
     */
    private static int countByTimeRange(Database database, String table, long from, long until) {
        return countRows(database, table, " WHERE ins_time>=" + from + " and ins_time<" + until);
    }

    /**
     * Setting "k37": 0 or any unknown value leaves orientation free, 1 locks portrait and 2 locks
     * landscape. The reverse variants are kept when they are already current.
     */
    public static void applyOrientationPreference(Activity activity) {
        int orientation = PreferenceStore.getInt(activity, "k37", 0);
        try {
            if (orientation == 0) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (orientation == 1) {
                // A device held upside down (or turned the other way, for landscape) keeps that
                // side; the display rotation tells it, the configuration only holds 1 or 2.
                if (activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_180) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (orientation != 2) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareFile(Activity activity, String path, String action) {
        File file = new File(path);
        Intent intent = new Intent();
        intent.setAction(action);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(activity, "com.tithi.android.japanese.MEDIA_FILE_PROVIDER", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        // SEND carries the file as an EXTRA_STREAM; other actions such as VIEW carry it as the
        // intent data.
        if (intent.getAction().equals("android.intent.action.SEND")) {
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.STREAM", fileUri);
        } else {
            intent.setDataAndType(fileUri, "*/*");
        }
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * The indeterminate circular progress is shown and the linear one is hidden. A null title
     * hides the title view, and cancelable controls whether back or an outside tap can dismiss the
     * dialog.
     */
    public static AlertDialog createProgressDialog(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.scaleAnimation;
        View layout = LayoutInflater.from(context).inflate(R.layout.common_progress_layout, null);
        ProgressView progressView = layout.findViewById(R.id.circular_progress);
        layout.findViewById(R.id.linear_progress).setVisibility(View.GONE);
        TextView messageView = layout.findViewById(R.id.message);
        TextView titleView = layout.findViewById(R.id.title);
        progressView.start();
        dialog.setView(layout);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The texts are set after show() on views already attached, so they appear even though
        // they are filled in late.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        messageView.setText(message);
        return dialog;
    }

    /**
     * Flips the word's favourite state and returns the new state: true means it was just added.
     */
    public static boolean toggleFavorite(String word, String meaning, Database database, Context context) {
        boolean existsInLwp = existsInLwp(word, database);
        if (existsInLwp) {
            showToastOnMainThread(context, "\"" + word + "\" removed from favorite word list");
            removeLearnedWord(word, database);
        } else {
            showToastOnMainThread(context, "\"" + word + "\" saved to favorite list");
            addFavoriteWord(word, meaning, database);
        }
        return !existsInLwp;
    }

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
            if (textPair.getSecond() == null) {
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
                    if (textPair.getSecond() == null) {
                        stringBuilder.append(textPair.getFirst() + ", ");
                    } else {
                        stringBuilder.append(textPair.getFirst() + " - " + textPair.getSecond() + ", ");
                    }
                } else {
                    stringBuilder.append(textPair.getFirst() + ", ");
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
                    itemList.add(new ListItem(listId, textPair.getSecond(), textPair.getFirst()));
                else
                    itemList.add(new ListItem(listId, textPair.getFirst()));
            }
        }

        return itemList;
    }


    /**
     * Returns false after cancelling notification 1234 and leaving the foreground when running in
     * the background is off. The "k38" setting takes priority over that check.
     */
    public static boolean updateForegroundNotification(Context context) {
        boolean keepInBackground = PreferenceStore.getBoolean(context, "b13", AppConstants.DEFAULT_KEEP_RUNNING);

        PendingIntent launchIntent = null;
        Intent activityIntent = new Intent(context, DictionaryActivity.class);

        // Android 12 and later require every PendingIntent to declare whether it is mutable or
        // immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            launchIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            launchIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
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
                Service service = (Service) context;
                if (Util.areNotificationsEnabled(context)) {
                    service.stopForeground(true);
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
        else if (PreferenceStore.getBoolean(context, "k46", AppConstants.DEFAULT_WORD_REMINDERS)) {
            extra = "(Word of Day changes is active)";
        } else if (PreferenceStore.getBoolean(context.getApplicationContext(), "b5", false)) {
            extra = "(Automatic Backup is active)";
        }

        String title = "" + context.getString(R.string.app_name) + " " + extra;
        String tickerText = "Tap to open " + context.getString(R.string.app_name);
        Util.showNotification(context, launchIntent, title, contentText, tickerText, 1234, keepInBackground, 4);
        return true;
    }

    public static BottomSheetDialog createBottomSheet(Context context, View layoutView) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

        bottomSheetDialog.setPeekHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        int color = ColorConstants.background;
        layoutView.setBackground(new HelpBackground());

        bottomSheetDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        bottomSheetDialog.getWindow().getAttributes().verticalMargin = (float) dpToPxInt(context.getResources(), 48) / context.getResources().getDisplayMetrics().heightPixels;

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
                        // As with the cross icon, the HomeAdapter's receiver goes with the view
                        if (recyclerView.getAdapter() instanceof HomeAdapter) {
                            ((HomeAdapter) recyclerView.getAdapter()).unregisterReceiver();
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
     * flattened, to items. fieldsOfEachPOS must hold at least three entries, and
     * derivedWordList feeds the "Derived" group.
     */
    private static void populateSynsetMap(Cursor wordsCursor,
                                          List<Item> items,
                                          TextItem mainItem,
                                          Database database,
                                          Settings appSettings,
                                          List<List<String>> fieldsOfEachPOS,
                                          List<List<String>> derivedWordList,
                                          List<Integer> childPositions) {

        String subtitle = null;

        String[] labels = new String[]{"Verb", "Noun", "Adjective", "Adverb", "Derived"};

        int[] itemTypes = new int[]{15, 16, 17, 18};
        List<Item>[] labelGroups = buildLabeledItemLists(labels, mainItem.getWord());

        // Subtitles are set on the first label item of the first three groups before the cursor
        // check, so they are filled in even when the method later returns early.
        subtitle = (fieldsOfEachPOS.get(0) != null && fieldsOfEachPOS.get(0).size() != 0 ? fieldsOfEachPOS.get(0).toString() : null);
        ((ListItem) labelGroups[0].get(0)).setSubtitle(subtitle);

        subtitle = (fieldsOfEachPOS.get(1) != null && fieldsOfEachPOS.get(1).size() != 0 ? fieldsOfEachPOS.get(1).toString() : null);
        ((ListItem) labelGroups[1].get(0)).setSubtitle(subtitle);

        subtitle = (fieldsOfEachPOS.get(2) != null && fieldsOfEachPOS.get(2).size() != 0 ? fieldsOfEachPOS.get(2).toString() : null);
        ((ListItem) labelGroups[2].get(0)).setSubtitle(subtitle);


        Map<Integer, List<Item>> synSetMap = new LinkedHashMap<>();

        // With no cursor nothing is flattened, so items and childPositions stay untouched.
        if (wordsCursor == null) {
            return;
        }

        try {

            if (wordsCursor.moveToFirst()) {
                do {
                    // Column 0 is the part-of-speech index. It picks both the itemTypes entry and
                    // the label group, so it must be 0 to 3; a larger value throws and stops the
                    // loop.
                    int pos = wordsCursor.getInt(0);
                    int synsetID = wordsCursor.getInt(wordsCursor.getColumnIndex("synsetid"));
                    String synsetDef = wordsCursor.getString(1);
                    String sampleStrings = appSettings.showSamples ? getSynsetSample(synsetID, database) : null;

                    ExampleItem synsetItem = new ExampleItem(itemTypes[pos], sampleStrings, synsetDef);

                    if (appSettings.showSynonyms) {
                        List<String> synonymList = readFirstColumnStrings(database.query("select words.word as word from senses,words where synsetid=" + synsetID + " and senses.wordid=words.wordid"));
                        String wordCurrent = mainItem.getWord();
                        // The looked-up word itself is dropped so it does not list itself as its
                        // own synonym.
                        synonymList.remove(wordCurrent);
                        synsetItem.setSynonyms(synonymList);
                    }
                    if (appSettings.showRelatedWords) {
                        synsetItem.setRelatedWords(readFirstColumnStrings(database.query("select word from lexlinks,words where synset1id=" + synsetID + " and word2id=wordid")));
                    }

                    // The LinkedHashMap keeps groups in the order their part of speech first
                    // appears in the cursor. Each new group starts with a copy of that part's
                    // label items.
                    List<Item> synsetList = synSetMap.get(pos);
                    if (synsetList == null) {
                        synsetList = new ArrayList<>();
                        synsetList.addAll(labelGroups[pos]);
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
        boolean hasDerived = hasNonEmptyList(derivedWordList);
        if (hasDerived) {
            List<Item> derivedGroup = new ArrayList<>();
            derivedGroup.addAll(labelGroups[4]);
            synSetMap.put(4, derivedGroup);
            derivedGroup.add(new DerivedItem(derivedWordList));
        }


        flattenWordLists(items, synSetMap, childPositions);
    }

    public static int getPrimaryColor(Context context) {
        int theme = getCurrentThemeIndex(context);
        return context.getResources().getColor(ThemeColors.THEME_COLORS[theme]);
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

    public static void openTextInDictionary(String text, Context activityContext) {
        Intent share = new Intent(activityContext, DictionaryActivity.class);

        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets this be started from a context that is not an Activity.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activityContext.startActivity(share);
    }

    public static void loadInBackground(RecyclerView recyclerView, Context context, TextPair text) {
        Thread th = new Thread(new LoadTask(context, text, recyclerView));
        th.start();

    }


    /**
     * The saved "b57" value lists group keys in display order, for example "0:1:2:3". Each entry
     * must parse as an integer. Listed groups are added first and removed from the map, and
     * submitEntryGroups then adds whatever is left.
     */
    public static void addSectionsInSavedOrder(Map<Integer, List<Item>> synsetMap, HomeAdapter adapter, Context context) {

        String savedOrder = PreferenceStore.getString(context, "b57", "0:1:2:3");

        String[] keys = null;
        if (savedOrder != null && !savedOrder.equals(""))
            keys = savedOrder.split(":");

        if (keys == null || keys.length == 0) {
            Util.submitEntryGroups(synsetMap, adapter);
        } else {
            for (int i = 0; i < keys.length; i++) {
                int position = Integer.parseInt(keys[i]);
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
        return context.getResources().getColor(ThemeColors.ACCENT_COLORS[theme]);
    }

    /**
     * Returns null when wordMap is empty. Otherwise it returns a "Translation" header followed by
     * the flattened groups, with the header's last position set to the final index.
     */
    private static List<Item> buildTranslationList(List<Item>[] labelGroups,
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
                Item item = labelGroups[i].get(0);
                if (item != null && item instanceof ListItem && ((ListItem) item).getSubtitle() != null) {
                    List<Item> localList = new ArrayList<>();
                    localList.addAll(labelGroups[i]);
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


        if (hasNonEmptyList(derivedWordList)) {
            List<Item> localList = new ArrayList<>();
            // Index 5 is read here, so the label array must hold at least six groups.
            localList.addAll(labelGroups[5]);
            localList.add(new DerivedItem(derivedWordList));
            wordMap.put(5, localList);
        }


        flattenWordLists(synsetList, wordMap, childPositions);
        // This is read after flattening, so it covers every appended item. For example, a header
        // plus 7 items gives 7.
        headerItem.setCount(synsetList.size() - 1);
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
    public static DefaultWordEntry addFavoriteWord(String word, String meaning, Database db) {
        try {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("word", capitalizeWord(word));
            values.put("b_meaning", meaning);
            values.put("ins_time", time);

            db.insert("wn_lwp_new", values);

            return new DefaultWordEntry(capitalizeWord(word), meaning, time);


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

    // The form getWordVariants lists first for the word itself.
    public static String normalizeWord(String word) {
        return escapeSqlQuote(capitalizeWord(word));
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


    public static void saveReminderTimes(Context context, List<ReminderTime> reminderTimes) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0, len = reminderTimes.size(); i < len; ++i) {
            // This stores entries as "name:1-" or "name:0-", concatenated in list order, so names
            // must not contain ':' or '-'.
            builder.append(reminderTimes.get(i).getTime() + ":" + (reminderTimes.get(i).isEnabled() ? "1" : "0") + "-");
        }

        PreferenceStore.putString(context, "b21", builder.toString());
    }


    public static void addWordViews(String[] words, ViewGroup parent, View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                                    Settings settings, Context context, boolean addColorToFirstWordInTheSelectedSection) {
        if (words != null && words.length != 0) {
            TextView textView;

            for (int i = 0; i < words.length; i++) {
                String word = words[i];

                // Each word is followed by a " " separator view.
                int themeColor = getThemeOverlayColor(context);
                float fontSize = settings.fontSize;

                try {

                    textView = createTextView(word, themeColor, context);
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
                    int color = getSectionColor(words[i], -65536, context);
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
        int progressStyle = isNotBlackTheme(context) ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK;
        return new ProgressDialog(context, progressStyle);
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
            writeBackup(context, AppConstants.getBackupPath(context), db);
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

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            String from = PreferenceStore.getString(context, "b55", "18:00");
            String to = PreferenceStore.getString(context, "b56", "06:00");

            String currentTime = formatTime(hour, minute);
            // If from equals to, the schedule never applies.
            int fromVsTo = from.compareTo(to);
            if (fromVsTo != 0) {
                // When from is before to, the dark period lies within one day. For example, 08:00
                // to 17:00 makes 12:30 dark and 17:00 not.
                if (fromVsTo < 0) {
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
        return PreferenceStore.getInt(context, "b52", AppConstants.DEFAULT_THEME_INDEX);
    }

    /**
     * mode selects both the columns and the sort. Values below 3 fetch only the word; 3 and above
     * also fetch the meaning. For example, mode 4 returns word and meaning sorted alphabetically.
     */
    public static String buildSearchQuery(String prefix, boolean wordsOnly, int mode, int maxResults, String tableName) {
        String columnName = "word";
        String query;
        if (wordsOnly) {
            if (mode < 3) {
                query = "select " + "word" +
                        " from words  where " +
                        "word" + " like " + "'" + escapeSqlQuote(prefix) + "%'";
            } else {
                query = "select " + "word" + ",meaning" +
                        " from words where " + "word" +
                        " like " + "'" + escapeSqlQuote(prefix) + "%'";
            }
        } else {
            // For the "words" table the search matches meanings, but the column is still returned
            // under the name word.
            if (tableName.equals("words"))
                columnName = "meaning";

            query = "select " + columnName + " as word" +
                    " from " + tableName + " where " +
                    columnName + " like " + "'" + escapeSqlQuote(prefix) + "%'";
        }

        // 1 sorts alphabetically, 2 sorts by length then alphabetically
        switch (mode % 3) {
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
        PrintWriter writer = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String outputDir = AppConstants.getOutputDirectory(context);
            ensureDirectory(outputDir);
            File outputFile = new File(outputDir, file.getName());
            // Any earlier output of the same name is removed before writing.
            outputFile.delete();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
            ArrayList<TextPair> entries = new ArrayList<>();
            HashMap<String, TextPair> wordCache = new HashMap<>();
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
                String processed = annotateSentence(trimmed, db, entries, level, wordCache, translate);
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
            if (writer != null) {
                writer.close();
            }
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
    public static void writeBackup(Context context, String backupPath, Database db) {
        Util.deleteRecursively(new File(backupPath));
        BackupReader backupReader = new BackupReader(backupPath, db, context);
        List<ExportData> backupParts = backupReader.readEntries();
        for (int i = 0; i < backupParts.size(); ++i) {
            ExportData entry = backupParts.get(i);
            if (entry == null || entry.getRowCount() <= 0) {
                continue;
            }
            if (entry.getName().equalsIgnoreCase("Preference")) {
                Util.exportFileToEntry(entry, "/data/data/" + context.getPackageName() + "/shared_prefs/" + context.getPackageName() + "_preferences.xml");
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
    private static List<String> buildSearchQueries(String text, boolean isBangla) {

        List<String> list = new ArrayList<>();

        if (!isBangla) {
            list.add("SELECT * from words where meaning='" + escapeSqlQuote(text) + "' limit 0,1");
            list.add("SELECT * from words where meaning='" + escapeSqlQuote(text.toLowerCase()) + "' limit 0,1");
            list.add("SELECT * from words where word='" + escapeSqlQuote(Util.capitalizeWord(text)) + "' limit 0,1");
        } else {
            list.add("SELECT * from words where word='" + escapeSqlQuote(Util.capitalizeWord(text)) + "' limit 0,1");
            list.add("SELECT * from words where meaning='" + escapeSqlQuote(text.toLowerCase()) + "' limit 0,1");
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
        ArrayList<String> words = new ArrayList<String>();
        String query = "SELECT word FROM words where word not like '%q%' and word not like '% %' and length(word) < 10 ORDER BY word ASC";
        Cursor cursor = database.query(query);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String word = cursor.getString(0);
                words.add(word.toLowerCase());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        WordIndexBuilder builder = new WordIndexBuilder();
        builder.addWords(words);
        builder.build();
        return WordIndex.fromBuilder(builder);
    }

    /**
     * Replaces the default shared-preferences file with a fresh export of the current preferences.
     */
    private static void restoreDefaultPrefs(Context context, String backupPath) {
        Util.deleteRecursively(new File(backupPath));
        ExportData entry = Util.createPreferenceExport(context, backupPath);
        Util.exportFileToEntry(entry, "/data/data/" + context.getPackageName() + "/shared_prefs/" + context.getPackageName() + "_preferences.xml");
    }

    /**
     * Capitalizes the first letter after each whitespace run. A non-letter does not use up the
     * pending capital, so "1st place" becomes "1St Place".
     */
    private static String capitalizeWords(String sentence) {
        if (TextUtils.isEmpty(sentence)) {
            return sentence;
        }
        char[] chars = sentence.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : chars) {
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

        final ArrayList<Question> questions = new ArrayList<>();
        final Random r = new Random();
        final int total = 6;
        // Values 0 to 2 of 6 make a database question half as likely as each of the other three
        // kinds.
        final int kind = r.nextInt(total);

        switch (kind) {
            case 0:
            case 1:
            case 2:
               addRandomQuestionsFromDb(db, 1, questions, 0, null);
                break;
            case 3:
                addSpellingQuestions(1, questions);
                break;
            case 4:
                try {
                    addQuizQuestions(db, 1, 1, questions, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    addQuizQuestions(db, 0, 1, questions, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Falls back to a spelling question when the chosen branch added nothing, for example
        // after a caught exception.
        if (questions.size() == 0) {
            addSpellingQuestions(1, questions);
        }

        Question question = questions.get(0);
        QuestionCache.save(question, context);
        return question;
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
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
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
                    int equalsIndex = rest.lastIndexOf("=");
                    int end = rest.lastIndexOf("\"");
                    String name = rest.substring(0, index);
                    String value = rest.substring(equalsIndex + 2, end);
                    edit.putInt(name, Integer.parseInt(value));
                }
                if (line.startsWith("<long")) {
                    String rest = line.substring("<long name=\"".length());
                    int index = rest.indexOf("\"");
                    int equalsIndex = rest.lastIndexOf("=");
                    int end = rest.lastIndexOf("\"");
                    String name = rest.substring(0, index);
                    String value = rest.substring(equalsIndex + 2, end);
                    edit.putLong(name, Long.parseLong(value));
                }

                if (line.startsWith("<string name=\"") && line.lastIndexOf("<") > 0) {
                    // Example: <string name="k">abc</string> leaves rest = k">abc</string>. The
                    // value starts two characters after the name's closing quote and ends at the
                    // last '<', giving "abc". XML escapes are kept as they are. A string set's
                    // items and a value spanning lines have no such line and are left out.
                    String rest = line.substring("<string name=\"".length());
                    int index = rest.indexOf("\"");
                    int closingTagIndex = rest.lastIndexOf("<");
                    String name = rest.substring(0, index);
                    String value = rest.substring(index + 2, closingTagIndex);
                    edit.putString(name, value);
                }
                if (line.startsWith("<boolean")) {
                    String rest = line.substring("<boolean name=\"".length());
                    int index = rest.indexOf("\"");
                    int equalsIndex = rest.lastIndexOf("=");
                    int end = rest.lastIndexOf("\"");
                    String name = rest.substring(0, index);
                    String value = rest.substring(equalsIndex + 2, end);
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
    public static void restartApp(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent;

        // From Android S on, a PendingIntent must declare its mutability explicitly, or creating
        // it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 123456,
                    launchIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 123456,
                    launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

        if (context instanceof Activity) {
            try {
                ((Activity) context).finishAffinity();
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
        if(currentQuestion ==null || currentQuestion.isDetailed()){
            return;
        }
        String question = currentQuestion.getText();
        List<Choice> choices = currentQuestion.getChoices();
        currentQuestion.getCurrentIndex();

        if (question.contains("Choose synonym") || question.contains("Choose antonym")) {

            // Takes the text between the first quote and the last character. For example, "Choose
            // synonym for word 'big'" gives "big".
            String word = question.substring(question.indexOf("'") + 1, question.length() - 1);
            String meaning = findMeaning(word, currentDatabase);
            question = question + " - " + meaning;

            currentQuestion.setText(question);

            for (int i = 0; i < choices.size(); i++) {

                choices.get(i).setText(choices.get(i).getText() + " - " + findMeaning(choices.get(i).getText(), currentDatabase));
            }
        } else if (question.indexOf("What is the meaning of word") != -1) {
            String word = question.substring(question.indexOf("'") + 1, question.length() - 1);
            String meaning = findMeaning(word, currentDatabase);
            question = question + " - " + meaning;

            currentQuestion.setText(question);

            for (int i = 0; i < choices.size(); i++) {

                // For the correct choice, the quoted word is appended. For a wrong choice, a word
                // whose meaning equals the choice text is appended, or "null" when none is found.
                if (currentQuestion.isCorrect(i))
                    choices.get(i).setText(choices.get(i).getText() + " - " + word);
                else {
                    String currentWord = null;
                    String choiceMeaning = choices.get(i).getText();

                    try {
                        String query = "SELECT word from words WHERE meaning = '" + Util.escapeSqlQuote(choiceMeaning) + "' limit 0,1";
                        Cursor cursor = currentDatabase.query(query);

                        if (cursor != null && cursor.moveToFirst()) {
                            currentWord = cursor.getString(0);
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
        String whereClause = null;
        String fromTable = null;

        if (type != 0) {
            meaningColumn = "b_meaning";

            whereClause = " where " + "b_meaning" + "!='' and " + "ins_time" + " >=" + dateRange.getStart()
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

            whereClause = " where speciality='1' and meaning!=''";
        }

        Cursor cursor = null;

        cursor = db.query("SELECT " + "word" + "," + meaningColumn + " FROM " + fromTable
                + whereClause + " ORDER BY RANDOM() LIMIT " + maxWords);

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
            MobileAds.initialize(context, listener);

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
            MobileAds.setRequestConfiguration(requestConfiguration);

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

        // The transaction is ended even when reading a line fails
        try {
            while ((line = reader.readLine()) != null) {

                line = line.trim();

                if (line.isEmpty()) continue;

                String[] data = line.split(":::");

                if (data.length < 2) continue;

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
        } finally {
            database.endTransaction();
        }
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
            if (PreferenceStore.getBoolean(context, "b13", AppConstants.DEFAULT_KEEP_RUNNING)) {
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
        java.text.DateFormat parser = new SimpleDateFormat(oldFormat);
        java.text.DateFormat formatter = new SimpleDateFormat(newFormat);

        Date date = null;
        try {
            date = parser.parse(dateStr);
        } catch (ParseException e) {
            // Text not in the old format is given back as it is
            e.printStackTrace();
            return dateStr;
        }

        return formatter.format(date);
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

        String antonymWhereClause = " where speciality='1' and meaning!='' and antonym is not NULL";
        String synonymWhereClause = " where speciality='1' and meaning!=''";
        String whereClause = null;
        String fromClause = " FROM " + baseTable + " ";

        if (type == 1) {
            whereClause = antonymWhereClause;
        } else {
            whereClause = synonymWhereClause;
        }

        // fetch more words than needed, since words without related words are skipped
        int extraRows = 500;
        // With maxWords 1 this asks for 501 random rows, so a word that has related words is
        // likely to turn up before the cursor runs out.
        int rowLimit = maxWords + extraRows;

        wordColumn = "word";

        String orderAndLimit = " ORDER BY RANDOM() LIMIT " + rowLimit;
        String query = "SELECT " + wordColumn + fromClause + whereClause + orderAndLimit;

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
            whereClause = "";
            query = "SELECT " + wordColumn + " FROM " + fromTable + whereClause + " ORDER BY RANDOM() LIMIT " + rowLimit;
        }

        Random r = new Random();
        Cursor cursor = db.query(query);

        if (cursor != null && cursor.moveToFirst()) {
            String relation = null;

            int addedCount = 0;

            do {
                Question question = null;
                List<String> relatedWords;

                if (type == 0) {
                    relation = "synonym";
                } else {
                    relation = "antonym";
                }

                // Synonyms are looked up by word text, antonyms by the word's id.
                if (type == 0) {
                    relatedWords = getRelatedWords(db, cursor.getString(0));
                } else {
                    int id = findWordId(cursor.getString(0), db);
                    relatedWords = getRelatedWords(db, id);
                }

                if (relatedWords.size() == 0) {
                    // In a do-while, continue still runs the moveToNext() condition, so a skipped
                    // row does not end the loop.
                    continue;
                }

                // A non-null range other than TodayRange gives a one-choice question holding one
                // random related word. A null range or a TodayRange gives a multiple-choice
                // question.
                if (dateRange != null && !(dateRange instanceof TodayRange)) {

                    String questionLine = relation + " of '" + cursor.getString(0) + "' ?";
                    ArrayList<Choice> choices = new ArrayList<>();

                    Choice choice = new Choice(relatedWords.get(r.nextInt(relatedWords.size())));
                    choices.add(choice);
                    question = new Question(questionLine, choices, (int[]) null);
                } else {

                    String word = cursor.getString(0);

                    String questionLine = "Choose " + relation + " for word '" + word + "'";
                    // Picks between 1 and 4 correct choices. Fewer are used if fewer related words
                    // pass the meaning filter.
                    int correctCount = r.nextInt(4) + 1;
                    ArrayList<Choice> choices = new ArrayList<>();

                    // keep only related words that have a meaning in the words table
                    Iterator<String> iterator = relatedWords.iterator();

                    while (iterator.hasNext()) {

                        String related = iterator.next();

                        boolean isAvailableInWords = false;
                        Cursor meaningCursor = db.query("SELECT meaning FROM words where word='"
                                + Util.escapeSqlQuote(Util.capitalizeWord(related)) + "'");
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
                    // With none left there is no correct choice, so the word is skipped
                    if (relatedWords.isEmpty()) {
                        continue;
                    }

                    for (int i = 0; i < correctCount; i++) {

                        if (i < relatedWords.size()) {
                            Choice choice = new Choice(relatedWords.get(i), false);
                            choices.add(choice);
                        }
                    }

                    // Sized before the random options are added, so it has one slot per correct
                    // choice. Those slots are filled after the shuffle.
                    int correctIndexes[] = new int[choices.size()];

                    fillWithRandomOptions(choices, relatedWords, db, "word");
                    Collections.shuffle(choices);

                    // Records the positions of the correct choices after shuffling. For example,
                    // correct words at indexes 2 and 0 give {2, 0}.
                    for (int i = 0, k = 0; i < choices.size(); i++) {
                        if (relatedWords.indexOf(choices.get(i).getText()) != -1) {
                            correctIndexes[k++] = i;
                        }
                    }
                    question = new Question(questionLine, choices, correctIndexes);
                }
                questionList.add(question);
                addedCount++;

                // Counts only questions actually added, so skipped rows do not use up the quota.
                if (addedCount == maxWords) {
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * A null text hides the view. Otherwise every word starting with a letter or digit becomes a
     * separate clickable span.
     */
    public static void setClickableText(TextView textView, final String text, final View.OnClickListener listener, final View.OnLongClickListener longListener, final Handler handler) {
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setMovementMethod(ClickableMovementMethod.getInstance(handler));
            textView.setText(text, TextView.BufferType.SPANNABLE);
            // The text is set as spannable, but the check guards against a view that stores it
            // otherwise; then no spans are added.
            if (!(textView.getText() instanceof Spannable)) {
                return;
            }
            Spannable spannable = (Spannable) textView.getText();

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
                    spannable.setSpan(new ClickableWordSpan(word, listener, longListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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

            writeBackup(context, backupDir, database);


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
        for (String child : children) {
            copyFile(new File(sourceLocation, child), new File(targetLocation, child));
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


    public static List<Question> buildQuizQuestions(Database db, QuizSession quizSession, int sourceType, QuizConfig config) {
        List<Question> questions = new ArrayList<>();

        // A config asking for no questions returns an empty list and never calls
        // onQuestionsReady.
        if (config.getQuestionCount() == 0) {
            return questions;
        }

        addRandomQuestionsFromDb(db, config.getRandomCount(), questions, sourceType, config);

        // Each question type is tried on its own, so a failure in one still leaves the other and
        // the random questions in the list.
        try {
            addQuizQuestions(db, 0, config.getFirstTypeCount(), questions, sourceType, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addQuizQuestions(db, 1, config.getSecondTypeCount(), questions, sourceType, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (config instanceof SpellingConfig) {
            // Spelling questions fill whatever the database steps did not reach. If more than the
            // requested count are already present, extra is negative and the loop adds nothing.
            int extra = config.getQuestionCount() - questions.size();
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
            ArrayList<String> shortcutIds = new ArrayList<String>();
            shortcutIds.add(shortcutId + "");
            shortcutManager.removeDynamicShortcuts(shortcutIds);
        }
    }

    public static void importSecondaryData(Context context, Database database) {
        if (database == null) {
            return;
        }

        try {
            String importDir = StoragePaths.getImportDir(context);

            writeBackup(context, importDir, database);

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
        Integer[] indexes = new Integer[1402];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }

        List<Integer> indexList = Arrays.asList(indexes);
        Collections.shuffle(indexList);

        for (int i = 0; i < count; i++) {

            // Entries whose first field is "0" get a fixed title and keep choices in stored order.
            // Others use the first field as the title, and their second and third choices are
            // swapped.
            if (WordData.entries[indexes[i]][0].equals("0")) {

                ArrayList<Choice> choices = new ArrayList<>();

                // The sixth field holds the answer index; a non-number there throws
                // NumberFormatException.
                int[] answer = new int[]{Integer.parseInt(WordData.entries[indexes[i]][5])};

                choices.add(new Choice(WordData.entries[indexes[i]][1], false));
                choices.add(new Choice(WordData.entries[indexes[i]][2], false));
                choices.add(new Choice(WordData.entries[indexes[i]][3], false));
                choices.add(new Choice(WordData.entries[indexes[i]][4], false));

                Question question = new Question("Spelling test", choices, answer);

                questions.add(question);

            } else {
                ArrayList<Choice> choices = new ArrayList<>();

                int[] answer = new int[]{Integer.parseInt(WordData.entries[indexes[i]][5])};

                choices.add(new Choice(WordData.entries[indexes[i]][1], false));
                choices.add(new Choice(WordData.entries[indexes[i]][3], false));
                choices.add(new Choice(WordData.entries[indexes[i]][2], false));
                choices.add(new Choice(WordData.entries[indexes[i]][4], false));


                Question question = new Question(WordData.entries[indexes[i]][0], choices, answer);

                questions.add(question);
            }
        }


    }

    /**
     * With no saved word, a random quote is returned instead of the stored option item.
     */
    public static OptionItem loadQuoteOfTheDay(Context context, Database database) {
        String word = PreferenceStore.getString(context, "b2", null);
        if (word == null) {
            return loadRandomQuote(context, database);
        } else {
            OptionItem item = new OptionItem();
            item.setId(PreferenceStore.getInt(context, "b1", 1));
            item.setQuote(word);
            item.setAuthor(PreferenceStore.getString(context, "b3", null));
            item.setBookmark(PreferenceStore.getInt(context, "k80", 0));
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
            boolean exists = wordExists(word, tableName, database);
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
                Cursor cursor = database.query("select word from words limit 0,1");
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

        // Both streams are closed also when the copy fails
        try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(sourceLocation))) {

            targetLocation.getParentFile().mkdirs();

            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(targetLocation))) {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream; the loop also stops on 0.
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }

                os.flush();
            }
        }
    }

    /**
     * Always returns four lists, in flag order, even when the query fails or finds nothing.
     */
    public static List<List<String>> groupVerbForms(TextItem item, Database db, boolean appendMeanings) {
        ArrayList<List<String>> result = new ArrayList<>();

        int[] flags = new int[]{1, 2, 4, 8};

        result.add(0, new ArrayList<String>());
        result.add(1, new ArrayList<String>());
        result.add(2, new ArrayList<String>());
        result.add(3, new ArrayList<String>());

        try {

            // The item id and the joined id are shifted by fixed offsets between tables; both
            // offsets must stay in step with the stored data.
            String query = "select uw2.word, d.id3 from ext_verb_form d, words uw2 where d.id2= " + (item.getWordId() - 396) + " and uw2.wordid = (d.id1+418)";


            Cursor cursor = db.query(query);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int formFlags = cursor.getInt(1);

                        String form = cursor.getString(0);

                        // Skips the form that matches the word itself, ignoring case, so a word is
                        // never listed as its own form.
                        if (form.equalsIgnoreCase(item.getWord())) {
                            continue;
                        }

                        for (int i = 0; i < flags.length; i++) {
                            // Each bit of the flag column picks one of the four result lists: bit
                            // 1 goes to list 0, 2 to list 1, 4 to list 2, 8 to list 3. A flag of 5
                            // adds the form to lists 0 and 2.
                            if ((flags[i] & formFlags) == flags[i]) {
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
            boolean exists = wordExists(word, table, database);
            if (exists) {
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

            File[] entries = importDir.listFiles();

            // listFiles returns null when the path is not a readable directory.
            if (entries == null)
                return;

            for (File item : entries) {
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

                setStartOfDay(calendar);
                from = calendar.getTimeInMillis();

                calendar.add(Calendar.DATE, 1);

                // One millisecond before next midnight, so today's range ends before tomorrow
                // starts.
                to = calendar.getTimeInMillis() - 1L;

                break;

            case 2: // yesterday

                calendar.add(Calendar.DATE, -1);

                setStartOfDay(calendar);
                from = calendar.getTimeInMillis();

                setEndOfDay(calendar);

                to = calendar.getTimeInMillis();
                break;

            case 3: // this week

                // The first day of the week is set to Sunday above so that this lands on the
                // Sunday starting the week.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); //this week

                setStartOfDay(calendar);

                // Setting the day to Sunday can land on a later date than today; stepping back
                // seven days keeps the start in the current week.
                if (calendar.after(Calendar.getInstance())) {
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
                setStartOfDay(calendar);
                calendar.add(Calendar.DATE, -7);
                from = calendar.getTimeInMillis();

                calendar.add(Calendar.DATE, 6);
                setEndOfDay(calendar);
                to = calendar.getTimeInMillis();

                break;

            case 5: // this month
                setStartOfDay(calendar);
                calendar.set(Calendar.DATE, 1);
                from = calendar.getTimeInMillis();
                to = System.currentTimeMillis();
                break;

            case 6: // last 30 days
                setStartOfDay(calendar);
                calendar.add(Calendar.DATE, -30);
                from = calendar.getTimeInMillis();
                to = System.currentTimeMillis();
                break;

            case 7: // last month
                setStartOfDay(calendar);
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
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("meaning", meaning);
        values.put("equi", stripToUpperLetters(word));
        values.put("add_update", 0);

        // List type 1 marks an idiom, 2 a preposition, and 3 or more is stored as a category
        // number offset by 3; type 0 sets none of these.
        if (listType == 1) {
            values.put("idioms", "1");
        } else if (listType == 2) {
            values.put("preps", "2");
        } else if (listType > 2) {
            values.put("catgry", (listType - 3) + "");
        }
        database.insert("words", values);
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
        int color = getCurrentThemeIndex(context);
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
        if (isNotBlackTheme(context)) {
            return context.getResources().getDrawable(R.drawable.divider);
        } else if (isTelegramThemeSelected(context)) {
            return context.getResources().getDrawable(R.drawable.divider_telegram);
        } else {
            return context.getResources().getDrawable(R.drawable.divider_black);
        }
    }

    public static String stripPunctuation(String text) {
        int i = 0;
        // Removes each of the 22 characters in the list from the string, wherever they appear.
        while (i < 22) {
            text = text.replace(("'\"`)(!?.,;#$%^&*@~/.><".charAt(i)) + "", "");
            i++;
        }
        return text;
    }

    public static boolean hasMeaningColumn(Database database) {
        boolean exists = false;
        try {
            String query = "select meaning from words limit 1";
            Cursor cursor = database.query(query);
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
        int color = getCurrentThemeIndex(context);
        return context.getResources().getColor(ThemeColors.ACCENT_COLORS[color]);
    }

    public static void addShortcut(Context context, String label, int iconResId, Class<?> activityClass, int shortcutId) {

        // A shortcut already present is not added again.
        if (hasDynamicShortcut(context, shortcutId))
            return;

        // Below API 26 nothing is added, since ShortcutManager is not available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            ShortcutManager shortcutManager =
                    context.getSystemService(ShortcutManager.class);

            Intent intent = new Intent(context, activityClass);
            // The shortcut id is set as the intent action, so the opened activity can tell which
            // shortcut started it.
            intent.setAction(shortcutId + "");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, shortcutId + "")
                    .setShortLabel(label)
                    .setLongLabel(label)
                    .setIcon(Icon.createWithResource(context, iconResId))
                    .setIntent(intent)
                    .build();


            shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));


        }
    }

    public static int dpToPx(Resources resources, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }


    public static String formatDuration(int totalSeconds) {

        int minutes, seconds;

        // Splits seconds into minutes and seconds, padding seconds below 10: 125 gives "2:05".
        // Minutes are not wrapped into hours.
        minutes = (totalSeconds / 60);

        seconds = (totalSeconds - (minutes * 60));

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


                int wordIndex = cursor.getColumnIndex("word");
                int meaningIndex = cursor.getColumnIndex("meaning");
                int categoryIndex = cursor.getColumnIndex("catgry");
                int idiomsIndex = cursor.getColumnIndex("idioms");
                int prepsIndex = cursor.getColumnIndex("preps");

                do {

                    String word = cursor.getString(wordIndex);
                    String meaning = cursor.getString(meaningIndex);


                    // Existing words get only their meaning replaced and add_update set to 1; new
                    // words are inserted with a list type worked out below.
                    if (wordExists(word, database)) {
                        String dbMeaning = meaning != null ? meaning.replace("'", "''") : meaning;
                        if (meaning != null) database.getWritableDatabase().execSQL("update words set meaning='" + dbMeaning + "',add_update=1 where word ='" + escapeSqlQuote(capitalizeWord(word)) + "'");
                    } else {

                        int listType = 0;

                        if (categoryIndex != -1) {


                            String category = cursor.getString(categoryIndex);

                            if (category != null && !category.isEmpty()) {

                                // insertUserWord subtracts 3 from list types above 2, so the
                                // category is passed offset by 3.
                                listType = Integer.parseInt(category) + 3;

                            }

                        }

                        if (idiomsIndex != -1) {


                            String idiomFlag = cursor.getString(idiomsIndex);

                            if (idiomFlag != null && !idiomFlag.isEmpty()) {
                                // Idiom and preposition flags are checked after the category, so
                                // they override it, and prepositions win over idioms.
                                listType = 1;

                            }

                        }

                        if (prepsIndex != -1) {


                            String prepFlag = cursor.getString(prepsIndex);

                            if (prepFlag != null && !prepFlag.isEmpty()) {
                                listType = 2;

                            }

                        }

                        insertUserWord(database, word, meaning, listType);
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
                    Drawable drawable = DrawableCompat.wrap(item.getIcon());

                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.gray));

                        item.setIcon(drawable);
                    }
                }
            }
        }
    }

    public static void removeLearnedWord(String word, Database database) {
        try {
            String table = "wn_lwp_new";
            // Deletion matches the word ignoring case.
            String whereClause = "word='" + escapeSqlQuote(word) + "' colLate NOCASE";
            database.delete(table, whereClause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPxInt(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Reads one backup section from the reader, starting with its first non-blank header line, and
     * writes it into the database. Returns true only when a known section was handled.
     */
    public static boolean importBackup(final BufferedReader bufferedReader, final Database database, final Context context) {
        try {
            String table;
            while (true) {
                String header = bufferedReader.readLine();
                if (header == null) {
                    table = null;
                    break;
                }
                header = header.trim();
                if (header.isEmpty()) {
                    continue;
                }
                // Header lines use ":::" as the field separator, and the section name is read from
                // the third field. A header with fewer than three fields throws here, and the
                // outer catch turns that into a false result.
                final String[] headerFields = header.split(":::");
                if (headerFields == null) {
                    return false;
                }
                // The header's third field names the section that follows
                if (headerFields[2].trim().equals("History")) {
                    // The History, Favorite and Log View sections all hold word records. The
                    // chosen table name is carried into the insert loop below.
                    table = "wn_history_new";
                }
                else if (headerFields[2].trim().equals("Favorite")) {
                    table = "wn_lwp_new";
                }
                else if (headerFields[2].trim().equals("Log View")) {
                    table = "wn_word_of_day";
                }
                else {
                    if (headerFields[2].trim().equals("Preference")) {
                        // Preference and User Word sections are handed to their own readers, which
                        // consume the rest of the stream. That is why the method returns straight
                        // after those calls.
                        importPreferencesXml(bufferedReader, context);
                        return true;
                    }
                    if (headerFields[2].trim().equals("User Word")) {
                        importWordsFromReader(bufferedReader, database);
                        return true;
                    }
                    // An unknown section name rejects the whole backup before any transaction is
                    // opened.
                    return false;
                }
                break;
            }
            // A reader with no header line holds no section
            if (table == null) {
                return false;
            }
            // Every record line is inserted inside one transaction, so a large backup is written
            // in one pass instead of one commit per row.
            database.beginTransaction();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                final String[] fields = line.trim().split(":::");
                if (fields == null || fields.length < 2) {
                    continue;
                }
                // A two-field record is word:::timestamp, and the middle value is stored as an
                // empty string. A three-field record is word:::value:::timestamp. Any other field
                // count is skipped.
                if (fields.length == 2) {
                    try {
                        // A timestamp that is not a number drops only that line. It does not abort
                        // the import.
                        insertWordRecord(table, fields[0], "", Long.parseLong(fields[1]), database);
                        continue;
                    }
                    catch (NumberFormatException ex) {
                        continue;
                    }
                }
                if (fields.length != 3) {
                    continue;
                }
                try {
                    insertWordRecord(table, fields[0], fields[1], Long.parseLong(fields[2]), database);
                }
                catch (NumberFormatException ex) {}
            }
            database.endTransaction();
            return true;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {}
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
        final HashSet<String> mountPoints = new HashSet<String>();
        final StringBuilder sb = new StringBuilder();
        try {
            final Process process = new ProcessBuilder().command(new String[] { "mount" }).redirectErrorStream(true).start();
            // All output is read in 1024-byte chunks before waiting for the exit, so a large
            // output cannot fill the pipe and stall the command.
            final InputStream inputStream = process.getInputStream();
            final byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, count));
            }
            inputStream.close();
            process.waitFor();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        for (final String line : sb.toString().split("\n")) {
            if (line.toLowerCase(Locale.US).contains("asec")) {
                continue;
            }
            if (!line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                continue;
            }
            for (final String token : line.split(" ")) {
                // Only tokens that are absolute paths are kept, and the vold device path itself is
                // excluded. That leaves the mount-point directory.
                if (!token.startsWith("/")) {
                    continue;
                }
                if (token.toLowerCase(Locale.US).contains("vold")) {
                    continue;
                }
                mountPoints.add(token);
            }
        }
        return mountPoints;
    }

    public static int deleteHistoryWord(final String word, final Database database) {
        // The single quote is escaped because the word is concatenated directly into the WHERE
        // clause. Returns the number of rows deleted.
        return database.delete("wn_history_new", "word='" + escapeSqlQuote(word) + "'");
    }

    /**
     * Returns the picked date moved to the end of that day. It is meant for the inclusive upper
     * bound of a range.
     */
    public static long getDatePickerEndOfDayMillis(final DatePicker datePicker) {
        final Calendar calendar = Calendar.getInstance();
        setCalendarFromPicker(calendar, datePicker);
        setEndOfDay(calendar);
        return calendar.getTimeInMillis();
    }

    public static boolean hasLatinLetters(final String text, final Context context) {
        // In variant 1 the answer comes from a preference, defaulting to true, and the text is not
        // examined at all.
        if (AppConstants.APP_VARIANT == 1) {
            return PreferenceStore.getBoolean(context, "k88", true);
        }
        if (text == null || text.isEmpty()) {
            return false;
        }
        // Only ASCII a-z and A-Z count, checked after the text is cleaned. Accented or non-Latin
        // letters return false.
        final String cleaned = cleanNumberText(text);
        for (int i = 0; i < cleaned.length(); ++i) {
            if ((cleaned.charAt(i) >= 'a' && cleaned.charAt(i) <= 'z') || (cleaned.charAt(i) >= 'A' && cleaned.charAt(i) <= 'Z')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the startup maintenance steps in a fixed order. Each later step is wrapped on its own,
     * so one failure does not stop the rest. When withIndexes is set, indexes are also created.
     */
    public static void upgradeData(final Context context, final boolean withIndexes) {
        final Database database = openDatabase(context);
        if (database == null) {
            return;
        }
        // If the data was reset because it was empty, the migration steps are skipped entirely.
        if (resetIfEmpty(context)) {
            return;
        }
        migrateUserData(context, database);
        createBOnly: {
            try {
                // The b_only table is built only when "second" exists with a meaning column. It is
                // built once, and is never rebuilt if it already exists.
                if (!tableExists(database, "second") || !hasMeaningColumn(database)) {
                    break createBOnly;
                }
                if (!tableExists(database, "b_only")) {
                    database.beginTransaction();
                    database.execSQL("create table if not exists b_only(word TEXT PRIMARY KEY)");
                    // Collects the distinct meaning values from both "second" and "words" into a
                    // single keyed table. UNION already removes duplicates before the insert.
                    database.execSQL("INSERT INTO b_only ( word ) SELECT DISTINCT w FROM ( SELECT meaning AS w FROM second UNION SELECT meaning AS w FROM words)");
                    database.endTransaction();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Closes a transaction that the exception path above may have left open.
                database.endTransaction();
            }
            catch (Exception ex) {}
        }
        if (withIndexes) {
            try {
                createIndexes(database);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            importFilesFromDir(context, database, new File(AppConstants.getBackupPath(context)));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            cleanSiblingAppData(context, database);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        StartupTasks.run(context);
        try {
            getWordOfTheDay(context, database);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            loadQuoteOfTheDay(context, database);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            getRandomQuestion(database, context);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            loadDailyEvent(context, database);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores from the backup path only when a database is given. State and cache are cleared in
     * every case, and after one second the follow-up task is posted to the handler.
     */
    public static void reloadData(final Context context, final Database database, final Handler handler) {
        if (database != null) {
            try {
                writeBackup(context, AppConstants.getBackupPath(context), database);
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
                final File[] children = file.listFiles();
                // listFiles can return null. The surrounding catch then ends the walk silently.
                for (int length = children.length, i = 0; i < length; ++i) {
                    deleteRecursively(children[i]);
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
            final String[] prefixes = { "mobtop", "bddroid", "tithi" };
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 53; ++j) {
                    // The match depends on the language name appearing among the first 53 entries
                    // of LANGUAGE_NAMES.
                    if (AppConstants.LANGUAGE_NAMES[j].equals(languageName)) {
                        final String packageName = "com." + prefixes[i] + ".android." + AppConstants.LANGUAGE_NAMES[j];
                        if (!packageName.equals(context.getPackageName()) && isPackageInstalled(context, packageName)) {
                            syncUserWords(contentResolver, packageName, database);
                            syncUserWords(contentResolver, packageName, database);
                            importFromProvider(contentResolver, packageName, "wn_history_new", database);
                            importFromProvider(contentResolver, packageName, "wn_lwp_new", database);
                            importFromProvider(contentResolver, packageName, "wn_word_of_day", database);
                        }
                    }
                }
            }
            database.endTransaction();
        }
        for (final String prefix : new String[] { "mobtop", "bddroid", "tithi" }) {
            final File file = new File(AppConstants.getSiblingDataDir(context, prefix));
            importFilesFromDir(context, database, file);
            deleteRecursively(file);
        }
    }

    public static void setQuoteBookmark(final int quoteId, final Database database, final int bookmark) {
        final ContentValues values = new ContentValues();
        values.put("bookmark", bookmark);
        database.update("quotes", values, "_id=" + quoteId);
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
        final Cursor rawQuery = database.query("select sample from samples where synsetid=" + n);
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
     * Headwords within two edits of the text, closest first. Only words with the same first
     * letter and a length within two of the text are compared.
     */
    public static List<String> getSpellingSuggestions(String text, Database database) {
        ArrayList<String> suggestions = new ArrayList<>();
        List<Integer> distances = new ArrayList<>();
        String word = capitalizeWord(text.trim());
        // Japanese text: the headwords whose list of meanings holds it, shortest list first
        if (!word.matches(".*[A-Za-z].*")) {
            Cursor cursor = database.getWritableDatabase().rawQuery("SELECT word FROM words WHERE ', ' || meaning || ', ' LIKE ? ORDER BY length(meaning) LIMIT 5",
                    new String[]{"%, " + word + ", %"});
            while (cursor != null && cursor.moveToNext()) {
                suggestions.add(cursor.getString(0));
            }
            if (cursor != null) {
                cursor.close();
            }
            return suggestions;
        }
        if (word.length() < 2) {
            return suggestions;
        }
        Cursor cursor = database.getWritableDatabase().rawQuery("SELECT word FROM words WHERE word LIKE ?",
                new String[]{word.charAt(0) + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String candidate = cursor.getString(0);
                if (candidate == null || Math.abs(candidate.length() - word.length()) > 2 || suggestions.contains(candidate)) {
                    continue;
                }
                int distance = editDistance(word.toLowerCase(), candidate.toLowerCase());
                if (distance > 2) {
                    continue;
                }
                int index = 0;
                while (index < distances.size() && distances.get(index) <= distance) {
                    index++;
                }
                distances.add(index, distance);
                suggestions.add(index, candidate);
            }
            cursor.close();
        }
        return suggestions;
    }

    // Levenshtein distance: insertions, deletions and substitutions count one each.
    private static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    /**
     * Looks a word up in stages, stopping at the first stage that finds a match. The stages are:
     * direct candidates, then the text before " - ", then spelling suggestions and meaning
     * matches, and finally other word forms. Returns null for a null database or blank text.
     */
    public static TextItem findWord(final Database database, String text, final boolean isBangla) {
        TextItem found = null;
        if (database != null && (text == null ? false : !text.trim().isEmpty())) {
            TextItem entry = findFirstEntry(buildSearchQueries(text, isBangla), database, text);
            if (entry == null) {
                // Retry with the part before " - "
                final int dashIndex = text.indexOf(" - ");
                if (dashIndex != -1) {
                    text = text.substring(0, dashIndex);
                    entry = findFirstEntry(buildSearchQueries(text, true), database, text);
                }
            }
            searchSuggestions: {
                if (entry == null) {
                    suggestionQueries: {
                        final List<String> suggestions;
                        try {
                            suggestions = getSpellingSuggestions(text, database);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            break suggestionQueries;
                        }
                        final List<String> suggestionList = suggestions;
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
                                    "SELECT wordid,word,meaning,mping,ucharon from words where meaning='" + escapeSqlQuote(text.toLowerCase()) + "' limit 0,1",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like '%, " + escapeSqlQuote(text.toLowerCase()) + "' order by length(meaning) asc limit 0,5",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like '" + escapeSqlQuote(text.toLowerCase()) + ", %' order by length(meaning) asc limit 0,5",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like '" + escapeSqlQuote(text.toLowerCase()) + " %' order by length(meaning) asc limit 0,5",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like ', " + escapeSqlQuote(text.toLowerCase()) + ", %'  order by length(meaning) asc limit 0,5",
                                    "SELECT wordid,word,meaning,mping,ucharon from words WHERE meaning like '% " + escapeSqlQuote(text.toLowerCase()) + " %' order by length(meaning) asc limit 0,5" };
                            TextItem match = null;
                            for (int i = 0; i < 7; ++i) {
                                try {
                                    if (queries[i] == null || queries[i].isEmpty()) {
                                        continue;
                                    }
                                    final Cursor cursor = database.query(queries[i]);
                                    if (cursor == null || !cursor.moveToFirst()) {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                        continue;
                                    }
                                    match = new TextItem();
                                    populateEntry(match, cursor, text);
                                    cursor.close();
                                    // Match information is kept only when the matched word equals
                                    // the query exactly.
                                    if (match.getMatchWord() != null && !match.getMatchWord().equals(text)) {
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
                                match.setQuery(text);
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
                if (text.endsWith("'s") && text.length() > 2) {
                    text = text.substring(0, text.length() - 2);
                }
                final Set<String> variants = getWordVariants(text);
                // The form already tried is removed, so that only other forms are queried.
                variants.remove(normalizeWord(text));
                try {
                    for (final String variant : variants) {
                        if (variant == null || variant.trim().equals("")) {
                            break;
                        }
                        final Cursor cursor = database.query("SELECT * from words where word = '" + variant + "' limit 0,1");
                        if (cursor != null && cursor.moveToFirst()) {
                            final TextItem item = new TextItem();
                            populateEntry(item, cursor, text);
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
                variants.clear();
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
    public static DailyWordItem loadDailyEvent(Context context, Database database) {
        Cursor cursor = null;
        DailyWordItem item = null;

        if (database == null) {
            return item;
        }

        try {
            cursor = database.query("select * from event_history where history like '" + getDayMonthStamp() + "%' limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                item = new DailyWordItem();
                final int columnIndex = cursor.getColumnIndex("history");
                String text = cursor.getString(columnIndex);
                // The first two space-separated tokens are dropped, and the remainder is the
                // title. The category is the second token of the same text.
                text = text.substring(text.indexOf(' ') + 1).trim();
                text = text.substring(text.indexOf(' ') + 1).trim();
                item.setTitle(text);
                PreferenceStore.putString(context, "b28", item.getTitle());

                text = getDayMonthStamp();
                item.setDate(text);

                text = cursor.getString(columnIndex);
                text = text.substring(text.indexOf(' ') + 1).trim();
                text = text.trim().split(" ")[0];
                item.setCategory(text);
                PreferenceStore.putString(context, "b29", item.getDate());
                PreferenceStore.putString(context, "b31", item.getCategory());
            }
            if (cursor != null) cursor.close();
        } catch (Exception ex) {
            item = null;
        }

        return item;
    }

    private static boolean wordExists(final String word, final Database database) {
        if (word != null && !word.isEmpty()) {
            try {
                // Existence is checked against the capitalized form, the same form used for
                // headword lookups.
                final Cursor cursor = database.query("select word from words where word ='" + escapeSqlQuote(capitalizeWord(word)) + "' limit 0,1");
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
    public static void importFromFile(Database database, String fileName) {
        BufferedReader bufferedReader = null;

        if (database == null) {
            return;
        }

        database.beginTransaction();
        File file = new File(fileName);
        try
        {
            try
            {
                bufferedReader = new BufferedReader(new FileReader(file));
                importWordsFromReader(bufferedReader, database);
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
        database.endTransaction();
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
        final Database database = openDatabase(context);
        if (database == null) return;
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        final ComponentName widgetProvider = new ComponentName(context, SimpleWidgetProvider.class);

        new Thread(new Runnable() {
            @Override
            public final void run() {
                RemoteViews views = Util.buildWidgetViews(context, database);
                widgetManager.updateAppWidget(widgetProvider, views);
            }
        }).start();
    }

    public static void showNotification(final Context context, final PendingIntent pendingIntent, final String title, String text, final String ticker, final int notificationId, final boolean foreground, final int importance) {
        if (!areNotificationsEnabled(context)) {
            return;
        }
        final Notification.Builder builder = new Notification.Builder(context);
        CharSequence tickerText;
        // The ticker shows the ticker text when one is given, and otherwise the content text.
        if (ticker == null) {
            tickerText = text;
        }
        else {
            tickerText = ticker;
        }
        builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.n_icon).setTicker(tickerText).setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(text);
        builder.setPriority(Notification.PRIORITY_HIGH);
        // Channel 3, the word-of-day notification, gets a "Disable Notification" action that opens
        // the settings screen, unless preference k94 turns it off. From API 31, a PendingIntent
        // must declare mutability.
        if (notificationId == 3) {
            if (PreferenceStore.getBoolean(context, "k94", true)) {
                final Intent intent = new Intent(context, ActivitySettings.class);
                intent.putExtra("tab", 2);
                intent.putExtra("layout_id", 36);
                PendingIntent disableIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    disableIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else {
                    disableIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                builder.addAction(R.drawable.ic_not_interested_black_24dp, "Disable Notification", disableIntent);
            }
        }
        else if (notificationId == 1234) {
            builder.setOngoing(true);
        }
        // From API 26 each notification id gets its own channel, "my_channel_" plus the id.
        final String channelId = "my_channel_" + notificationId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        final Notification notification = builder.build();
        if (notificationId == 1234) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR
                    | Notification.FLAG_FOREGROUND_SERVICE;
        }
        else if (notificationId == 3) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel set on the builder above is created here; the last argument is the
            // channel importance.
            String channelName;
            if (notificationId == 3) {
                channelName = "Word Of Day";
            }
            else if (notificationId == 4) {
                channelName = "Copy to Meaning";
            }
            else {
                channelName = "Background Features";
            }
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        // A Service with the flag set promotes itself to foreground with this notification. Other
        // callers post a normal notification under the same id.
        if (context instanceof Service) {
            if (foreground) {
                try {
                    ((Service)context).startForeground(notificationId, notification);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else {
                notificationManager.notify(notificationId, notification);
            }
        }
        else {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Looks up the details of a meaning in "second" and decodes them. Only the first
     * comma-separated part is kept, capitalized and paired with the query. When there are several
     * rows, the last one wins.
     */
    public static TextPair getWordDetails(final Database database, final String s) {
        try {
            final Cursor rawQuery = database.query("SELECT details from " + "second" + " WHERE " + "meaning" + " = '" + escapeSqlQuote(s) + "'");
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
    private static boolean writeBackupEntry(BufferedInputStream bufferedInputStream, BufferedOutputStream bufferedOutputStream, ExportData backupEntry) {
        boolean bResult = false;
        try {
            // Header line, followed by the raw content of the input stream
            bufferedOutputStream.write(("sessob eht fo ssob eht ,nhoJ:::" + backupEntry.getDescription() + ":::" + backupEntry.getName() + "\n").getBytes());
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
        finally
        {
            try { bufferedOutputStream.close(); } catch (IOException ex) { ex.printStackTrace(); }
            try { bufferedInputStream.close(); } catch (IOException ex) { ex.printStackTrace(); }
        }
        return bResult;
    }

    /**
     * Returns the trimmed text as is when it is a number; otherwise strips leading and
     * trailing symbols and digits while at least two characters remain.
     */
    public static String cleanWord(String text) {
        String trimmed = text.trim();
        int changed = 1;
        // A whole number is returned in canonical form, so "007" gives "7" and its digits are not
        // stripped away.
        try {
            return "" + Long.parseLong(trimmed);
        } catch (NumberFormatException e) {
            // Digits are in the strip set, so "abc123" becomes "abc".
            String symbols = "'\"`)(!?.,;#$%^&*@~/.><-_[]{}1234567890";
            // Passes repeat until nothing is removed, because stripping one character can expose
            // another symbol checked earlier in the same pass.
            while (changed != 0) {
                changed = 0;
                for (int i = 0; i < symbols.length(); i++) {
                    // The length guard keeps at least one character, so "!!" becomes "!" rather
                    // than an empty string.
                    if (trimmed.startsWith("" + symbols.charAt(i)) && trimmed.length() >= 2) {
                        trimmed = trimmed.substring(1);
                        changed = 1;
                    }
                    if (trimmed.endsWith("" + symbols.charAt(i)) && trimmed.length() >= 2) {
                        trimmed = trimmed.substring(0, trimmed.length() - 1);
                        changed = 1;
                    }
                }
            }
            return trimmed;
        }
    }

    // Digits glued to a word, such as footnote marks in "word12", are dropped; text that is only
    // digits stays as it is.
    public static String cleanNumberText(String text) {
        String cleaned = text.replaceAll("[0-9]", "");
        return cleaned.trim().isEmpty() ? text : cleaned;
    }

    public static Map<Integer, List<Item>> loadWordDetails(TextItem word, Database database, Settings settings) {
        List<List<String>> derivedWordGroups = getDerivedWordGroups(word.getWordId(), database);
        List<List<String>> verbGroups = settings.includeVerbGroups
                ? groupVerbForms(word, database, settings.detailedVerbGroups) : null;
        List<Integer> wordTypes = queryIntList("select wordtype from wrd_serial where wordid="
                + word.getWordId() + " order by priority", database);
        Map<Integer, List<Item>> sections = new HashMap<>();
        List<Item> definitions = new ArrayList<>();
        if (settings.showDefinitions) {
            List<Item> senses = new ArrayList<>();
            populateSynsetMap(database == null ? null
                    : database.query("select pos,definition,senses.synsetid as synsetid from senses,synsets where senses.wordid="
                    + word.getWordId() + " and senses.synsetid=synsets.synsetid order by sensenum"),
                    senses, word, database, settings, derivedWordGroups, verbGroups, wordTypes);
            // Counts per word type decide both which parts of speech the base-word query may add
            // and whether the base-word lookup runs at all; types 15 to 18 are checked here as
            // verb, noun, adjective and adverb.
            int verbCount = countItemsOfType(senses, 15);
            int nounCount = countItemsOfType(senses, 16);
            int adjectiveCount = countItemsOfType(senses, 17);
            int adverbCount = countItemsOfType(senses, 18);
            // parts of speech the word itself has no senses for
            StringBuilder builder = new StringBuilder();
            if (verbCount == 0) {
                if (builder.length() == 0) {
                    builder.append("pos=0");
                } else {
                    builder.append(" or pos=0");
                }
            }
            if (nounCount == 0) {
                if (builder.length() == 0) {
                    builder.append("pos=1");
                } else {
                    builder.append(" or pos=1");
                }
            }
            if (adjectiveCount == 0) {
                if (builder.length() == 0) {
                    builder.append("pos=2");
                } else {
                    builder.append(" or pos=2");
                }
            }
            if (adverbCount == 0) {
                if (builder.length() == 0) {
                    builder.append("pos=3");
                } else {
                    builder.append(" or pos=3");
                }
            }
            int baseWordId;
            List<Item> baseSenses;
            // The base word is consulted only when the word itself covers at most one part of
            // speech. If all four counts are zero the filter lists pos=0 to pos=3; if exactly one
            // is non-zero, that pos is left out so base senses never duplicate it.
            if (verbCount + nounCount + adjectiveCount + adverbCount <= 1
                    && (baseWordId = queryFirstInt("select id1 from ext_derived where word='"
                    + escapeSqlQuote(word.getWord()) + "' limit 0,1", database)) != -1) {
                // id1 is stored 333 below the wordid of the words table
                baseWordId += 333;
                String baseWord = queryFirstString("select word from words where wordid=" + baseWordId + " limit 0,1", database);
                TextItem baseItem = new TextItem();
                baseItem.setWordId(baseWordId);
                baseItem.setWord(baseWord);
                baseItem.setHeadword(baseWord);
                List<List<String>> baseDerivedWordGroups = getDerivedWordGroups(baseItem.getWordId(), database);
                List<List<String>> baseVerbGroups = settings.includeVerbGroups
                        ? groupVerbForms(baseItem, database, settings.detailedVerbGroups) : null;
                List<Integer> baseWordTypes = queryIntList("select wordtype from wrd_serial where wordid="
                        + baseItem.getWordId() + " order by priority", database);
                baseSenses = new ArrayList<>();
                // When the condition above holds, at least three of the four counts are zero, so
                // this filter is never empty and the "and ()" clause stays valid SQL.
                String posFilter = builder.toString();
                populateSynsetMap(database == null ? null
                        : database.query("select pos,definition,senses.synsetid as synsetid from senses,synsets where senses.wordid="
                        + baseItem.getWordId() + " and senses.synsetid=synsets.synsetid and (" + posFilter
                        + ") order by sensenum"), baseSenses, baseItem, database, settings, baseDerivedWordGroups,
                        baseVerbGroups, baseWordTypes);
            } else {
                baseSenses = null;
            }
            definitions.addAll(senses);
            if (baseSenses != null) {
                definitions.addAll(baseSenses);
            }
            // The header is inserted only when at least one sense was read, so index 0 of a
            // non-empty list is always that header; setCount subtracts one to exclude it.
            if (definitions.size() > 0) {
                definitions.add(0, new HeaderItem(1, "English"));
            }
            if (definitions.size() > 0) {
                sections.put(1, definitions);
                ((HeaderItem) definitions.get(0)).setCount(definitions.size() - 1);
            }
        }
        if (settings.showSynonyms) {
            List<Item> synonymItems;
            if (settings.synonymsFromSenses && settings.showDefinitions) {
                List<String> synonyms = new ArrayList<>();
                for (int i = 0; i < definitions.size(); i++) {
                    Item item = definitions.get(i);
                    if (item instanceof ExampleItem) {
                        List<String> senseSynonyms = ((ExampleItem) item).getSynonyms();
                        if (senseSynonyms != null && senseSynonyms.size() > 0) {
                            synonyms.addAll(senseSynonyms);
                        }
                    }
                }
                synonymItems = buildItemList(database, synonyms, 2, "Synonym", 20, settings.shuffleSynonyms,
                        settings.distinctSynonyms);
            } else {
                List<String> found = querySingleColumn("select distinct words.word as word from senses,words where synsetid in (select synsetid from senses where wordid="
                        + word.getWordId() + ") and senses.wordid=words.wordid", database);
                String capitalized = capitalizeWord(word.getWord());
                // This cast assumes querySingleColumn returns an ArrayList; remove drops only the
                // first match of the capitalized form, and a differently cased occurrence stays.
                ArrayList<String> synonyms = (ArrayList<String>) found;
                synonyms.remove(capitalized);
                synonymItems = buildItemList(database, synonyms, 2, "Synonym", 20, settings.shuffleSynonyms,
                        settings.distinctSynonyms);
            }
            if (synonymItems != null && synonymItems.size() > 0) {
                sections.put(2, synonymItems);
                ((HeaderItem) synonymItems.get(0)).setCount(synonymItems.size() - 1);
            }
        }
        if (settings.showAntonyms) {
            List<Item> antonymItems;
            if (settings.antonymsFromSenses && settings.showDefinitions) {
                // A set removes duplicates collected across senses, but it also loses their order,
                // which prependAntonyms then partly restores.
                Set<String> antonymSet = new HashSet<>();
                for (int i = 0; i < definitions.size(); i++) {
                    Item item = definitions.get(i);
                    if (item instanceof ExampleItem) {
                        List<String> senseAntonyms = ((ExampleItem) item).getAntonyms();
                        if (senseAntonyms != null && senseAntonyms.size() > 0) {
                            antonymSet.addAll(senseAntonyms);
                        }
                    }
                }
                List<String> antonyms = new ArrayList<>(antonymSet);
                prependAntonyms(antonyms, database, word.getWordId());
                antonymItems = buildItemList(database, antonyms, 3, "Antonym", 21, settings.shuffleAntonyms,
                        settings.distinctAntonyms);
            } else {
                antonymItems = buildItemList(database, getRelatedWords(database, word.getWordId()), 3, "Antonym", 21,
                        settings.shuffleAntonyms, settings.distinctAntonyms);
            }
            if (antonymItems != null && antonymItems.size() > 0) {
                sections.put(3, antonymItems);
                ((HeaderItem) antonymItems.get(0)).setCount(antonymItems.size() - 1);
            }
        }
        if (settings.showTranslations) {
            List<Item> translationItems = null;
            if (database != null && word.getEncodedTranslations() != null) {
                JSONArray array = null;
                try {
                    // the stored data is encoded; decode it in place before parsing the JSON
                    byte[] bytes = word.getEncodedTranslations().getBytes();
                    xorBytes(bytes);
                    String json = new String(bytes, "UTF-8");
                    array = new JSONArray(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (array != null && array.length() > 0) {
                    int[] sectionTypes = {10, 11, 12, 13, 14};
                    List<Item>[] lists = buildLabeledItemLists(new String[]{"Verb", "Noun", "Adjective", "Adverb", "Relevant",
                            "Derived"}, word.getLanguage());
                    ListItem verbHeader = (ListItem) lists[0].get(0);
                    // Indexes 0 to 2 of the derived groups fill the verb, noun and adjective
                    // header details, so getDerivedWordGroups must return at least three groups here.
                    ArrayList<List<String>> groups = (ArrayList<List<String>>) derivedWordGroups;
                    verbHeader.setSubtitle(groups.get(0) != null && groups.get(0).size() != 0 ? groups.get(0).toString() : null);
                    ((ListItem) lists[1].get(0))
                            .setSubtitle(groups.get(1) != null && groups.get(1).size() != 0 ? groups.get(1).toString() : null);
                    ((ListItem) lists[2].get(0))
                            .setSubtitle(groups.get(2) != null && groups.get(2).size() != 0 ? groups.get(2).toString() : null);
                    StringBuilder serials = new StringBuilder();
                    Map<Integer, List<Integer>> serialsBySection = new HashMap<>();
                    // Insertion order is kept so buildTranslationList sees sections in the order they
                    // first occur in the JSON.
                    LinkedHashMap<Integer, List<Item>> sectionItems = new LinkedHashMap<>();
                    try {
                        // each entry: [section, serial, serial, ...]
                        for (int i = 0; i < array.length(); i++) {
                            // Element 0 is the section index, used directly both into sectionTypes
                            // and into lists, so it must lie in 0 to 5; the following elements are
                            // serials looked up in the second table.
                            JSONArray entry = (JSONArray) array.get(i);
                            int section = entry.getInt(0);
                            List<Integer> sectionSerials = serialsBySection.get(section);
                            if (sectionSerials == null) {
                                sectionSerials = new ArrayList<>();
                                serialsBySection.put(section, sectionSerials);
                            }
                            for (int j = 1; j < entry.length(); j++) {
                                int serial = entry.getInt(j);
                                serials.append(serial);
                                serials.append(",");
                                sectionSerials.add(Integer.valueOf(serial));
                            }
                        }
                        Map<Integer, TextPair> meanings = new HashMap<>();
                        // Dropping the final character removes the trailing comma; if no entry
                        // held a serial the list is empty, the query fails, and the catch below
                        // leaves translationItems null.
                        Cursor cursor = database.query("SELECT meaning,details,serial FROM second where serial in ("
                                + serials.substring(0, serials.length() - 1) + ")");
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                TextPair pair = normalizeEntry(cursor.getString(1), cursor.getString(0), word.getLanguage());
                                meanings.put(cursor.getInt(2), pair);
                            } while (cursor.moveToNext());
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        for (Map.Entry<Integer, List<Integer>> entry : serialsBySection.entrySet()) {
                            int section = entry.getKey();
                            List<Integer> sectionSerials = entry.getValue();
                            int itemType;
                            try {
                                // A section without its own item type falls back to index 4, the
                                // "Relevant" type, so section 5 ("Derived") uses that type as
                                // well.
                                itemType = sectionTypes[section];
                            } catch (Exception e) {
                                e.printStackTrace();
                                itemType = sectionTypes[4];
                            }
                            List<Item> items = sectionItems.get(section);
                            if (items == null) {
                                // Each section list starts as a copy of its labeled header list,
                                // so the shared headers in lists stay untouched by the added rows.
                                ArrayList<Item> copy = new ArrayList<>();
                                items = copy;
                                copy.addAll(lists[section]);
                                sectionItems.put(section, items);
                            }
                            for (int j = 0; j < sectionSerials.size(); j++) {
                                // A serial missing from the second table gives a null pair here,
                                // which throws and drops the whole translation section through the
                                // outer catch.
                                TextPair pair = meanings.get(sectionSerials.get(j));
                                String text = pair.getSecond();
                                String details = pair.getFirst();
                                items.add(new ListItem(itemType, text, details));
                            }
                        }
                        meanings.clear();
                        serialsBySection.clear();
                        translationItems = buildTranslationList(lists, verbGroups, wordTypes, sectionItems);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (translationItems != null && translationItems.size() > 0) {
                sections.put(0, translationItems);
            }
        }
        return sections;
    }

    public static OptionItem loadRandomQuote(Context context, Database database) {
        OptionItem option = null;
        if (database == null) {
            return null;
        }
        // Ids 1 to the highest stored id are drawn; an id with no row leaves option null with
        // nothing stored.
        int rowIndex = new Random().nextInt(Math.max(queryFirstInt("select max(_id) from quotes", database), 1)) + 1;
        try {
            Cursor cursor = database.query("select * from quotes where _id=" + rowIndex);
            if (cursor != null && cursor.moveToFirst()) {
                option = new OptionItem();
                PreferenceStore.putInt(context, "b1", rowIndex);
                option.setId(rowIndex);
                int quoteIndex = cursor.getColumnIndex("quote");
                if (quoteIndex != -1) {
                    option.setQuote(cursor.getString(quoteIndex));
                    PreferenceStore.putString(context, "b2", option.getQuote());
                }
                int authorIndex = cursor.getColumnIndex("author");
                if (authorIndex != -1) {
                    option.setAuthor(cursor.getString(authorIndex));
                }
                PreferenceStore.putString(context, "b3", "");
                int bookmarkIndex = cursor.getColumnIndex("bookmark");
                if (bookmarkIndex >= 0) {
                    option.setBookmark(cursor.getInt(bookmarkIndex));
                }
                // This is written even when no bookmark column exists, storing whatever default
                // getBookmark returns.
                PreferenceStore.putInt(context, "k80", option.getBookmark());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            return null;
        }
        return option;
    }

    public static int exportToFile(ExportData task) {
        if (task == null) {
            return -1;
        }
        String sectionName = task.getName();
        Cursor cursor = task.getCursor();
        int description = task.getDescription();
        File output = task.getOutputFile();
        try {
            // The file is opened in append mode, so repeated exports add to existing content
            // instead of replacing it. Return values are 2 for success and -1 for failure.
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(output, true)));
            exportWordsToWriter(writer, cursor, description, sectionName);
            return 2;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Drawables without an intrinsic size report -1, which makes createBitmap throw;
                // the catch then returns null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFirstLetter(Context context) {
        return ("" + getLetters().charAt(0)).toUpperCase();
    }

    // The letters of the language name.
    public static String getLetters() {
        return getLanguageName().replaceAll("[^a-zA-Z]", "");
    }

    public static int findSelectedIndex(Context context, List<LanguageOption> options) {
        String code = resolveLanguageCode(context, options);
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getCode().equals(code)) {
                return i;
            }
        }
        return 0;
    }

    @SuppressLint("ServiceCast")
    public static boolean isWallpaperSetByApp(Context context) {
        WallpaperManager manager = null;
        try {
            manager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manager == null) {
            return false;
        }
        WallpaperInfo info = manager.getWallpaperInfo();
        if (info == null) {
            return false;
        }
        String packageName = info.getPackageName();
        // True only when the active live wallpaper belongs to this package; a static wallpaper has
        // no WallpaperInfo and yields false.
        return packageName.equals(context.getPackageName());
    }

    public static void updateWordOfTheDay(Database db, Context context) {
        if (db == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // The b36 preference chooses the source: 2 (the default) picks a special word, 3 a
            // quiz word, 0 and 1 the lwp and history tables. Other values leave the cursor null
            // and nothing is saved.
            if (PreferenceStore.getInt(context, "b36", 2) == 2) {
                cursor = db.query("SELECT word,meaning FROM words where speciality ='1' ORDER BY RANDOM() LIMIT 1");
            } else if (PreferenceStore.getInt(context, "b36", 2) == 3) {
                Random random = new Random();
                // The bound 1168 must not exceed the number of rows in QuizData.entries, or
                // indexing throws and the catch skips the update.
                int entryIndex = random.nextInt(1168);
                String word = capitalizeWord(QuizData.entries[entryIndex][0]);
                cursor = db.query("SELECT word,meaning FROM words where word ='" + escapeSqlQuote(word) + "' LIMIT 1");
            } else if (PreferenceStore.getInt(context, "b36", 2) == 0) {
                cursor = db.query("SELECT word,b_meaning as meaning FROM wn_lwp_new ORDER BY RANDOM() LIMIT 1");
            } else if (PreferenceStore.getInt(context, "b36", 2) == 1) {
                cursor = db.query("SELECT word,b_meaning as meaning FROM wn_history_new ORDER BY RANDOM() LIMIT 1");
            }
            if (cursor != null && cursor.moveToFirst()) {
                int wordIndex = cursor.getColumnIndex("word");
                int meaningIndex = cursor.getColumnIndex("meaning");
                String headword = cursor.getString(wordIndex);
                String meaning = cursor.getString(meaningIndex);
                // One timestamp is shared by the saved row and the b37 preference so they stay
                // consistent.
                long time = System.currentTimeMillis();
                saveWordOfDay(headword, meaning, time, db);
                PreferenceStore.putString(context, "k44", headword);
                PreferenceStore.putString(context, "k45", meaning);
                PreferenceStore.putLong(context, "b37", time);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int exportFileToEntry(ExportData task, String path) {
        if (task == null) {
            return -1;
        }
        File file = new File(path);
        boolean copied = false;
        if (file.exists()) {
            try {
                // A missing file is never opened and the result is -1; 2 means the copy succeeded.
                // The input is closed here too when the output cannot be opened
                try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(file))) {
                    copied = writeBackupEntry(input, new BufferedOutputStream(new FileOutputStream(task.getOutputFile())), task);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (copied) {
            return 2;
        }
        return -1;
    }

    public static String getSortOrder(int order) {
        if (order == 3) {
            return "ins_time desc";
        }
        if (order == 2) {
            return "ins_time asc";
        }
        if (order == 1) {
            return "word desc";
        }
        if (order == 0) {
            return "word asc";
        }
        // Any value outside 0 to 3 gives random order.
        return "RANDOM()";
    }

    public static String capitalizeWord(String word) {
        if (word == null) {
            return "";
        }
        try {
            // Empty input throws on substring(0, 1) and is returned as an empty string, just like
            // null.
            return word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isTelegramThemeSelected(Context context) {
        return getCurrentThemeIndex(context) == 14;
    }

    public static boolean isOlderThanOneHour(long timestamp) {
        if (timestamp == 0) {
            return false;
        }
        // Strictly more than one hour must have passed; a zero timestamp counts as never set and
        // gives false.
        if (AlarmManager.INTERVAL_HOUR + timestamp < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public static boolean isWhiteThemeSelected(Context context) {
        int value = PreferenceStore.getInt(context, "b52", AppConstants.DEFAULT_THEME_INDEX);
        return value == 17;
    }

    public static Drawable getThemeDrawable(Context context, int index) {
        return context.getResources().getDrawable(ThemeIcons.ICONS[index]);
    }

    // The icon of the theme in use.
    public static Drawable getHeaderDrawable(Context context) {
        return getThemeDrawable(context, getCurrentThemeIndex(context));
    }

    /**
     * Values of k101 outside 0 to 3 return null.
     */
    public static String getWordTableName(Context context) {
        int option = PreferenceStore.getInt(context, "k101", 1);
        String tableName = null;
        if (option == 0) {
            tableName = "wn_lwp_new";
        } else if (option == 1) {
            tableName = "wn_history_new";
        } else if (option == 2) {
            tableName = "wn_word_of_day";
        } else if (option == 3) {
            tableName = "words";
        }
        return tableName;
    }

    public static void setImageFromResource(Context context, ImageView view, int resId) {
        view.setImageDrawable(context.getResources().getDrawable(resId, context.getTheme()));
    }

    public static void setTintFromResource(Context context, ImageView view, int resId) {
        int color = context.getResources().getColor(resId);
        view.setColorFilter(color);
    }

    public static int getLaunchCount(Context context) {
        return PreferenceStore.getInt(context, "k106", 0);
    }

    public static int getThemeResource(Context context) {
        int theme = getCurrentThemeIndex(context);
        // Index 0 and any unlisted value fall back to the Twitter style.
        int style = R.style.TwitterTheme;
        switch (theme) {
            case 1:
                style = R.style.FacebookTheme;
                break;
            case 2:
                style = R.style.GooglePlusTheme;
                break;
            case 3:
                style = R.style.AppTheme;
                break;
            case 4:
                style = R.style.ThemeIndigo;
                break;
            case 5:
                style = R.style.ThemeDeep_Purple;
                break;
            case 6:
                style = R.style.ThemeTear;
                break;
            case 7:
                style = R.style.ThemeBlue_Gray;
                break;
            case 8:
                style = R.style.ThemeWhatsAp;
                break;
            case 9:
                style = R.style.ThemeGrammer;
                break;
            case 10:
                style = R.style.ThemeSteel;
                break;
            case 11:
                style = R.style.ThemeGreen;
                break;
            case 12:
                style = R.style.ThemeSweet;
                break;
            case 13:
                style = R.style.Black_Theme;
                break;
            case 14:
                style = R.style.TeleGram_theme;
                break;
            case 15:
                style = R.style.ThemeRedish;
                break;
            case 16:
                style = R.style.ThemeClassic;
                break;
            case 17:
                style = R.style.Whitetheme;
                break;
        }
        return style;
    }

    public static int getMeaningTextSize(Context context) {
        return fitTextSize(context, "destroy completely; damage irreparably;destroy");
    }

    public static String stripToUpperLetters(String value) {
        return value.replaceAll("[^a-zA-Z]", "").toUpperCase();
    }

    public static int countLwpEntries(Database db) {
        long start = 0;
        // The end lies 100000 ms in the future so rows stamped just after this call still fall
        // inside the range.
        long end = System.currentTimeMillis() + 100000;
        return countByTimeRange(db, "wn_lwp_new", start, end);
    }

    public static String getPartOfSpeechName(int pos) {
        switch (pos) {
            case 0:
                return "Verb";
            case 1:
                return "Noun";
            case 2:
                return "Adjective";
            case 3:
                return "Adverb";
            default:
                return "Relevant";
        }
    }

    public static int countLwpBetween(Database db, long from, long until) {
        return countByTimeRange(db, "wn_lwp_new", from, until);
    }

    public static int indexOfValue(int themeIndex, String[] themes) {
        int i = 0;
        // Only the first seven entries are searched, so themes needs at least seven elements; no
        // match gives 0.
        while (i <= 6) {
            if (themes[i].equals("" + themeIndex)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    public static int countHistoryEntries(Database db) {
        long start = 0;
        long end = System.currentTimeMillis() + 100000;
        return countByTimeRange(db, "wn_history_new", start, end);
    }

    public static int countHistoryBetween(Database db, long from, long until) {
        return countByTimeRange(db, "wn_history_new", from, until);
    }

    public static int countWordOfDayEntries(Database db) {
        long start = 0;
        long end = System.currentTimeMillis() + 100000;
        return countByTimeRange(db, "wn_word_of_day", start, end);
    }

    public static void showToastOnMainThread(Context context, String message) {
        if (context == null) {
            return;
        }
        // Posting to the main looper lets callers on any thread show a toast.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ToastRunnable(context, message));
    }

    public static boolean existsInLwp(String word, Database db) {
        return wordExists(word, "wn_lwp_new", db);
    }

    public static void applyTheme(Context context) {
        context.setTheme(getThemeResource(context));
    }

    public static int getThemeFlagValue(Context context) {
        return isExtraThemeEnabled(context) ? 1 : 0;
    }

    // A night rule of getCurrentThemeIndex is on: system night mode (b69) or the dark period (b54).
    public static boolean isExtraThemeEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "b69", false) || PreferenceStore.getBoolean(context, "b54", false);
    }

    public static CharSequence[] getDateRangeOptions() {
        return new CharSequence[]{
                "All Time", "Today", "Yesterday", "This week", "Last 7 days", "This month",
                "Last 30 days", "Last month", "Custom range"
        };
    }

    public static boolean hasAdvancedTheme(Context context) {
        int idx = getLaunchCount(context);
        // Six launches and above count as advanced.
        return idx > 5;
    }

    /**
     * Returns the colour resource of the current theme for the given slot
     * (0-3 title and list colours, 4 divider, 5 and 9 card backgrounds), or 0.
     */
    public static int getThemeColorId(Context context, int flag) {

        // Any index not listed below, including 0 and anything above 16, falls to the default
        // branch and gets the twitter colours.
        switch (getCurrentThemeIndex(context)) {
            // classic theme
            case 16: {
                // Within every theme a flag outside 0-5 and 9 breaks out of the switch and the
                // method returns 0. Flags 6, 7 and 8 belong to getThemeBorderId and also give 0
                // here.
                if (flag == 0) {
                    return R.color.classic_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.classic_theme_default_english;
                } else if (flag == 2) {
                    return R.color.classic_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.classic_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    // Themes 13-16 use plain gray for the divider. The other themes share
                    // app_recycle_view_divider.
                    return R.color.gray;
                } else if (flag == 5 || flag == 9) {
                    return R.color.pure_black_home_card_view_item;
                }
                break;
            }

            // redish theme
            case 15: {
                if (flag == 0) {
                    return R.color.redish_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.redish_theme_default_english;
                } else if (flag == 2) {
                    return R.color.redish_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.redish_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.gray;
                } else if (flag == 5 || flag == 9) {
                    return R.color.pure_black_home_card_view_item;
                }
                break;
            }

            // pure black theme
            case 14: {
                if (flag == 0) {
                    return R.color.pure_black_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.pure_black_theme_default_english;
                } else if (flag == 2) {
                    return R.color.pure_black_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.pure_black_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.gray;
                } else if (flag == 5 || flag == 9) {
                    // The black themes (13 and 14) use a translucent white card background, where
                    // 15 and 16 use the pure black card colour.
                    return R.color.white25PercentColor;
                }
                break;
            }

            // black theme
            case 13: {
                if (flag == 0) {
                    return R.color.black_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.black_theme_default_english;
                } else if (flag == 2) {
                    return R.color.black_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.black_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.gray;
                } else if (flag == 5 || flag == 9) {
                    return R.color.white25PercentColor;
                }
                break;
            }

            // green theme
            case 11: {
                if (flag == 0) {
                    return R.color.green_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.green_theme_default_english;
                } else if (flag == 2) {
                    return R.color.green_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.green_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    // Themes 1-12 and the default use the same divider and card colours from slot
                    // 4 onward. Only slots 0-3 vary between them.
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // sweet theme
            case 12: {
                if (flag == 0) {
                    return R.color.sweet_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.sweet_theme_default_english;
                } else if (flag == 2) {
                    return R.color.sweet_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.sweet_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // steel theme
            case 10: {
                if (flag == 0) {
                    return R.color.steel_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.steel_theme_default_english;
                } else if (flag == 2) {
                    return R.color.steel_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.steel_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // grammar theme
            case 9: {
                if (flag == 0) {
                    return R.color.grammar_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.grammar_theme_default_english;
                } else if (flag == 2) {
                    return R.color.grammar_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.grammar_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // blue gray theme
            case 7: {
                if (flag == 0) {
                    return R.color.blue_gray_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.blue_gray_theme_default_english;
                } else if (flag == 2) {
                    return R.color.blue_gray_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.blue_gray_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // tear theme
            case 6: {
                if (flag == 0) {
                    return R.color.tear_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.tear_theme_default_english;
                } else if (flag == 2) {
                    return R.color.tear_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.tear_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // deep purple theme
            case 5: {
                if (flag == 0) {
                    return R.color.deep_purple_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.deep_purple_theme_default_english;
                } else if (flag == 2) {
                    return R.color.deep_purple_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.deep_purple_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // indigo theme
            case 4: {
                if (flag == 0) {
                    return R.color.indigo_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.indigo_theme_default_english;
                } else if (flag == 2) {
                    return R.color.indigo_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.indigo_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // whatsapp theme
            case 8: {
                if (flag == 0) {
                    return R.color.whatsap_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.whatsap_theme_default_english;
                } else if (flag == 2) {
                    return R.color.whatsap_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.whatsap_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // app theme
            case 3: {
                if (flag == 0) {
                    return R.color.app_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.app_theme_default_english;
                } else if (flag == 2) {
                    return R.color.app_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.app_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // google plus theme
            case 2: {
                if (flag == 0) {
                    return R.color.google_plus_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.google_plus_theme_default_english;
                } else if (flag == 2) {
                    return R.color.google_plus_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.google_plus_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // facebook theme
            case 1: {
                if (flag == 0) {
                    return R.color.facebook_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.facebook_theme_default_english;
                } else if (flag == 2) {
                    return R.color.facebook_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.facebook_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }

            // twitter theme
            default: {
                if (flag == 0) {
                    return R.color.twitter_theme_default_bangla;
                } else if (flag == 1) {
                    return R.color.twitter_theme_default_english;
                } else if (flag == 2) {
                    return R.color.twitter_theme_default_bangla_color_for_list;
                } else if (flag == 3) {
                    return R.color.twitter_theme_default_english_color_for_list;
                } else if (flag == 4) {
                    return R.color.app_recycle_view_divider;
                } else if (flag == 5) {
                    return R.color.transparent_black_twenty;
                } else if (flag == 9) {
                    return R.color.gray16;
                }
                break;
            }
        }
        // Reached only by a flag the matched theme does not handle. 0 is never a valid resource
        // id, so callers can test for it.
        return 0;
    }

    // Slot 1 of getThemeColorId is the theme's English text colour.
    public static int getTextColor(Context context) {
        return context.getResources().getColor(getThemeColorId(context, 1));
    }

    /**
     * Reads the int stored under "k106". A missing key reads as 0, so this returns true until a
     * negative value is stored.
     */
    public static boolean isCounterNonNegative(Context context) {
        // The test is > -1, not >= 0. For an int the two are the same.
        return PreferenceStore.getInt(context, "k106", 0) > -1;
    }

    /**
     * True once the launch counter "k106" has been stored, which happens on the first launch.
     */
    public static boolean isKeyStored(Context context) {
        return PreferenceStore.getInt(context, "k106", -1) != -1;
    }

    /**
     * Returns the border drawable (6) or text colour (7, 8) of the current theme, or 0.
     */
    public static int getThemeBorderId(Context context, int flag) {

        // Only the black and pure black themes override anything here. These are the same two
        // indices that isNotBlackTheme excludes, so the two methods must change together.
        switch (getCurrentThemeIndex(context)) {
            // black and pure black themes
            case 13:
            case 14: {
                // For themes 13 and 14, flag 6 gives a drawable id while flags 7 and 8 give colour
                // ids. The caller must know which kind of resource each flag yields.
                if (flag == 6) {
                    return R.drawable.one_side_border_for_black;
                } else if (flag == 7 || flag == 8) {
                    return R.color.ice_white;
                }
                // For themes 13 and 14, any other flag breaks out and runs through the shared
                // checks below, which still give 0 for it.
                break;
            }
        }

        // These are the border and text resources for every theme except 13 and 14.
        if (flag == 6) {
            return R.drawable.one_side_border;
        } else if (flag == 7) {
            return R.color.sky_bottom_text_color;
        } else if (flag == 8) {
            return R.color.gray10;
        }
        // A flag other than 6, 7 or 8 returns 0 for every theme.
        return 0;
    }

    /**
     * Uses the same "k106" counter as isCounterNonNegative. A missing key reads as 0 and returns
     * false, and 21 is the first stored value that returns true.
     */
    public static boolean isCounterOverTwenty(Context context) {
        return PreferenceStore.getInt(context, "k106", 0) > 20;
    }

    public static boolean isEnglishLanguage(Context context) {
        // The context argument is not used. The result depends only on getLanguageName(), and the
        // match against "english" is exact and case-sensitive.
        return getLanguageName().equals("english");
    }

    public static boolean isNotBlackTheme(Context context) {
        // Reads the theme index once, so both comparisons see the same value.
        int theme = getCurrentThemeIndex(context);
        // True for every index except 13 and 14, including the default index used by the twitter
        // theme.
        return theme != 14 && theme != 13;
    }

    /** Throws the given throwable without declaring it as checked. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the JVM throws the original throwable
        // unchanged, even a checked exception, without the caller declaring it. The method never
        // returns normally. The RuntimeException return type lets a caller write "throw
        // rethrowUnchecked(e);" so the compiler treats that path as ending there.
        throw (T) thrown;
    }
}

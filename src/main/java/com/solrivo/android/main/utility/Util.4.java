package com.solrivo.android.main.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.ProgressView;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.CategoryActivity;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.activity.WordBookActivity;
import com.solrivo.android.main.flashcard.FlashCardActivity;
import com.tithi.android.japanese.R;
import model.Item;
import model.ReminderTime;
import model.TextPair;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import adapter.HomeAdapter;
import listener.Callback;
import data.Database;

// This file shows part 4 of 10 of the Util class. It holds word-group and table helpers,
// theme and shortcut setup, dialogs, clipboard access and file sharing. Members used here
// but declared in other parts:
//   private static final String[][] indexSpecs
//   public static void scheduleWordOfTheDay(Context context)
//   public static List<ReminderTime> getReminderTimes(Context context)
//   public static void rescheduleWordOfTheDay(Context context)
//   public static boolean hasNoWhitespace(String s)
//   public static boolean tableExists(Database database, String s)
//   private static boolean hasAnyFeatureFlag(Context context)
//   public static boolean initializeApp(Context context)
//   public static int getThemeColor(Context context)
//   public static int countRows(Database database, String s, String s1)
//   public static void showToast(Context context, String s, int i)
//   public static FavoriteWord addFavorite(String s, String s1, Database database)
//   public static void openUrl(Context context, String s)
//   public static Database openDatabase(Context context)
//   public static byte[] xorBytes(byte[] bytes)
//   public static void addShortcut(Context context, String s, int i, Class c1, int i1)
//   public static void removeLearnedWord(String s, Database database)
//   public static int getScreenHeight(Context context)
//   public static int getScreenWidth(Context context)
//   public static void importFromFile(Database database, String s)
//   public static String cleanNumberText(String s)
//   public static Bitmap drawableToBitmap(Drawable drawable)
//   public static int getSavedThemeIndex(Context context)
//   public static void showToastOnMainThread(Context context, String s)
//   public static boolean existsInLwp(String s, Database database)
//   public static boolean isStandardTheme(Context context)
public final class Util {
    public static final byte[] LABEL_BYTES = "1Aa".getBytes();

    /**
     * Sorts rows of kestrel_derived into three lists: index 0 holds id2 values 2 to 5, index 1
     * holds id2 == 1 prefixed with "Plural: ", and index 2 holds every other id2. All three lists
     * always exist, so callers can index 0..2 even when nothing matched.
     */
    public static List<List<String>> getDerivedWordGroups(int i, Database database) {
        List group;
        Cursor cursor;
        ArrayList groups = new ArrayList();
        groups.add(0, new ArrayList());
        groups.add(1, new ArrayList());
        groups.add(2, new ArrayList());
        try {
            // The caller's number is offset by 333 before matching id1, so i = 340 looks up id1 =
            // 7. Ordering by id2 keeps each list in id2 order.
            cursor = database.query("select word,id2 from kestrel_derived where id1=" + (i - 333) + " order by id2");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int i2 = cursor.getInt(1);
                    if (i2 == 1) {
                        ((List) groups.get(1)).add("Plural: " + cursor.getString(0));
                    } else if (i2 < 2 || i2 > 5) {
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
        if (group.size() >= 2 && ((String) group.get(0)).equals((String) group.get(1))) {
            group.remove(1);
        }
        return groups;
    }

    /**
     * Rebuilds the words table with the columns of list3 minus list2, dropping every table named
     * in list. The steps must run in this order: create words_new, copy the rows, drop words, then
     * rename. Renaming before the drop would clash with the existing table name.
     */
    public static void rebuildWordsTable(Context context, List<String> list, List<String> list2, List<String> list3, boolean z, List<String> list4) {
        Database database = openDatabase(context);
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            database.execute("drop table " + it.next());
        }
        if (list2 != null) {
            list2.size();
        }
        // Only wordid gets a special type; every other column is created as text.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("wordid", "INTEGER PRIMARY KEY AUTOINCREMENT");
        // This removes the columns from the caller's list3 itself. The same filtered list is then
        // used for both the create and the copy. For example, list3 = [wordid, word, meaning] and
        // list2 = [meaning] gives "wordid INTEGER PRIMARY KEY AUTOINCREMENT,word text".
        list3.removeAll(list2);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list3.size(); i++) {
            String str = hashMap.get(list3.get(i)) == null ? "text" : hashMap.get(list3.get(i));
            sb.append(list3.get(i) + " " + str);
            if (i < list3.size() - 1) {
                sb.append(",");
            }
        }
        StringBuilder b = androidx.activity.result.c_2.a("create table if not exists ", "words_new", "(");
        b.append(sb.toString());
        b.append(")");
        database.execute(b.toString());
        // Copying by explicit column names keeps values aligned even though words_new has fewer
        // columns than words.
        database.execute("INSERT INTO words_new(" + TextUtils.join(", ", list3) + ") SELECT " + TextUtils.join(", ", list3) + " FROM words;");
        database.execute("drop table words");
        // The named indexes are dropped only when z is false.
        if (!z) {
            for (int i2 = 0; i2 < indexSpecs.length; i2++) {
                database.execute(android.support.v4.media.c_2.a("drop index ").append(indexSpecs[i2][0]).toString());
            }
        }
        database.execute("ALTER TABLE words_new RENAME TO words;");
        // When synsets was among the dropped tables, rows left without a meaning are removed.
        if (list.contains("synsets")) {
            database.execute("delete from words where meaning is NULL");
        }
        if (!tableExists(database, "second")) {
            database.execute("drop table b_only");
        }
        // Records under "b64" which table the rest of the app should read: b_only if it survived,
        // otherwise words.
        if (tableExists(database, "b_only")) {
            PreferenceStore.putString(context, "b64", "b_only");
        } else {
            PreferenceStore.putString(context, "b64", "words");
        }
        // The extra statements run last, after the rename, so they see the final words table.
        for (String statement : list4) {
            database.execute(statement);
        }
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
        gradientDrawable.setShape(1);
        gradientDrawable.setStroke(1, color);
        return gradientDrawable;
    }

    /**
     * Returns the epoch milliseconds of the next reminder, or -1 when reminders are off or none is
     * enabled. Reminders are checked in list order, and the first enabled one still ahead today
     * wins.
     */
    private static long getNextReminderTime(Context context) {
        long j = -1;
        if (!PreferenceStore.getBoolean(context, "k46", AppConstants.DEFAULT_REMINDER_ENABLED)) {
            return -1L;
        }
        List reminderTimes = getReminderTimes(context);
        long currentTimeMillis = System.currentTimeMillis();
        long j2 = -1L;
        for (int i = 0; i < ((ArrayList) reminderTimes).size(); i++) {
            if (((ReminderTime) ((ArrayList) reminderTimes).get(i)).isEnabled()) {
                String[] split = ((ReminderTime) ((ArrayList) reminderTimes).get(i)).getTime().split(":");
                Calendar instance = Calendar.getInstance();
                // Calendar fields 11 to 14 are hour of day, minute, second and millisecond. The
                // time text is expected as "HH:mm".
                instance.set(11, Integer.parseInt(split[0]));
                instance.set(12, Integer.parseInt(split[1]));
                instance.set(13, 0);
                instance.set(14, 0);
                if (instance.getTimeInMillis() > currentTimeMillis) {
                    return instance.getTimeInMillis();
                }
                // When every enabled time has passed today, the first enabled one is moved to
                // tomorrow. For example, with 08:00 and 20:00 at 21:00, the result is 08:00 plus
                // 86,400,000 ms.
                if (j2 == -1) {
                    j2 = instance.getTimeInMillis();
                }
            }
        }
        if (j2 != -1) {
            j = j2 + 86400000;
        }
        return j;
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
            String str = "https://play.google.com/store/apps/details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.great) + "-" + context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.like_it) + "-" + str);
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
        ClipData.Item itemAt = primaryClip.getItemAt(0);
        if (itemAt == null || (text = itemAt.getText()) == null) {
            return null;
        }
        // Non-breaking spaces become plain spaces before trimming, so pasted words lose invisible
        // padding. Only text with no whitespace goes through cleanNumberText.
        String trim = text.toString().replaceAll("\u00A0", " ").trim();
        return Util.hasNoWhitespace(trim) ? Util.cleanNumberText(trim) : trim;
    }

    /**
     * Hours 6 to 11 give "morning", 12 to 15 "day", 16 to 18 "afternoon", 19 to 23 "evening" and 0
     * to 5 "night". With no reminder scheduled, the result is always "day".
     */
    public static String getTimeOfDayGreeting(Context context) {
        if (getNextReminderTime(context) == -1) {
            return "day";
        }
        int i = Calendar.getInstance().get(11);
        return (i < 6 || i > 11) ? (i < 12 || i > 15) ? (i < 16 || i > 18) ? (i <= 18 || i > 23) ? "night" : "evening" : "afternoon" : "day" : "morning";
    }

    /**
     * Returns null when the service is missing, storage read permission is not granted, or the
     * wallpaper has zero width.
     */
    @SuppressLint("ServiceCast")
    public static Bitmap getWallpaperBitmap(Context context, int i) {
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
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            return null;
        }
        Bitmap drawableToBitmap = drawableToBitmap(wallpaperManager.getDrawable());
        int width = drawableToBitmap.getWidth();
        if (width <= 0) {
            return null;
        }
        int height = drawableToBitmap.getHeight();
        int screenWidth = getScreenWidth(context);
        // An i of -1 means the full screen height. The bitmap is scaled only when its size differs
        // from the target.
        if (i == -1) {
            i = getScreenHeight(context);
        }
        return (width == screenWidth && height == i) ? drawableToBitmap : Bitmap.createScaledBitmap(drawableToBitmap, screenWidth, i, true);
    }

    public static void openDictionaryFromIntent(Intent intent, Context context) {
        int intExtra = intent.getIntExtra("source", 0);
        Class<?> cls = DictionaryActivity.class;
        if (intExtra == 1) {
            cls = WordBookActivity.class;
        } else if (intExtra == 2) {
            cls = CategoryActivity.class;
        }
        Intent intent3 = new Intent(context, cls);
        if (intent.hasExtra("category")) {
            intent3.putExtra("category", intent.getStringExtra("category"));
        }
        context.startActivity(intent3);
    }

    public static void shareText(Context context, String str) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, str);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "No application found to share", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns green_lime for relation and part-of-speech labels, and header_2 for section titles
     * or text ending in ".". Any other text, or a null argument, returns the fallback colour i.
     */
    private static int getSectionColor(String str, int i, Context context) {
        if (str != null && context != null) {
            if (!str.startsWith("Antonyms:") && !str.startsWith("Synonyms:") && !str.startsWith("Tense:")) {
                if (!str.startsWith("Related:") && !str.startsWith("Relevant:") && !str.startsWith("Verb:") && !str.startsWith("Noun:") && !str.startsWith("Adjective:") && !str.startsWith("Adverb:")) {
                    if (str.startsWith("Parts of Speech") || str.startsWith("Translation")) {
                        return context.getResources().getColor(R.color.header_2);
                    }
                    if (str.endsWith(".")) {
                        return context.getResources().getColor(R.color.header_2);
                    }
                    return i;
                }
                return context.getResources().getColor(R.color.green_lime);
            }
            return context.getResources().getColor(R.color.green_lime);
        }
        return i;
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
     * Each step has its own try so a failure in one does not stop the later ones.
     */
    public static void setupHomeShortcuts(Context context) {
        try {
            initializeApp(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            rescheduleWordOfTheDay(context.getApplicationContext());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            scheduleWordOfTheDay(context.getApplicationContext());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            int savedThemeIndex = getSavedThemeIndex(context);
            // Shortcuts are added only for saved theme indexes above 2. Flash Card is skipped when
            // "b71" is set.
            if (savedThemeIndex > 2) {
                addShortcut(context, "App Settings", R.drawable.home_screen_apps_settings, ActivitySettings.class, 3);
                addShortcut(context, "Quick Search", R.drawable.home_screen_quick_search, ShareActivity.class, 4);
                if (!PreferenceStore.getBoolean(context, "b71", false)) {
                    addShortcut(context, "Flash Card", R.drawable.home_screen_flash_card, FlashCardActivity.class, 2);
                }
                PreferenceStore.getBoolean(context, "b70", false);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * If the ALTER fails, for example because add_update already exists, the outer catch skips
     * both imports. Each file is deleted after import so it is read only once.
     */
    public static void migrateUserData(Context context, Database database) {
        try {
            database.getDatabase().execSQL("ALTER TABLE words ADD COLUMN add_update integer default -1");
            File file = new File(AppConstants.getUserDataPath(context));
            if (file.exists()) {
                importFromFile(database, AppConstants.getUserDataPath(context));
                file.delete();
            }
            try {
                File file2 = new File(AppConstants.getDataDir(context), "user_add_edited_data");
                if (file2.exists()) {
                    importFromFile(database, file2.getAbsolutePath());
                    file2.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shortcut ids are compared as the decimal text of i. Below API 25 this always returns false.
     */
    public static boolean hasDynamicShortcut(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (Build.VERSION.SDK_INT >= 25) {
                List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
                if (dynamicShortcuts != null && dynamicShortcuts.size() != 0) {
                    for (ShortcutInfo shortcutInfo : dynamicShortcuts) {
                        if (shortcutInfo.getId().equals("" + i)) {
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

    public static void keepScreenOn(Activity activity) {
        if (PreferenceStore.getBoolean(activity, "k36", false)) {
            // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
            activity.getWindow().addFlags(128);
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
     * The light or dark dialog style follows isStandardTheme. The callback may be null, and str4
     * sets the second button only when it is given.
     */
    public static void showSimpleDialog(Activity activity, String str, String str2, String str3, String str4, final Callback callback) {
        SimpleDialog.Builder builder;
        if (isStandardTheme(activity)) {
            builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public final void a(com.rey.material.app.a_2 dialog) {
                    super.a(dialog);
                    if (callback != null) {
                        callback.onPositive();
                    }
                }
                @Override
                public final void b(com.rey.material.app.a_2 dialog) {
                    super.b(dialog);
                    if (callback != null) {
                        callback.onNegative();
                    }
                }
            };
        } else {
            builder = new SimpleDialog.Builder(R.style.SimpleDialog) {
                @Override
                public final void a(com.rey.material.app.a_2 dialog) {
                    super.a(dialog);
                    if (callback != null) {
                        callback.onPositive();
                    }
                }
                @Override
                public final void b(com.rey.material.app.a_2 dialog) {
                    super.b(dialog);
                    if (callback != null) {
                        callback.onNegative();
                    }
                }
            };
        }
        builder.o(str2);
        builder.l(str);
        builder.k(str3);
        if (str4 != null) {
            builder.g(str4);
        }
        DialogFragment dialogFragment = com.rey.material.app.a_2.a(builder);
        try {
            dialogFragment.show(activity.getFragmentManager(), (String) null);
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
        char[] cArr = new char[1024];
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                int read = bufferedReader.read(cArr);
                if (read == -1) {
                    break;
                }
                stringWriter.write(cArr, 0, read);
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
        return new androidx.appcompat.widget.PopupMenu(new ContextThemeWrapper(context, isStandardTheme(context) ? R.style.white_style : R.style.black_style), view, 5);
    }

    /**
     * This only acts on API 33+, when a feature flag is set and permission is missing. After a
     * refusal the system may not show the dialog again, so it opens the app's notification
     * settings instead.
     */
    public static void requestNotificationPermission(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        if (!hasAnyFeatureFlag(activity)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            intent = new Intent();
            if (Build.VERSION.SDK_INT >= 26) {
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

    public static void showKeyboard(Context context, View view) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 1);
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
     * Counts rows with ins_time in the half-open range [j, j2), so adjacent ranges never count a
     * row twice.
     */
    private static int countByTimeRange(Database database, String str, long j, long j2) {
        return countRows(database, str, " WHERE ins_time>=" + j + " and ins_time<" + j2);
    }

    /**
     * Setting "k37": 0 or any unknown value leaves orientation free, 1 locks portrait and 2 locks
     * landscape. The reverse variants 9 and 8 are kept when they are already current.
     */
    public static void applyOrientationPreference(Activity activity) {
        int b = PreferenceStore.getInt(activity, "k37", 0);
        try {
            if (b == 0) {
                activity.setRequestedOrientation(-1);
            } else if (b == 1) {
                if (activity.getResources().getConfiguration().orientation == 9) {
                    activity.setRequestedOrientation(9);
                } else {
                    activity.setRequestedOrientation(1);
                }
            } else if (b != 2) {
                activity.setRequestedOrientation(-1);
            } else if (activity.getResources().getConfiguration().orientation == 8) {
                activity.setRequestedOrientation(8);
            } else {
                activity.setRequestedOrientation(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareFile(Activity activity, String str, String str2) {
        File file = new File(str);
        Intent intent = new Intent();
        intent.setAction(str2);
        Uri fromFile;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(1);
            fromFile = FileProvider.getUriForFile(activity, "com.tithi.android.japanese.MEDIA_FILE_PROVIDER", file);
        } else {
            fromFile = Uri.fromFile(file);
        }
        // SEND carries the file as an EXTRA_STREAM; other actions such as VIEW carry it as the
        // intent data.
        if (intent.getAction().equals("android.intent.action.SEND")) {
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.STREAM", fromFile);
        } else {
            intent.setDataAndType(fromFile, "*/*");
        }
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * The indeterminate circular progress is shown and the linear one is hidden. A null title
     * hides the title view, and z controls whether back or an outside tap can dismiss the dialog.
     */
    public static AlertDialog createProgressDialog(Context context, String str, String str2, boolean z) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setCancelable(z);
        AlertDialog create = builder.create();
        create.getWindow().getAttributes().windowAnimations = R.style.scaleAnimation;
        View inflate = LayoutInflater.from(context).inflate(R.layout.common_progress_layout, (ViewGroup) null);
        ProgressView progressView = (ProgressView) inflate.findViewById(R.id.circular_progress);
        ((ProgressView) inflate.findViewById(R.id.linear_progress)).setVisibility(8);
        TextView textView = (TextView) inflate.findViewById(R.id.message);
        TextView textView2 = (TextView) inflate.findViewById(R.id.title);
        progressView.b();
        create.setView(inflate);
        try {
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The texts are set after show() on views already attached, so they appear even though
        // they are filled in late.
        if (str == null) {
            textView2.setVisibility(8);
        } else {
            textView2.setText(str);
        }
        textView.setText(str2);
        return create;
    }

    /**
     * Flips the word's favourite state and returns the new state: true means it was just added.
     */
    public static boolean toggleFavorite(String str, String str2, Database database, Context context) {
        boolean existsInLwp = existsInLwp(str, database);
        if (existsInLwp) {
            showToastOnMainThread(context, "\"" + str + "\" removed from favorite word list");
            removeLearnedWord(str, database);
        } else {
            showToastOnMainThread(context, "\"" + str + "\" saved to favorite list");
            addFavorite(str, str2, database);
        }
        return !existsInLwp;
    }
}

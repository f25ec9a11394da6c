package com.solrivo.android.main.utility;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import com.tithi.android.japanese.R;
import data.Database;
import model.BackupFileInfo;
import model.DefaultWordEntry;
import model.Item;
import model.ListItem;
import model.TextItem;
import model.TextPair;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

public final class Util {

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
        if (entry == null) {
            String meaning = findMeaning(word, database);
            if (meaning != null) {
                entry = new DefaultWordEntry(word, meaning);
                builder.append(" (");
                builder.append(meaning);
                builder.append(") ");
            } else {
                // Fall back to a reverse lookup by meaning
                ArrayList<String> words = (ArrayList) findWordsByMeaning(word, database);
                if (words.size() > 0) {
                    entry = new DefaultWordEntry(words.get(0), word);
                    builder.append(" (");
                    builder.append(words.get(0));
                    builder.append(") ");
                }
            }
        } else if (!entry.getWord().equalsIgnoreCase(word)
                && (!word.endsWith(",") && !word.endsWith("?") && !word.endsWith("!") ? !word.endsWith(".") : punctuated)) {
            builder.append(" (");
            builder.append(entry.getWord());
            builder.append(") ");
        } else {
            builder.append(" (");
            builder.append(entry.getMeaning());
            builder.append(") ");
        }
        // Misses are cached as an entry holding only the word. A cached miss is non-null, so later
        // calls go to the branches above instead of querying the database again.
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

    public static void applyTextSize(Context context, TextView... views) {
        try {
            for (TextView view : views) {
                if (view != null) {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the stored size is in raw pixels.
                    view.setTextSize(0, AppSettings.getInstance(context).textSize);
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
        int themeIndex = getThemeIndex(context);
        // Themes 13 and 14 get the light overlay colour; every other theme gets the dark one.
        if (themeIndex != 14 && themeIndex != 13) {
            return context.getResources().getColor(R.color.black15PercentColor);
        }
        return context.getResources().getColor(R.color.white80PercentColor);
    }

    public static List<ListItem>[] buildLabeledItemLists(String[] labels, String text) {
        ArrayList[] lists = new ArrayList[labels.length];
        for (int index = 0; index < labels.length; index++) {
            lists[index] = new ArrayList<>();
            lists[index].add(new TextItem(5, androidx.fragment.app.a_2.a(new StringBuilder(), labels[index], ": ", text)));
        }
        return lists;
    }

    public static void setCalendarFromPicker(Calendar calendar, DatePicker picker) {
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. DatePicker and Calendar both count
        // months from 0, so no offset is needed.
        calendar.set(1, picker.getYear());
        calendar.set(2, picker.getMonth());
        calendar.set(5, picker.getDayOfMonth());
    }

    // Moves the word's antonyms to the front of the list
    private static List<String> prependAntonyms(List<String> words, Database database, int wordId) {
        ArrayList antonyms = new ArrayList<>();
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (antonyms.size() > 0) {
            // Walking backwards puts the first antonym at index 0. Removing each one first keeps a
            // word from appearing twice.
            for (int index = antonyms.size() - 1; index >= 0; index--) {
                String antonym = (String) antonyms.get(index);
                words.remove(antonym);
                words.add(0, antonym);
            }
        }
        return words;
    }

    public static int findWordId(String word, Database database) {
        return queryFirstInt(android.support.v4.media.c_2.a("select wordid from words where word='").append(escapeSqlQuote(capitalizeWord(word)))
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
        Calendar instance = Calendar.getInstance();
        // Clearing first leaves the milliseconds and other unset fields at zero, so equal names
        // give equal times.
        instance.clear();
        instance.set(1, Integer.parseInt(parts[2]));
        // Months are stored from 1 in the name, so 1_2_3_4_5_6.fvt sets Calendar month 0.
        instance.set(2, Integer.parseInt(parts[0]) - 1);
        instance.set(5, Integer.parseInt(parts[1]));
        instance.set(11, Integer.parseInt(parts[3]));
        instance.set(12, Integer.parseInt(parts[4]));
        instance.set(13, Integer.parseInt(parts[5]));
        // The optional seventh part becomes the version; for 1_2_3_4_5_6_7.fvt the version is 7.
        if (parts.length > 6) {
            info.setVersion(Integer.parseInt(parts[6]));
        }
        info.setTime(instance.getTimeInMillis());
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
        view.setTextSize(0, textSize);
        return view;
    }

    public static void openLanguageApp(Context context) {
        // The package name is built from the fixed prefix plus getAppNameSuffix().
        openAppOrStore(androidx.activity.result.c_2.a("com.", "sampleapps", ".android.").append(getAppNameSuffix()).toString(), context);
    }

    public static String buildDirectoryPath(String name, String parent) {
        String path = android.support.v4.media.a_2.b(android.support.v4.media.c_2.a(parent), File.separator, name);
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
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
    }

    public static String getBackupDirectory(Context context) {
        String path = android.support.v4.media.a_2.b(android.support.v4.media.c_2.a(PreferenceStore.getString(context, "k61", StorageHelper.getDefaultDirectory(context))),
                File.separator, "Application Backup");
        ensureDirectory(path);
        return path;
    }

    public static String getLauncherActivityName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals("com.sampleapps.android.japanese")) {
                return info.activityInfo.name;
            }
        }
        return null;
    }

    // Builds "type: words" lines from the word's encoded JSON meaning, ordered by the word's type priority
    public static String getWordDefinitions(String word, Database database) {
        Cursor cursor = database.query(android.support.v4.media.c_2.a("SELECT * FROM words where word ='").append(escapeSqlQuote(capitalizeWord(word)))
                .append("' limit 0,1;").toString());
        Item item;
        if (cursor != null && cursor.moveToFirst()) {
            int wordIdIndex = cursor.getColumnIndex("wordid");
            int wordIndex = cursor.getColumnIndex("word");
            int mpingIndex = cursor.getColumnIndex("mping");
            int meaningIndex = cursor.getColumnIndex("meaning");
            int pronunciationIndex = cursor.getColumnIndex("ucharon");
            item = new Item();
            if (wordIndex != -1) {
                item.setWord(cursor.getString(wordIndex));
            }
            if (wordIdIndex != -1) {
                item.setWordId(cursor.getInt(wordIdIndex));
            }
            if (mpingIndex != -1) {
                item.setMping(cursor.getString(mpingIndex));
            }
            if (meaningIndex != -1) {
                item.setMeaning(cursor.getString(meaningIndex));
            }
            if (pronunciationIndex != -1) {
                item.setPronunciation(cursor.getString(pronunciationIndex));
            }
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
            decodeBytes(bytes);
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
                    String words = resolveWordIds(ids.substring(0, ids.length() - 1), database);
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
                            builder.append(getWordTypeName(((Integer) orderedTypes.get(position)).intValue()));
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
                        builder.append(getWordTypeName(type.intValue()));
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
            speech.setLanguage(accent == 2 ? new Locale("en") : accent == 0 ? new Locale("en", "US") : new Locale("en", "UK"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TextPair findFirstMatchingWord(String text, Database database) {
        if (database == null) {
            return null;
        }
        try {
            Iterator iterator = splitWordVariants(text).iterator();
            while (iterator.hasNext()) {
                // Variants are tried in order, and the first one found in the table wins. Each
                // cursor is closed before the next query.
                Cursor cursor = database.query("select word,meaning from words where word='" + escapeSqlQuote(capitalizeWord((String) iterator.next()))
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
                    if (!tokens[0].equals(cleaned)) {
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
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
    }
}

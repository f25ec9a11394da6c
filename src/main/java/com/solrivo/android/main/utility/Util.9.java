package com.solrivo.android.main.utility;

import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import com.tithi.android.japanese.R;

import d6.ExportTask;
import d6.HeaderItem;
import d6.Item;
import d6.LanguageOption;
import d6.ListItem;
import d6.OptionItem;
import d6.SenseItem;
import d6.TextItem;
import d6.TextPair;
import f6.ThemeIcons;
import r5.Database;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.json.JSONArray;

public final class Util {

    /**
     * Returns the trimmed text as is when it is a number; otherwise strips leading and
     * trailing symbols and digits while at least two characters remain.
     */
    public static String cleanWord(String s) {
        String trimmed = s.trim();
        int changed = 1;
        // A whole number is returned in canonical form, so "007" gives "7" and its digits are not
        // stripped away.
        try {
            return "" + Long.parseLong(trimmed);
        } catch (NumberFormatException e) {
            // Digits are in the strip set, so "abc123" becomes "abc"; the loop bound 38 matches
            // the length of this string, which must change together with it.
            String symbols = "'\"`)(!?.,;#$%^&*@~/.><-_[]{}1234567890";
            // Passes repeat until nothing is removed, because stripping one character can expose
            // another symbol checked earlier in the same pass.
            while (changed != 0) {
                changed = 0;
                for (int i = 0; i < 38; i++) {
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

    public static Map<Integer, List<Item>> loadWordDetails(TextItem word, Database database, Settings settings) {
        List<List<String>> derivedWordGroups = getDerivedWords(word.getWordId(), database);
        List<List<String>> verbGroups = settings.includeVerbGroups
                ? getVerbGroups(word, database, settings.detailedVerbGroups) : null;
        List<Integer> wordTypes = queryIntList("select wordtype from wrd_serial where wordid="
                + word.getWordId() + " order by priority", database);
        Map<Integer, List<Item>> sections = new HashMap<>();
        List<Item> definitions = new ArrayList<>();
        if (settings.showDefinitions) {
            List<Item> senses = new ArrayList<>();
            readDefinitionRows(database == null ? null
                    : database.query("select pos,definition,senses.synsetid as synsetid from senses,synsets where senses.wordid="
                    + word.getWordId() + " and senses.synsetid=synsets.synsetid order by sensenum"),
                    senses, word, database, settings, derivedWordGroups, verbGroups, wordTypes);
            // Counts per word type decide both which parts of speech the base-word query may add
            // and whether the base-word lookup runs at all; types 15 to 18 are checked here as
            // verb, noun, adjective and adverb.
            int verbCount = containsWordType(senses, 15);
            int nounCount = containsWordType(senses, 16);
            int adjectiveCount = containsWordType(senses, 17);
            int adverbCount = containsWordType(senses, 18);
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
                    && (baseWordId = queryFirstInt("select id1 from morgan_derived where word='"
                    + escapeSqlQuote(word.getWord()) + "' limit 0,1", database)) != -1) {
                // id1 is stored 333 below the wordid of the words table
                baseWordId += 333;
                String baseWord = queryFirstString("select word from words where wordid=" + baseWordId + " limit 0,1", database);
                TextItem baseItem = new TextItem();
                baseItem.setWordId(baseWordId);
                baseItem.setWord(baseWord);
                baseItem.setHeadword(baseWord);
                List<List<String>> baseDerivedWordGroups = getDerivedWords(baseItem.getWordId(), database);
                List<List<String>> baseVerbGroups = settings.includeVerbGroups
                        ? getVerbGroups(baseItem, database, settings.detailedVerbGroups) : null;
                List<Integer> baseWordTypes = queryIntList("select wordtype from wrd_serial where wordid="
                        + baseItem.getWordId() + " order by priority", database);
                baseSenses = new ArrayList<>();
                // When the condition above holds, at least three of the four counts are zero, so
                // this filter is never empty and the "and ()" clause stays valid SQL.
                String posFilter = builder.toString();
                readDefinitionRows(database == null ? null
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
                    if (item instanceof SenseItem) {
                        List<String> senseSynonyms = ((SenseItem) item).getSynonyms();
                        if (senseSynonyms != null && senseSynonyms.size() > 0) {
                            synonyms.addAll(senseSynonyms);
                        }
                    }
                }
                synonymItems = buildRelatedItems(database, synonyms, 2, "Synonym", 20, settings.shuffleSynonyms,
                        settings.distinctSynonyms);
            } else {
                List<String> found = querySingleColumn("select distinct words.word as word from senses,words where synsetid in (select synsetid from senses where wordid="
                        + word.getWordId() + ") and senses.wordid=words.wordid", database);
                String capitalized = capitalizeWord(word.getWord());
                // This cast assumes querySingleColumn returns an ArrayList; remove drops only the
                // first match of the capitalized form, and a differently cased occurrence stays.
                ArrayList<String> synonyms = (ArrayList<String>) found;
                synonyms.remove(capitalized);
                synonymItems = buildRelatedItems(database, synonyms, 2, "Synonym", 20, settings.shuffleSynonyms,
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
                // which moveAntonymsToFront then partly restores.
                Set<String> antonymSet = new HashSet<>();
                for (int i = 0; i < definitions.size(); i++) {
                    Item item = definitions.get(i);
                    if (item instanceof SenseItem) {
                        List<String> senseAntonyms = ((SenseItem) item).getAntonyms();
                        if (senseAntonyms != null && senseAntonyms.size() > 0) {
                            antonymSet.addAll(senseAntonyms);
                        }
                    }
                }
                List<String> antonyms = new ArrayList<>(antonymSet);
                moveAntonymsToFront(antonyms, database, word.getWordId());
                antonymItems = buildRelatedItems(database, antonyms, 3, "Antonym", 21, settings.shuffleAntonyms,
                        settings.distinctAntonyms);
            } else {
                antonymItems = buildRelatedItems(database, loadAntonyms(database, word.getWordId()), 3, "Antonym", 21,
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
                    decodeBytes(bytes);
                    String json = new String(bytes, "UTF-8");
                    array = new JSONArray(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (array != null && array.length() > 0) {
                    int[] sectionTypes = {10, 11, 12, 13, 14};
                    List<Item>[] lists = buildLabeledLists(new String[]{"Verb", "Noun", "Adjective", "Adverb", "Relevant",
                            "Derived"}, word.getLanguage());
                    ListItem verbHeader = (ListItem) lists[0].get(0);
                    // Indexes 0 to 2 of the derived groups fill the verb, noun and adjective
                    // header details, so getDerivedWords must return at least three groups here.
                    ArrayList<List<String>> groups = (ArrayList<List<String>>) derivedWordGroups;
                    verbHeader.setDetails(groups.get(0) != null && groups.get(0).size() != 0 ? groups.get(0).toString() : null);
                    ((ListItem) lists[1].get(0))
                            .setDetails(groups.get(1) != null && groups.get(1).size() != 0 ? groups.get(1).toString() : null);
                    ((ListItem) lists[2].get(0))
                            .setDetails(groups.get(2) != null && groups.get(2).size() != 0 ? groups.get(2).toString() : null);
                    StringBuilder serials = new StringBuilder();
                    Map<Integer, List<Integer>> serialsBySection = new HashMap<>();
                    // Insertion order is kept so buildVerbItems sees sections in the order they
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
                        translationItems = buildVerbItems(lists, verbGroups, wordTypes, sectionItems);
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
        // Ids 1 to 1000 are drawn; an id with no row leaves option null with nothing stored.
        int rowIndex = new Random().nextInt(1000) + 1;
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

    public static int exportToFile(ExportTask task) {
        if (task == null) {
            return -1;
        }
        String target = task.getTarget();
        Cursor cursor = task.getCursor();
        int minRank = task.getMinRank();
        File output = task.getOutputFile();
        try {
            // The file is opened in append mode, so repeated exports add to existing content
            // instead of replacing it. Return values are 2 for success and -1 for failure.
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(output, true)));
            exportWordsToWriter(writer, cursor, minRank, target);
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
        String packag = info.getPackageName();
        // True only when the active live wallpaper belongs to this package; a static wallpaper has
        // no WallpaperInfo and yields false.
        return packag.equals(context.getPackageName());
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
                Random rand = new Random();
                // The bound 1168 must not exceed the number of rows in QuizData.WORD_TABLE, or
                // indexing throws and the catch skips the update.
                int itemId = rand.nextInt(1168);
                String word = capitalizeWord(QuizData.WORD_TABLE[itemId][0]);
                cursor = db.query("SELECT word,meaning FROM words where word ='" + escapeSqlQuote(word) + "' LIMIT 1");
            } else if (PreferenceStore.getInt(context, "b36", 2) == 0) {
                cursor = db.query("SELECT word,b_meaning as meaning FROM wn_lwp_new ORDER BY RANDOM() LIMIT 1");
            } else if (PreferenceStore.getInt(context, "b36", 2) == 1) {
                cursor = db.query("SELECT word,b_meaning as meaning FROM wn_history_new ORDER BY RANDOM() LIMIT 1");
            }
            if (cursor != null && cursor.moveToFirst()) {
                int headIndex = cursor.getColumnIndex("word");
                int iiMeaning = cursor.getColumnIndex("meaning");
                String header = cursor.getString(headIndex);
                String meaning = cursor.getString(iiMeaning);
                // One timestamp is shared by the saved row and the b37 preference so they stay
                // consistent.
                long time = System.currentTimeMillis();
                saveWordOfDay(header, meaning, time, db);
                PreferenceStore.putString(context, "k44", header);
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

    public static int importFromFile(ExportTask task, String path) {
        if (task == null) {
            return -1;
        }
        File file = new File(path);
        boolean copied = false;
        if (file.exists()) {
            try {
                // A missing file is never opened and the result is -1; 2 means the copy succeeded.
                copied = writeBackupEntry(new BufferedInputStream(new FileInputStream(file)),
                        new BufferedOutputStream(new FileOutputStream(task.getOutputFile())), task);
            } catch (FileNotFoundException e) {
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

    public static String capitalizeWord(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Empty input throws on substring(0, 1) and is returned as an empty string, just like
            // null.
            return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isTelegramThemeSelected(Context context) {
        return getThemeIndex(context) == 14;
    }

    public static boolean isOlderThanOneHour(long timestamp) {
        if (timestamp == 0) {
            return false;
        }
        // Strictly more than 3600000 ms, one hour, must have passed; a zero timestamp counts as
        // never set and gives false.
        if (1 * 3600000L + timestamp < System.currentTimeMillis()) {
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

    /**
     * Values of k101 outside 0 to 3 return null.
     */
    public static String getWordTableName(Context context) {
        int option = PreferenceStore.getInt(context, "k101", 1);
        String kk = null;
        if (option == 0) {
            kk = "wn_lwp_new";
        } else if (option == 1) {
            kk = "wn_history_new";
        } else if (option == 2) {
            kk = "wn_word_of_day";
        } else if (option == 3) {
            kk = "words";
        }
        return kk;
    }

    public static void setImageFromResource(Context context, ImageView view, int resId) {
        view.setImageDrawable(context.getResources().getDrawable(resId, context.getTheme()));
    }

    public static void setTintFromResource(Context context, ImageView view, int resId) {
        int color = context.getResources().getColor(resId);
        view.setColorFilter(color);
    }

    public static int getSavedThemeIndex(Context context) {
        return PreferenceStore.getInt(context, "k106", 0);
    }

    public static int getThemeResource(Context context) {
        int theme = getThemeIndex(context);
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

    public static int getDestroyCount(Context context) {
        int count = fitTextSize(context, "destroy completely; damage irreparably;destroy");
        return count;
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

    public static int countLwpBetween(Database db, long a, long b) {
        return countByTimeRange(db, "wn_lwp_new", a, b);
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

    public static int countHistoryBetween(Database db, long a, long b) {
        return countByTimeRange(db, "wn_history_new", a, b);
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
        return existsInTable(word, "wn_lwp_new", db);
    }

    public static void applyTheme(Context context) {
        context.setTheme(getThemeResource(context));
    }

    public static int getThemeFlagValue(Context context) {
        int i = isExtraThemeEnabled(context) ? 1 : 0;
        return i;
    }

    public static CharSequence[] getDateRangeOptions() {
        return new CharSequence[]{
                "All Time", "Today", "Yesterday", "This week", "Last 7 days", "This month",
                "Last 30 days", "Last month", "Custom range"
        };
    }

    public static boolean hasAdvancedTheme(Context context) {
        int idx = getSavedThemeIndex(context);
        // Saved indices 6 and above count as advanced.
        return idx > 5;
    }
}

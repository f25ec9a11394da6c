package com.solrivo.android.main.utility;

import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solrivo.android.main.activity.ActivityWordMatching;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.MCQActivity;
import com.solrivo.android.main.activity.QuizActivity;
import com.solrivo.android.main.activity.QuotesActivity;
import com.solrivo.android.main.activity.WordBookActivity;
import com.solrivo.android.main.flashcard.FlashCardActivity;
import com.tithi.android.japanese.R;
import model.Choice;
import model.DefaultWordEntry;
import model.ExportData;
import model.Question;
import model.TextItem;
import model.TextPair;
import theme.ThemeColors;
import database.Database;
import task.BackgroundTask;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class Util {

    public static DefaultWordEntry findWordEntry(String word, Database db) {
        // A null database gives null, the same as a word that matched nothing.
        if (db == null) return null;
        try {
            word = stripPunctuation(word);
            TextPair textPair = getWordDetails(db, word);
            if (textPair != null) {
                return new DefaultWordEntry(textPair.getEnglish(), word);
            } else {
                // Fallback when the word is not a headword: treat the input as a meaning and
                // return the first English word that has it, keeping the input as the second
                // field.
                String query = "SELECT word from words where meaning= '" + escapeSqlQuote(word) + "' limit 0,1";
                Cursor cursor = db.rawQuery(query);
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
            cursor = db.rawQuery(query);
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

    public static String formatTime(int h, int m) {
        // Zero-pads both fields to two digits, e.g. (9, 5) gives "09:05" and (14, 30) gives
        // "14:30".
        return (h < 10 ? "0" + h : "" + h) + ":" + (m < 10 ? "0" + m : "" + m);
    }

    public static Cursor queryWordListMembership(Database db, String name, String method) {
        // method is placed between the column and the subquery, so "in" selects words also present
        // in wn_lwp_new and "not in" selects the rest.
        String query = ""
                + "select word,b_meaning"
                + " from " + name
                + " where word " + method + " "
                + "(select word FROM wn_lwp_new)";
        return db.rawQuery(query);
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
            // Walks the 53 entries of APP_SUFFIXES and skips the one matching this app's own
            // language, so a word never gets its own meaning back as a foreign entry.
            for (int i = 0; i < 53; ++i) {
                uriCte = null;
                if (AppConstants.APP_SUFFIXES[i].equals(langName))
                    continue;
                column = "meaning";
                String packageName = "com." + "exampledev" + ".android." + AppConstants.APP_SUFFIXES[i];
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
                        meaningBuilder.append(AppConstants.APP_SUFFIXES[i] + ": " + meaning);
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

        // Foreign meanings go on a new line below any meaning already present, or become the whole
        // meaning when there was none.
        if (textItem.getMeaning() != null)
            textItem.setMeaning(
                    textItem.getMeaning() + "\n" + meaning);
        else
            textItem.setMeaning(meaning);
    }

    public static ExportData createWordExport(Database db, String tableName, String prefix, String suffix, String path) {
        String folderPath = buildStoragePath(prefix, path);
        ExportData expData = new ExportData();
        Cursor cursor = null;
        // The "usr" export reads meaning under the alias b_meaning, so both kinds of export share
        // one column layout, and rows whose add_update is -1 are left out.
        if (suffix.equals("usr")) {
            cursor = db.rawQuery("select word,meaning as b_meaning from " + tableName + " where add_update!=-1");
        } else {
            cursor = db.rawQuery("select word,b_meaning,ins_time from " + tableName);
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
        String body_subject = subject + " - " + getVersionName(c) + " (" + getVersionCode(c) + ") - " + getDeviceName()
                + " - " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT
                + ") - " + PreferenceStore.getInt(c, "k106", 1) + " - " + insUpTime;

        Intent i = new Intent();
        // The "mailto:" data together with ACTION_SENDTO limits the chooser to email apps.
        i.setData(Uri.parse("mailto:"));
        i.setAction(Intent.ACTION_SENDTO);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        i.putExtra(Intent.EXTRA_SUBJECT, "exampledev - " + body_subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        return i;
    }

    public static String getAllWordsAsText(Database db) {
        StringBuilder strB = new StringBuilder("");
        // Rows with add_update -1 are left out; each kept row becomes one "word : meaning" line.
        String query = "select word,meaning from words where add_update!=-1";
        Cursor cursor = db.rawQuery(query);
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
        return readTextPairs(queryWordListMembership(db, name, "in"));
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
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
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
        String folderPath = buildStoragePath("Preference", path);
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
        return readTextPairs(queryWordListMembership(db, name, "not in"));
    }

    public static RemoteViews buildWidgetViews(Context context, Database db) {
        final RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.widget_view);

        int colorIndex = getThemeIndex(context);
        layout.setInt(R.id.widget_background, "setBackgroundColor",
                context.getResources().getColor(ThemeColors.BACKGROUND_COLORS[colorIndex]));

        colorIndex = getThemeIndex(context);
        layout.setInt(R.id.title_one, "setBackgroundColor",
                context.getResources().getColor(ThemeColors.TITLE_COLORS[colorIndex]));
        colorIndex = getThemeIndex(context);
        layout.setInt(R.id.title_two, "setBackgroundColor",
                context.getResources().getColor(ThemeColors.TITLE_COLORS[colorIndex]));

        TextPair textPair = null;
        // The entry is dereferenced at once, so loadDefaultEntry must not return null here.
        textPair = loadDefaultEntry(context, db);
        layout.setTextViewText(R.id.word_english, textPair.getEnglish());
        layout.setTextViewText(R.id.word_bangla, textPair.getBangla());

        boolean isOCRClassFound = true;
        Class<?> clazz = null;
        // The grammar screen is looked up by name, and its button is wired only when that class
        // exists in the build.
        try {
            clazz = Class.forName("com.solrivo.android.module_ocr.grammar.GrammarActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            isOCRClassFound = false;
        }

        Class[] clazzes = null;
        int[] ids = null;

        // clazzes and ids are parallel arrays; the activity at index i opens on a tap of view
        // ids[i], so both lists must keep the same order and length.
        if (isOCRClassFound) {
            clazzes = new Class[]{
                    DictionaryActivity.class,
                    clazz,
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
            clazzes = new Class[]{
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

        int count = clazzes.length;
        for (int i = 0; i < count; ++i) {
            Intent openMainActivity = new Intent(context, clazzes[i]);
            PendingIntent openMainActivityPendingIntent;
            // From Android S a PendingIntent must declare its mutability, so the flag is added
            // only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Every intent uses request code 0; they stay distinct PendingIntents because each
                // targets a different activity class.
                openMainActivityPendingIntent = PendingIntent.getActivity(context, 0, openMainActivity, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                openMainActivityPendingIntent = PendingIntent.getActivity(context, 0, openMainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            layout.setOnClickPendingIntent(ids[i],
                    openMainActivityPendingIntent);
        }

        return layout;
    }

    public static String findMeaningByWordVariants(String word, Database db) {
        String meaning = null;
        if (db == null) return null;
        Set<String> set = getWordVariants(word);
        try {
            for (String str : set) {
                // Empty variants are skipped, and the first variant that has a meaning wins.
                if (str.equals(""))
                    continue;

                Cursor cs = db.rawQuery("SELECT meaning from words WHERE word = '" + escapeSqlQuote(capitalizeWord(str))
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
        // The correct answer is found again after the shuffle by matching its text; if a
        // distractor has the same text, the first match is taken.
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
        // the result is 26.
        if (initialWidth < width) {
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
        for (int i = 0; i < ignore.size() - 1; ++i) {
            map.put(stripToUpperLetters(ignore.get(i)), stripToUpperLetters(ignore.get(i)));
        }
        String query;
        Cursor cursor;
        // Keeps drawing batches of 10 random meanings until there are four choices; values already
        // in the map are skipped, so each choice text appears once.
        while (choices.size() < 4) {
            query = "SELECT " + colName + " FROM words where meaning!='' ORDER BY RANDOM() LIMIT 10";
            cursor = db.rawQuery(query);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String data = cursor.getString(0);
                        if (!map.containsKey(data)) {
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
                if (isWhiteTheme(context)) {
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

    public static String findMeaning(String word, Database db) {
        if (word != null && db != null) {
            String escaped = escapeSqlQuote(capitalizeWord(word));
            // A blank word returns null without running a query.
            if (escaped.trim().equals("")) {
                return null;
            }
            Cursor cursor = db.rawQuery("SELECT meaning from words WHERE word = '" + escaped + "' limit 0,1");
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

    public static void runInBackground(Context context, BackgroundTask task) {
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

                c = db.rawQuery(query);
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

        return null;
    }
}

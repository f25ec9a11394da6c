/*
 * A single instance holds the text sizes, row limits and section flags that screens read straight
 * from its public fields. getInstance creates it and calls reload once. reload derives every size
 * from one base sp value plus a fixed offset, converted to px with the current display metrics.
 */
package com.solrivo.android.main.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Display settings shared by the screens. The text sizes are in px, derived from the app's
 * text-size setting (pref "text_size", the base size in sp, default 16); reload(Context) reads
 * it and the theme's accent colour again after the settings screen has closed.
 */
public final class Settings {

    private static Settings instance;

    /** Accent colour value of the current theme. */
    public int accentColor;

    /**
     * These px sizes are written only by reload; each is the base sp plus an offset between -4 and
     * +4.
     */
    public float textSize;
    public float countTextSize;
    public float fontSize;
    public float otherMeaningTextSize;
    public float englishTextSize;
    public float optionTextSize;
    public float titleTextSize;
    public float questionTextSize;
    public float circleTextSize;
    public float detailsTextSize;
    public float numberingTextSize;
    public float synonymTextSize;
    public float banglaTextSize;
    public float scanTextSize;
    public float secondaryTextSize;
    public float headerTextSize;
    public float quoteTextSize;
    public float quoteAuthorTextSize;
    public float groupTextSize;
    public float answerTextSize;
    public float messageTextSize;
    public float statusTextSize;

    // How many rows of each result group show before "more".
    public int exampleLimit1 = 5;
    public int exampleLimit2 = 5;
    public int exampleLimit3 = 5;
    public int exampleLimit4 = 5;
    public int meaningLimit1 = 5;
    public int meaningLimit2 = 5;
    public int meaningLimit3 = 5;
    public int meaningLimit4 = 5;
    public int meaningLimit5 = 5;
    public int meaningLimit6 = 5;
    public int meaningLimit7 = 5;

    // Content of the result page; every section is on.
    public boolean showSamples = true;
    public boolean showSynonyms = true;
    public boolean showRelatedWords = true;
    public boolean showDefinitions = true;
    public boolean includeVerbGroups = true;
    public boolean detailedVerbGroups = true;
    public boolean synonymsFromSenses = false;
    public boolean shuffleSynonyms = true;
    public boolean distinctSynonyms = false;
    public boolean showAntonyms = true;
    public boolean antonymsFromSenses = false;
    public boolean shuffleAntonyms = true;
    public boolean distinctAntonyms = false;
    public boolean showTranslations = true;

    private Settings() {
    }

    /**
     * Only the first call reads preferences, so a changed setting takes effect only after reload
     * is called on the returned instance.
     */
    public static synchronized Settings getInstance(Context context) {
        if (instance == null) {
            instance = new Settings();
            instance.reload(context);
        }
        return instance;
    }

    /**
     * Example: base 16 on a screen with scaledDensity 2 gives textSize 32 px, countTextSize (12
     * sp) 24 px and circleTextSize (20 sp) 40 px.
     */
    public void reload(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A missing "text_size" preference falls back to a 16 sp base.
        int base = PreferenceStore.getInt(context, "text_size", 16);

        textSize = px(metrics, base);
        countTextSize = px(metrics, base - 4);
        fontSize = px(metrics, base);
        otherMeaningTextSize = px(metrics, base - 2);
        englishTextSize = px(metrics, base);
        optionTextSize = px(metrics, base);
        titleTextSize = px(metrics, base + 2);
        questionTextSize = px(metrics, base + 2);
        circleTextSize = px(metrics, base + 4);
        detailsTextSize = px(metrics, base - 4);
        numberingTextSize = px(metrics, base - 2);
        synonymTextSize = px(metrics, base - 2);
        banglaTextSize = px(metrics, base + 4);
        scanTextSize = px(metrics, base);
        secondaryTextSize = px(metrics, base - 2);
        headerTextSize = px(metrics, base + 2);
        quoteTextSize = px(metrics, base + 2);
        quoteAuthorTextSize = px(metrics, base - 2);
        groupTextSize = px(metrics, base + 2);
        answerTextSize = px(metrics, base + 2);
        messageTextSize = px(metrics, base);
        statusTextSize = px(metrics, base - 2);

        // The accent colour is re-read here too, so a theme change is picked up by the same reload
        // call.
        accentColor = Util.getAccentColor(context);
    }

    /**
     * SP units are scaled by metrics.scaledDensity, so the system font scale also enlarges every
     * size derived here.
     */
    private static float px(DisplayMetrics metrics, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }
}

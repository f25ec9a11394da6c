/*
 * Maps a theme index from 0 to 17 to colour resource ids through parallel arrays, so every array
 * must keep the same length and order for one index to select one theme across all of them. The
 * entries are R.color resource ids, not colour values; a caller resolves them through Resources,
 * as BackgroundTest does with getColor on BACKGROUND_COLORS. TITLE_COLORS is the same array object
 * as THEME_COLORS, not a copy, so writing an element through either name changes both. Themes 13
 * and 14 use the same resource in THEME_COLORS and BACKGROUND_COLORS, so their widget background
 * equals their main colour. An index outside 0 to 17 throws ArrayIndexOutOfBoundsException.
 */
package theme;

import com.tithi.android.japanese.R;

/**
 * Colour resources of each theme, indexed by the theme index (0-17). The colours are the
 * per-theme ones Util.getThemeColorId hands out; theme 17 (white) has none of its own and
 * shares the twitter colours, as in getThemeColorId.
 */
public final class ThemeColors {

    /** Main colour of the theme. */
    public static final int[] THEME_COLORS = {
            R.color.twitter_theme_default_english, // 0
            R.color.facebook_theme_default_english, // 1
            R.color.google_plus_theme_default_english, // 2
            R.color.app_theme_default_english, // 3
            R.color.indigo_theme_default_english, // 4
            R.color.deep_purple_theme_default_english, // 5
            R.color.tear_theme_default_english, // 6
            R.color.blue_gray_theme_default_english, // 7
            R.color.whatsap_theme_default_english, // 8
            R.color.grammar_theme_default_english, // 9
            R.color.steel_theme_default_english, // 10
            R.color.green_theme_default_english, // 11
            R.color.sweet_theme_default_english, // 12
            R.color.black_theme_primary, // 13
            R.color.telegram_theme_primary, // 14
            R.color.redish_theme_default_english, // 15
            R.color.classic_theme_default_english, // 16
            R.color.twitter_theme_default_english // 17
    };

    /** Accent colour of the theme. */
    public static final int[] ACCENT_COLORS = {
            R.color.twitter_theme_default_bangla, // 0
            R.color.facebook_theme_default_bangla, // 1
            R.color.google_plus_theme_default_bangla, // 2
            R.color.app_theme_default_bangla, // 3
            R.color.indigo_theme_default_bangla, // 4
            R.color.deep_purple_theme_default_bangla, // 5
            R.color.tear_theme_default_bangla, // 6
            R.color.blue_gray_theme_default_bangla, // 7
            R.color.whatsap_theme_default_bangla, // 8
            R.color.grammar_theme_default_bangla, // 9
            R.color.steel_theme_default_bangla, // 10
            R.color.green_theme_default_bangla, // 11
            R.color.sweet_theme_default_bangla, // 12
            R.color.black_theme_default_bangla, // 13
            R.color.pure_black_theme_default_bangla, // 14
            R.color.redish_theme_default_bangla, // 15
            R.color.classic_theme_default_bangla, // 16
            R.color.twitter_theme_default_bangla // 17
    };

    /** Background of the home-screen widget. */
    public static final int[] BACKGROUND_COLORS = {
            R.color.twitter_theme_default_english_color_for_list, // 0
            R.color.facebook_theme_default_english_color_for_list, // 1
            R.color.google_plus_theme_default_english_color_for_list, // 2
            R.color.app_theme_default_english_color_for_list, // 3
            R.color.indigo_theme_default_english_color_for_list, // 4
            R.color.deep_purple_theme_default_english_color_for_list, // 5
            R.color.tear_theme_default_english_color_for_list, // 6
            R.color.blue_gray_theme_default_english_color_for_list, // 7
            R.color.whatsap_theme_default_english_color_for_list, // 8
            R.color.grammar_theme_default_english_color_for_list, // 9
            R.color.steel_theme_default_english_color_for_list, // 10
            R.color.green_theme_default_english_color_for_list, // 11
            R.color.sweet_theme_default_english_color_for_list, // 12
            R.color.black_theme_primary, // 13
            R.color.telegram_theme_primary, // 14
            R.color.redish_theme_default_english_color_for_list, // 15
            R.color.classic_theme_default_english_color_for_list, // 16
            R.color.twitter_theme_default_english_color_for_list // 17
    };

    /** Title bars of the home-screen widget: the themes' main colours. */
    public static final int[] TITLE_COLORS = THEME_COLORS;

    /**
     * The empty private constructor keeps other classes from creating an instance, so the class
     * serves only its static arrays.
     */
    private ThemeColors() {
    }
}

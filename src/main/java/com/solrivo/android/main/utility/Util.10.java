package com.solrivo.android.main.utility;
import android.content.Context;
import com.tithi.android.japanese.R;

/**
 * Helper class providing many static methods for reuse.
 */
public final class Util {

    /**
     * Returns the colour resource of the current theme for the given slot
     * (0-3 title and list colours, 4 divider, 5 and 9 card backgrounds), or 0.
     */
    public static int getThemeColorId(Context context, int flag) {

        // Any index not listed below, including 0 and anything above 16, falls to the default
        // branch and gets the twitter colours.
        switch (getThemeIndex(context)) {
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

    /**
     * Reads the int stored under "k106". A missing key reads as 0, so this returns true until a
     * negative value is stored.
     */
    public static boolean isCounterNonNegative(Context context) {
        // The test is > -1, not >= 0. For an int the two are the same.
        return PreferenceHelper.getInt(context, "k106", 0) > -1;
    }

    /**
     * Returns the border drawable (6) or text colour (7, 8) of the current theme, or 0.
     */
    public static int getThemeBorderId(Context context, int flag) {

        // Only the black and pure black themes override anything here. These are the same two
        // indices that isNotBlackTheme excludes, so the two methods must change together.
        switch (getThemeIndex(context)) {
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
        return PreferenceHelper.getInt(context, "k106", 0) > 20;
    }

    public static boolean isEnglishLanguage(Context context) {
        // The context argument is not used. The result depends only on getLanguage(), and the
        // match against "english" is exact and case-sensitive.
        return getLanguage().equals("english");
    }

    public static boolean isNotBlackTheme(Context context) {
        // Reads the theme index once, so both comparisons see the same value.
        int theme = getThemeIndex(context);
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

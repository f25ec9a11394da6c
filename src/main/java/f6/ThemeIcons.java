/*
 * Maps a theme index to the drawable of that theme's icon through one fixed array; the class
 * cannot be instantiated.
 */
package f6;

import com.tithi.android.japanese.R;

/**
 * Icon of each theme (a dot in the theme's colour), indexed by the theme index (0-17).
 */
public final class ThemeIcons {

    /**
     * Each entry's position is its theme index. A new theme must be appended at its own index, and
     * existing entries must not move, or themes would show another theme's icon.
     */
    public static final int[] ICONS = {
            R.drawable.theme_icon_twitter, // 0
            R.drawable.theme_icon_facebook, // 1
            R.drawable.theme_icon_google_plus, // 2
            R.drawable.theme_icon_app, // 3
            R.drawable.theme_icon_indigo, // 4
            R.drawable.theme_icon_deep_purple, // 5
            R.drawable.theme_icon_tear, // 6
            R.drawable.theme_icon_blue_gray, // 7
            R.drawable.theme_icon_whatsap, // 8
            R.drawable.theme_icon_grammar, // 9
            R.drawable.theme_icon_steel, // 10
            R.drawable.theme_icon_green, // 11
            R.drawable.theme_icon_sweet, // 12
            R.drawable.theme_icon_black, // 13
            R.drawable.theme_icon_pure_black, // 14
            R.drawable.theme_icon_redish, // 15
            R.drawable.theme_icon_classic, // 16
            R.drawable.theme_icon_white // 17
    };

    private ThemeIcons() {
    }
}

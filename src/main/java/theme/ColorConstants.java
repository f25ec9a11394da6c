package theme;

import android.graphics.Color;

/**
 * Fixed colour values.
 */
public final class ColorConstants {

    /** Background of the help sheets (opaque white). */
    public static final int background = Color.WHITE;

    /**
     * Holds constants only; the private constructor stops instances.
     */
    private ColorConstants() {
    }
}

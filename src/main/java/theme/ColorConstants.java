package theme;

/**
 * Fixed colour values.
 */
public final class ColorConstants {

    /** Background of the help sheets (opaque white). */
    public static final int background = 0xFFFFFFFF;

    private ColorConstants() {
    }
}

package text;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text helpers of the word search game. The grid holds the letters A-Z only: accents are
 * dropped, and spaces, hyphens and apostrophes are skipped.
 */
public final class WordUtils {

    private WordUtils() {
    }

    /** A label for display: trimmed, first letter in upper case. */
    public static String format(String text) {
        String trimmed = text.trim();
        // Blank input gives an empty string. Null throws.
        if (trimmed.isEmpty()) {
            return trimmed;
        }
        // Only the first character's case changes, using the device locale; e.g. "  apple pie "
        // gives "Apple pie".
        return trimmed.substring(0, 1).toUpperCase(Locale.getDefault()) + trimmed.substring(1);
    }

    /** True when the text holds at least one letter. */
    public static boolean isValid(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Letters of any script count, so "日本" is valid here even though normalize gives ""
            // for it.
            if (Character.isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The letters the word takes on the grid, e.g. "Café-au-lait" gives "CAFEAULAIT". */
    public static String normalize(String word) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = baseLetter(word.charAt(i));
            // Anything outside A-Z after dropping accents is skipped, including digits and other
            // scripts.
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                builder.append(Character.toUpperCase(c));
            }
        }
        return builder.toString();
    }

    /** Index of the first character the grid cannot hold, or -1 when there is none. */
    public static int indexOfInvalidChar(String word) {
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            // Separators pass here, and normalize drops them, so the two agree.
            if (c == ' ' || c == '-' || c == '\'') {
                continue;
            }
            char base = baseLetter(c);
            if (!((base >= 'A' && base <= 'Z') || (base >= 'a' && base <= 'z'))) {
                return i;
            }
        }
        return -1;
    }

    /** The character without its accent, e.g. 'é' gives 'e'. */
    private static char baseLetter(char c) {
        // NFD splits 'é' into 'e' plus a combining accent, and the first char is kept. A character
        // with no decomposition comes back as it was.
        return Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
    }
}

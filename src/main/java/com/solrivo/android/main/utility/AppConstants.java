package com.solrivo.android.main.utility;

import android.content.Context;
import android.os.Environment;

import com.solrivo.android.main.DictionaryApplication;
import com.tithi.android.japanese.R;

import java.io.File;

/**
 * Constants, defaults and the paths of the app's files.
 */
public final class AppConstants {

    // Default of "k46": word-of-day reminders
    public static final boolean DEFAULT_WORD_REMINDERS = false;

    // Default of "b13": keep running with a notification
    public static final boolean DEFAULT_KEEP_RUNNING = false;

    // Default of "b52": the saved theme
    public static final int DEFAULT_THEME_INDEX = 0;

    // Default of "k77": the search icon on the floating button
    public static final boolean DEFAULT_FAB_SEARCH_ICON = true;

    // Default of "k99": the tab strip colour
    public static final String DEFAULT_TAB_COLOR = "#FFFFFF";

    public static final String supportEmail = "exampledev@example.com";

    public static final String DEVELOPER_ID = "exampledev";

    public static final int APP_VARIANT = 0;

    /**
     * The only mutable field here; one value is shared by the whole process.
     */
    public static int keyboardMode = 0;

    // Language names of the app family; the loops read the first 53
    public static final String[] LANGUAGE_NAMES = {
            "afrikaans", "albanian", "arabic", "armenian", "azerbaijani", "bangla", "basque",
            "belarusian", "bulgarian", "catalan", "chinese", "croatian", "czech", "danish", "dutch",
            "english", "estonian", "filipino", "finnish", "french", "georgian", "german", "greek",
            "gujarati", "hebrew", "hindi", "hungarian", "indonesian", "italian", "japanese",
            "kannada", "korean", "latvian", "lithuanian", "malay", "marathi", "nepali", "norwegian",
            "persian", "polish", "portuguese", "punjabi", "romanian", "russian", "serbian",
            "spanish", "swahili", "swedish", "tamil", "telugu", "thai", "turkish", "urdu"
    };

    /**
     * File name under the app's databases folder; BackgroundRunnable builds the database beside it
     * as "dictionary.db.tmp".
     */
    private static final String DATABASE_NAME = "dictionary.db";

    private AppConstants() {
    }

    public static String getDatabasePath() {
        // Needs DictionaryApplication.getInstance() to be non-null, so this must not run before
        // that instance exists.
        return DictionaryApplication.getInstance().getDatabasePath(DATABASE_NAME).getAbsolutePath();
    }

    // Backup files written before the data is reset and imported again afterwards
    public static String getBackupPath(Context context) {
        // Internal storage: private to the app and removed on uninstall.
        return new File(context.getFilesDir(), "backup").getAbsolutePath();
    }

    // User words left by an older version, imported once
    public static String getUserDataPath(Context context) {
        return new File(context.getFilesDir(), "user_add_data").getAbsolutePath();
    }

    public static File getDataDir(Context context) {
        return context.getFilesDir();
    }

    // Annotated subtitle files
    public static String getOutputDirectory(Context context) {
        // App-specific external storage: no storage permission is needed, and the folder is
        // removed on uninstall.
        return new File(context.getExternalFilesDir(null), "Subtitle").getAbsolutePath();
    }

    // Backup folder a sibling app of the given publisher prefix left on the storage
    public static String getSiblingDataDir(Context context, String prefix) {
        // The root of shared storage, outside the app's folders, so reading it depends on the
        // storage access the platform grants; the path ends in prefix/<language name>.
        return new File(Environment.getExternalStorageDirectory(), prefix + File.separator + Util.getLanguageName()).getAbsolutePath();
    }

    public static String getGrammarDir(Context context) {
        return new File(context.getFilesDir(), "grammar").getAbsolutePath();
    }

    // String resources "index:label" of the result sections
    public static int[] getOrderIndexes() {
        return new int[]{R.string.order_translation, R.string.order_english, R.string.order_synonym, R.string.order_antonym};
    }

    // Font size of the licence page
    public static int getDefaultFontSize(Context context) {
        return 16;
    }
}

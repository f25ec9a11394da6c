package com.solrivo.android.main.utility;

/**
 * Strings that may be changed at run time.
 */
public final class ConvertibleStrings {

    /** Address the feedback mail goes to; the app's support address unless changed. */
    public static String feedbackEmail = AppConstants.supportEmail;

    /**
     * No instances; only the static field is used.
     */
    private ConvertibleStrings() {
    }
}

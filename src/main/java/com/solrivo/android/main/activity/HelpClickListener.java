package com.solrivo.android.main.activity;

import com.tithi.android.japanese.R;

/**
 * Opens the option list for the help setting ("b18").
 */
final class HelpClickListener extends ComboClickListener {

    HelpClickListener(WordSearchActivity activity) {
        // The help labels, the key "b18" and the title go to ComboClickListener together.
        super(activity, activity.helpOptionLabels, "b18", R.string.word_search_help);
    }
}

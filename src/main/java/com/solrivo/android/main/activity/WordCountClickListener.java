package com.solrivo.android.main.activity;

import com.tithi.android.japanese.R;

/**
 * Opens the option list for the number of words ("b17").
 */
final class WordCountClickListener extends ComboClickListener {

    WordCountClickListener(WordSearchActivity activity) {
        // combinationLabels must be filled before this listener is made.
        super(activity, activity.combinationLabels, "b17", R.string.word_search_word_count);
    }
}

package com.solrivo.android.main.activity;

import com.tithi.android.japanese.R;

/**
 * Opens the option list for the difficulty ("b16").
 */
final class DifficultyClickListener extends ComboClickListener {

    DifficultyClickListener(WordSearchActivity activity) {
        // The labels, the key "b16" and the title go to ComboClickListener together.
        super(activity, activity.difficultyLabels, "b16", R.string.word_search_difficulty);
    }
}

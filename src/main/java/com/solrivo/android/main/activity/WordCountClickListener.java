package com.solrivo.android.main.activity;

import android.view.View;

import com.tithi.android.japanese.R;

/**
 * Opens the option list for the number of words ("b17").
 */
final class WordCountClickListener implements View.OnClickListener {
    final WordSearchActivity activity;

    WordCountClickListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.topicNames = activity.combinationLabels;
        activity.comboPrefKey = "b17";
        activity.comboTitle = activity.getString(R.string.word_search_word_count);
        activity.showScreen(2);
    }
}

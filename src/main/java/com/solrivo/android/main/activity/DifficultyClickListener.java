package com.solrivo.android.main.activity;

import android.view.View;

import com.tithi.android.japanese.R;

/**
 * Opens the option list for the difficulty ("b16").
 */
final class DifficultyClickListener implements View.OnClickListener {
    final WordSearchActivity activity;

    DifficultyClickListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.topicNames = activity.difficultyLabels;
        activity.comboPrefKey = "b16";
        activity.comboTitle = activity.getString(R.string.word_search_difficulty);
        activity.showScreen(2);
    }
}

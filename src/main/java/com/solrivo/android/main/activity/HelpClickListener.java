package com.solrivo.android.main.activity;

import android.view.View;

import com.tithi.android.japanese.R;

/**
 * Opens the option list for the help setting ("b18").
 */
final class HelpClickListener implements View.OnClickListener {
    final WordSearchActivity activity;

    HelpClickListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.topicNames = activity.helpOptionLabels;
        activity.comboPrefKey = "b18";
        activity.comboTitle = activity.getString(R.string.word_search_help);
        activity.showScreen(2);
    }
}

package com.solrivo.android.main.activity;

import android.view.View;

import com.tithi.android.japanese.R;

/**
 * Opens the option list for the topic ("b15"); the menu has already put the topics in topicNames.
 */
final class TopicClickListener implements View.OnClickListener {
    final WordSearchActivity activity;

    TopicClickListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.comboPrefKey = "b15";
        activity.comboTitle = activity.getString(R.string.word_search_topic);
        activity.showScreen(2);
    }
}

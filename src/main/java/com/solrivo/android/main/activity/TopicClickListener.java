package com.solrivo.android.main.activity;

import com.tithi.android.japanese.R;

/**
 * Opens the option list for the topic ("b15"); the menu has already put the topics in topicNames.
 */
final class TopicClickListener extends ComboClickListener {

    TopicClickListener(WordSearchActivity activity) {
        // topicNames is read here, so it must be filled before this listener is made.
        super(activity, activity.topicNames, "b15", R.string.word_search_topic);
    }
}

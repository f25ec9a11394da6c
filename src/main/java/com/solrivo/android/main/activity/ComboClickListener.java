package com.solrivo.android.main.activity;

import android.view.View;

import java.util.List;

/**
 * Opens the option list (screen 2) for one menu setting: its options, the preference the list
 * edits and the list's title.
 */
class ComboClickListener implements View.OnClickListener {
    final WordSearchActivity activity;
    private final List<String> options;
    private final String prefKey;
    private final int titleId;

    ComboClickListener(WordSearchActivity activity, List<String> options, String prefKey, int titleId) {
        this.activity = activity;
        this.options = options;
        this.prefKey = prefKey;
        this.titleId = titleId;
    }

    @Override
    public final void onClick(View v) {
        // All three fields are set before showScreen(2), so the option screen shows this setting's
        // options, key and title, not those of the last list opened.
        activity.topicNames = options;
        activity.comboPrefKey = prefKey;
        activity.comboTitle = activity.getString(titleId);
        activity.showScreen(2);
    }
}

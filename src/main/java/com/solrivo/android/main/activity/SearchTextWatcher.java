/*
 * Watches the word field of DictionaryActivity. Every change refreshes the suggestion list and,
 * unless the text is blank, starts a SearchTask on a new thread to look the word up. Blank input
 * instead clears the meaning field and resets both buttons' look.
 */
package com.solrivo.android.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

final class SearchTextWatcher implements TextWatcher {
    final TextView updateButton;
    final TextView addButton;
    final EditText meaningInput;
    final DictionaryActivity activity;

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing happens until the activity's root view and both buttons exist.
        if (s != null && activity.rootView != null && updateButton != null && addButton != null) {
            try {
                activity.showSuggestions(s, activity.rootView.findViewById(R.id.addUpdateclear_word));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Whitespace-only text counts as blank, since it is trimmed first. The buttons'
            // enabled states are left as they are; only their drawables and text colors change.
            if (s.toString().trim().isEmpty()) {
                // This setText empties the meaning field; the watcher is on the word field, so it
                // does not fire again.
                meaningInput.setText("");
                addButton.setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
                updateButton.setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
                addButton.setTextColor(activity.getResources().getColor(Util.getThemeColorId(activity, 1)));
                updateButton.setTextColor(activity.getResources().getColor(Util.getThemeColorId(activity, 1)));
                return;
            }
            // Each keystroke with text starts its own thread, so lookups run off the UI thread.
            new Thread(new SearchTask(this, s)).start();
        }
    }

    SearchTextWatcher(DictionaryActivity activity, TextView updateButton, TextView addButton, EditText meaningInput) {
        this.activity = activity;
        this.updateButton = updateButton;
        this.addButton = addButton;
        this.meaningInput = meaningInput;
    }
}

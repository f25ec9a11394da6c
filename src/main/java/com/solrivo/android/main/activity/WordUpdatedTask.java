/*
 * Confirms a saved update to the user, clears focus from both fields, hides the keyboard and
 * empties the word field.
 */
package com.solrivo.android.main.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

final class WordUpdatedTask implements Runnable {
    final SaveWordTask owner;
    @Override
    public final void run() {
        Util.showToast(owner.activity, owner.word + " is updated successfully", Toast.LENGTH_LONG);
        owner.activity.rootView.findViewById(R.id.et_word).clearFocus();
        owner.activity.rootView.findViewById(R.id.et_meaning).clearFocus();
        // The word field is emptied after this, which through its text watcher also clears the
        // meaning field.
        owner.activity.hideKeyboard(owner.activity.rootView.findViewById(R.id.et_meaning));
        ((EditText) owner.activity.rootView.findViewById(R.id.et_word)).setText("");
    }
    WordUpdatedTask(SaveWordTask task) {
        owner = task;
    }
}

/*
 * Builds a word-by-word translation of the tapped sentence on a new thread and then shows the
 * sentence with its translation in the bottom sheet.
 */
package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.Util;

import model.TextPair;

/**
 * Quick action "Translate Sentence": each word of the sentence followed by its meaning, shown in
 * the bottom sheet.
 */
final class TranslateClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        final String sentence = view.getTag().toString();
        // The dictionary lookups run on a separate thread instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder translation = new StringBuilder();
                // The sentence is split on single spaces, and each trimmed word's meaning is
                // appended to the shared builder in sentence order.
                for (String word : sentence.split(" ")) {
                    Util.appendWordMeaning(word.trim(), 1, fragment.dictionary, translation, null, false, null);
                }
                // The activity is checked after the lookups, because the fragment may have been
                // detached while they ran.
                final DictionaryActivity activity = (DictionaryActivity) fragment.getActivity();
                if (activity == null) {
                    return;
                }
                // The bottom sheet is a view change, so it is shown on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // trim removes leading and trailing whitespace from the built translation.
                        activity.showBottomSheet(new TextPair(sentence, translation.toString().trim()));
                    }
                });
            }
        }).start();
    }

    TranslateClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Finds spelling suggestions for the words of an unfound text and adds them as chips to the
 * not-found panel. run reads the words from the TextView children of the panel's first child and
 * asks Util.getSpellingSuggestions for each against the fragment's dictionary. It keeps each
 * suggestion once, in the order first seen. showSuggestions is then posted to the UI handler; it
 * builds a FlowLayout of chips and inserts it as the panel's second child.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.FlowLayout;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds to the quick actions of a text not found the dictionary words spelt like its words; a tap
 * searches the word.
 */
final class QuickActionLoadTask implements Runnable {
    final HomeFragment fragment;

    @Override
    public final void run() {
        final ViewGroup notFound = fragment.rootView.findViewById(R.id.not_found);
        // The first child holds the words of the text (HomeFragment.showQuickActions), built
        // before this task was started
        final View wordLayout = notFound.getChildAt(0);
        // The list is filled here and only read by the posted runnable afterwards.
        final List<String> suggestions = new ArrayList<>();
        if (wordLayout instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) wordLayout;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Children that are not TextViews count as empty and are skipped, as are blank
                // words.
                String word = child instanceof TextView ? ((TextView) child).getText().toString().trim() : "";
                if (word.isEmpty()) {
                    continue;
                }
                for (String suggestion : Util.getSpellingSuggestions(word, fragment.dictionary)) {
                    // Duplicates are dropped: if two words both suggest "cat", only one "cat" chip
                    // appears.
                    if (!suggestions.contains(suggestion)) {
                        suggestions.add(suggestion);
                    }
                }
            }
        }
        // Adding the chips is posted through uiHandler so that the view changes happen on the
        // handler's thread.
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showSuggestions(notFound, wordLayout, suggestions);
            }
        });
    }

    private void showSuggestions(ViewGroup notFound, View wordLayout, List<String> suggestions) {
        Context context = fragment.getActivity();
        // Another search may have replaced the quick actions meanwhile
        if (context == null || suggestions.isEmpty() || notFound.getVisibility() != View.VISIBLE || notFound.getChildAt(0) != wordLayout) {
            return;
        }
        FlowLayout suggestionLayout = new FlowLayout(context);
        for (String suggestion : suggestions) {
            // The chip's tag holds its suggestion, and the click listener reads the word to search
            // from that tag.
            View chip = Util.createChip(context, suggestion, fragment.theme.accentColor, Util.getChipStyle(context));
            chip.setTag(suggestion);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DictionaryActivity) fragment.getActivity()).searchRowWord(view.getTag().toString());
                }
            });
            suggestionLayout.addView(chip);
        }
        // Index 1 puts the chips right after the word layout, which stays child 0, so the check
        // above still matches for this panel.
        notFound.addView(suggestionLayout, 1);
    }

    QuickActionLoadTask(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

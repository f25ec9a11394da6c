package app.home;

import com.solrivo.android.main.activity.DictionaryActivity;

import b6.EntryCallback;

/**
 * Follows the loading of a searched word into the home list: the results replace the quick
 * actions, a word not found gets the quick actions, and the word shown is put into the search
 * bar once it is saved to the history.
 */
final class WordActionListener implements EntryCallback {
    final HomeFragment fragment;

    @Override
    public final void onReset() {
        fragment.showResultsView();
    }

    // Runs on the thread that saved the word to the history
    @Override
    public final void onEntryLoaded() {
        // Read on the saving thread before posting, so the post uses the query as it was when the
        // word was saved.
        final String word = fragment.getLastQuery();
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                DictionaryActivity activity = (DictionaryActivity) fragment.getActivity();
                // Skipped when the bar already holds the word, ignoring case and surrounding
                // spaces, so the text being typed isn't reset.
                if (activity == null || word == null || word.equalsIgnoreCase(fragment.searchInput.getText().toString().trim())) {
                    return;
                }
                activity.setSearchText(word);
            }
        });
    }

    @Override
    public final void onNotFound(String message) {
        HomeFragment.showQuickActions(fragment, message);
    }

    WordActionListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

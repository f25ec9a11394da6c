package adapter;

import com.solrivo.android.main.utility.Util;

import model.TextItem;

/**
 * Looks a text up and shows its entry, or the text as not found.
 */
final class SearchTask implements Runnable {
    final HomeAdapter adapter;
    final String text;
    // True tries the text as a headword first, false as a meaning first
    final boolean wordFirst;

    @Override
    public final void run() {
        // entry may be null; loadEntry then shows the text as not found.
        final TextItem entry = Util.findWord(adapter.dictionary, text, wordFirst);
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                // Both calls run on the handler's thread, and the current entry is set before it
                // is shown.
                adapter.setCurrentEntry(entry);
                adapter.loadEntry(entry, text);
            }
        });
    }

    SearchTask(HomeAdapter adapter, String text, boolean wordFirst) {
        this.adapter = adapter;
        this.text = text;
        this.wordFirst = wordFirst;
    }
}

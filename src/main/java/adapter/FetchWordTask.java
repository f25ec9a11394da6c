package adapter;

import com.solrivo.android.main.utility.Util;

import model.TextItem;

/**
 * Loads the entry of a word into the list; when the word is not a headword its paired text (a
 * meaning) is looked up instead.
 */
final class FetchWordTask implements Runnable {
    final HomeAdapter adapter;
    final String word;
    final String meaning;

    @Override
    public final void run() {
        // The word is tried as a headword first; the meaning is searched only when that finds
        // nothing.
        TextItem found = Util.findWord(adapter.dictionary, word, true);
        if (found == null) {
            found = Util.findWord(adapter.dictionary, meaning, false);
        }
        // The entry may be null. loadEntry still gets it, together with the text to show.
        final TextItem entry = found;
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setCurrentEntry(entry);
                // The word is shown when given, otherwise the meaning.
                adapter.loadEntry(entry, word != null ? word : meaning);
            }
        });
    }

    FetchWordTask(HomeAdapter adapter, String word, String meaning) {
        this.adapter = adapter;
        this.word = word;
        this.meaning = meaning;
    }
}

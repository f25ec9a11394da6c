/*
 * Supplies a list fragment whose layout and presenter come from the hosting activity, which
 * receives the fragment on each click before it is dismissed; logWord feeds entries to the
 * presenter once one exists.
 */
package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.tithi.android.japanese.R;

import adapter.WordOfDayPresenter;
import adapter.Presenter;
import model.DefaultWordEntry;

public class WordOfDayFragment extends BaseListFragment {

    @Override
    protected final int getLayoutId() {
        return DictionaryActivity.wordOfDayLayoutId;
    }

    @Override
    public final Presenter createPresenter() {
        // The host must be a DictionaryActivity, or this cast throws.
        return new WordOfDayPresenter(getActivity(), ((DictionaryActivity)getActivity()).getDatabase(), items);
    }

    @Override
    public final void onClick(final View view) {
        ((DictionaryActivity) getActivity()).handleWordOfDayClick(this);
        dismiss();
    }

    public final void logWord(final DefaultWordEntry word) {
        final Presenter presenter = this.presenter;
        // Before a presenter is created, the word is dropped.
        if (presenter == null) return;
        ((WordOfDayPresenter) presenter).addEntry(word);
    }

    @Override
    protected final String getEmptyMessage() {
        return getString(R.string.no_word_of_day_log);
    }

}

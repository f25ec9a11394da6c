package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.Util;

/**
 * Quick action "Edit to Search": puts the text into the search bar to be corrected.
 */
final class EditSearchClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        ((DictionaryActivity) fragment.getActivity()).setSearchText(view.getTag().toString());
        // The search bar takes focus first so the keyboard opens for it.
        fragment.searchInput.requestFocus();
        Util.showKeyboard(view.getContext(), fragment.searchInput);
    }

    EditSearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

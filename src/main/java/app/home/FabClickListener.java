package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;

/**
 * The floating button does what its icon shows ("k77"): search goes to the search bar, add
 * opens the Modify Word form.
 */
final class FabClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        DictionaryActivity activity = (DictionaryActivity) fragment.getActivity();
        // Nothing happens once the fragment has left its activity.
        if (activity == null) {
            return;
        }
        // True, or the default when unset, means the button shows the search icon.
        if (PreferenceStore.getBoolean(activity, "k77", AppConstants.DEFAULT_FAB_SEARCH_ICON)) {
            fragment.searchInput.requestFocus();
            // The old query is selected so typing replaces it.
            fragment.searchInput.selectAll();
            Util.showKeyboard(activity, fragment.searchInput);
        } else {
            activity.onAddOrEditClick(view);
        }
    }

    FabClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

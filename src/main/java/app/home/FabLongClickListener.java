/*
 * A long press flips the stored "k77" flag and has the fragment redraw the floating button from
 * it.
 */
package app.home;

import android.view.View;

import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;

/**
 * A long press switches the floating button between search and add ("k77").
 */
final class FabLongClickListener implements View.OnLongClickListener {
    final HomeFragment fragment;

    @Override
    public final boolean onLongClick(View view) {
        boolean search = PreferenceStore.getBoolean(view.getContext(), "k77", AppConstants.DEFAULT_FAB_SEARCH_ICON);
        // When "k77" is unset, the default is used, so the first long press stores the opposite of
        // AppConstants.DEFAULT_FAB_SEARCH_ICON.
        PreferenceStore.putBoolean(view.getContext(), "k77", !search);
        // The redraw comes after the write so that it reads the new value.
        fragment.updateFabFromPrefs();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    FabLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

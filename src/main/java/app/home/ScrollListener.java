/*
 * Puts the keyboard and the suggestion list away whenever the results scroll with a positive dy.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.DictionaryActivity;

import scroll.ScrollController;

/**
 * Scrolling the results down puts the keyboard and the suggestions away.
 */
final class ScrollListener implements ScrollController.Listener {
    final HomeFragment fragment;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        DictionaryActivity activity = (DictionaryActivity) fragment.getActivity();
        // The method returns early when the fragment has no activity, and also for any scroll with
        // dy of zero or less, including upward and purely horizontal scrolls.
        if (activity == null || dy <= 0) {
            return;
        }
        activity.hideKeyboard();
        activity.dismissSuggestions();
    }

    ScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

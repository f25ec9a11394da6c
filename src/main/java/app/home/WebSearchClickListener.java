package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;

/**
 * Quick action "Web Search": looks the chip's text up on the web.
 */
final class WebSearchClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        DictionaryActivity activity = (DictionaryActivity) fragment.getActivity();
        if (activity != null) {
            // The clicked chip itself goes to the activity; nothing happens when detached.
            activity.onWebSearchClick(view);
        }
    }

    WebSearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

package adapter;

import android.view.View;

import com.solrivo.android.main.utility.SessionManager;

/**
 * Shows the word looked up after the one shown in this session.
 */
final class ForwardClickListener implements View.OnClickListener {
    final HomeAdapter adapter;

    @Override
    public final void onClick(View view) {
        // forward() gives null when no later word exists; nothing changes then.
        String word = SessionManager.getInstance().forward();
        if (word != null) {
            adapter.startSearch(word, true);
        }
    }

    ForwardClickListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }
}

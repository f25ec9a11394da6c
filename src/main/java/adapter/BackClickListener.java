package adapter;

import android.view.View;

import com.solrivo.android.main.utility.SessionManager;

/**
 * Shows the word looked up before the one shown in this session.
 */
final class BackClickListener implements View.OnClickListener {
    final HomeAdapter adapter;

    @Override
    public final void onClick(View view) {
        // back() gives null when there is no earlier word; the screen then stays as it is.
        String word = SessionManager.getInstance().back();
        if (word != null) {
            adapter.startSearch(word, true);
        }
    }

    BackClickListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }
}

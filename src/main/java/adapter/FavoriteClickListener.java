package adapter;

import android.content.Context;
import android.view.View;

import com.solrivo.android.main.activity.FavoriteToggledTask;
import com.solrivo.android.main.utility.Util;

/**
 * The star of the meaning row adds the word to the favourites or removes it; the change is
 * broadcast so that every list showing the word updates its star.
 */
final class FavoriteClickListener implements View.OnClickListener {
    final HomeAdapter.MeaningViewHolder holder;

    @Override
    public final void onClick(View view) {
        // Word and meaning are read here on the main thread, because the views cannot be read from
        // the background thread.
        final Context context = view.getContext();
        final String word = holder.englishText.getText().toString();
        final String meaning = holder.banglaText.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // FavoriteToggledTask runs right on this background thread and is not posted to a
                // handler. The database is opened on every tap.
                new FavoriteToggledTask(context, word, Util.toggleFavorite(word, meaning, Util.openDatabase(context), context)).run();
            }
        }).start();
    }

    FavoriteClickListener(HomeAdapter.MeaningViewHolder holder) {
        this.holder = holder;
    }
}

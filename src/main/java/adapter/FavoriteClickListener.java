package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrivo.android.main.utility.Util;

import broadcast.LocalBroadcast;
import database.Database;

/**
 * The star of the meaning row adds the word to the favourites or removes it; the change is
 * broadcast so that every list showing the word updates its star.
 */
final class FavoriteClickListener implements View.OnClickListener {
    final HomeAdapter.MeaningViewHolder holder;

    @Override
    public final void onClick(View view) {
        final Context context = view.getContext();
        final String word = holder.englishText.getText().toString();
        final String meaning = holder.banglaText.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Database database = Util.openDatabase(context);
                if (database == null) {
                    return;
                }
                boolean favorite = Util.toggleFavorite(word, meaning, database, context);
                Intent intent = new Intent("com.sample.favorite.component.updated");
                intent.putExtra("word", word);
                intent.putExtra("favorite", favorite);
                LocalBroadcast.getInstance(context).sendBroadcast(intent);
            }
        }).start();
    }

    FavoriteClickListener(HomeAdapter.MeaningViewHolder holder) {
        this.holder = holder;
    }
}

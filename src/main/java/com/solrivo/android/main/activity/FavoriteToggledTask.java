package com.solrivo.android.main.activity;

import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcast;

/**
 * Tells the rest of the app that a word's favourite state has been toggled (the main screen's
 * entry listens for this broadcast).
 */
public final class FavoriteToggledTask implements Runnable {
    private final Context context;
    private final String word;
    private final boolean favorite;

    public FavoriteToggledTask(Context context, String word, boolean favorite) {
        this.context = context;
        this.word = word;
        this.favorite = favorite;
    }

    @Override
    public void run() {
        // Receivers must register for this exact action string and read the extras under the keys
        // "word" and "favorite".
        Intent intent = new Intent("com.sample.favorite.component.updated");
        intent.putExtra("word", word);
        intent.putExtra("favorite", favorite);
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }
}

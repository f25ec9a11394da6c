package com.solrivo.android.main.utility;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HomeAdapter;
import database.Database;
import model.TextPair;

/**
 * Fills a list with the full entry of a word: opens the database on the calling (background)
 * thread, then attaches a detailed HomeAdapter to the list on the UI thread and fetches the
 * word with its paired text.
 */
public final class LoadTask implements Runnable {

    private final Context context;
    private final TextPair textPair;
    private final RecyclerView recyclerView;

    public LoadTask(Context context, TextPair textPair, RecyclerView recyclerView) {
        this.context = context;
        this.textPair = textPair;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // Opened on the calling thread so the UI thread never waits for the database.
        final Database database = Util.openDatabase(context);
        // Views may only be touched on the UI thread, so the adapter setup is posted to the list.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                HomeAdapter adapter = new HomeAdapter(context, database, null).withDetails();
                adapter.setRecyclerView(recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                adapter.fetchWord(textPair.getFirst(), textPair.getSecond());
            }
        });
    }
}

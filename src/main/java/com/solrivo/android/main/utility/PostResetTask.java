package com.solrivo.android.main.utility;

import android.content.Context;

import database.Database;

/**
 * Runs after a data reset: picks the daily word, quote and event again from the database.
 * Nothing is picked when no database could be opened.
 */
public final class PostResetTask implements Runnable {

    private final Database database;
    private final Context context;

    public PostResetTask(Database database, Context context) {
        this.database = database;
        this.context = context;
    }

    @Override
    public void run() {
        if (database == null) {
            return;
        }
        // Each step has its own try, so one failing pick does not stop the others.
        try {
            Util.getWordOfTheDay(context, database);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Util.loadQuoteOfTheDay(context, database);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Util.loadDailyEvent(context, database);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

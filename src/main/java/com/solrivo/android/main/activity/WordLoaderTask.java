package com.solrivo.android.main.activity;

import android.database.Cursor;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;

import listeners.LoadCallback;
import database.Database;

/**
 * Loads random word and meaning pairs for a round, then resets the game state on the UI thread.
 */
final class WordLoaderTask implements Runnable {
	final ActivityProntest activity;

	@Override
	public final void run() {
		Database database = this.activity.database;
		// "a26" sets how many pairs to load, default 20; 0 loads none but still starts the round.
		int count = com.solrivo.android.main.utility.PreferenceStore.getInt(this.activity, "a26", 20);
		LoadCallback pronounceTestHandler = new LoadCallback() {
			@Override
			public final void onLoaded() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						// A round starts with score 0 and 10 lives; currentIndex -1 so
						// showNextWord moves to the first pair.
						activity.score = 0;
						activity.lives = 10;
						activity.answeredCount = 0;
						activity.currentIndex = -1;
						activity.updateScoreView();
						// Posted to the life view so it runs after layout, when its measured width
						// is known.
						activity.findViewById(R.id.life).post(new LifeViewUpdater(activity));
						activity.updateStatusView();
						activity.showNextWord();
					}
				});
			}
		};
		int catgry = com.solrivo.android.main.utility.PreferenceStore.getInt(this.activity, "a24", 0);
		activity.wordPairs = new ArrayList();
		Cursor cursor = null;
		byte[] labelBytes = Util.LABEL_BYTES;
		String usage = "b_meaning";
		String colId = "word";
		// Category 0 reads table "words" with column "meaning" filtered on speciality '1'; 1, 2
		// and other values read the other tables where b_meaning is non-empty.
		String suffix = " where b_meaning!=''";
		if (database != null && count != 0) {
			if (catgry == 0) {
				usage = "meaning";
				colId = "words";
				suffix = " where speciality='1'";
			} else {
				if (catgry == 1) {
					colId = "wn_history_new";
				} else if (catgry == 2) {
					colId = "wn_lwp_new";
				} else {
					colId = "wn_word_of_day";
				}
			}
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("SELECT ");
			queryBuilder.append("word");
			queryBuilder.append(",");
			queryBuilder.append(usage);
			queryBuilder.append(" FROM ");
			queryBuilder.append(colId);
			queryBuilder.append(suffix);
			queryBuilder.append(" ORDER BY RANDOM() LIMIT ");
			queryBuilder.append(count);
			String query = queryBuilder.toString();
			cursor = database.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					this.activity.wordPairs.add(new model.TextPair(cursor.getString(0), cursor.getString(1)));
				} while (cursor.moveToNext());
			}
			if (cursor != null)
				cursor.close();
			// Called whether or not any rows came back, so the UI always starts a round.
			pronounceTestHandler.onLoaded();
		} else {
			pronounceTestHandler.onLoaded();
		}
	}

	WordLoaderTask(ActivityProntest activity) {
		this.activity = activity;
	}
}

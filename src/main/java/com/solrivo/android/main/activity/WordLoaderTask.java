/*
 * Picks a random word list for a pronunciation round, then resets the round on the UI thread. The
 * word count (default 20) and the category come from preferences. The query fills
 * activity.wordPairs with word and meaning pairs. The callback then sets score to 0, lives to 10
 * and the index to -1 before showing the first word.
 */
package com.solrivo.android.main.activity;

import android.database.Cursor;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;

import listeners.LoadCallback;
import database.Database;
import model.TextPair;

final class WordLoaderTask implements Runnable {
	final ActivityProntest activity;

	@Override
	public final void run() {
		Database database = this.activity.database;
		int count = PreferenceStore.getInt(this.activity, "a26", 20);
		// The callback runs on both branches, so a round still starts with an empty list when
		// there is no database or the count is 0.
		LoadCallback roundStarter = new LoadCallback() {
			@Override
			public final void onLoaded() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						activity.score = 0;
						activity.lives = 10;
						activity.answeredCount = 0;
						activity.currentIndex = -1;
						activity.updateScoreView();
						// The life bars are updated by a post on their container, so the update
						// runs after layout.
						activity.findViewById(R.id.life).post(new LifeViewUpdater(activity));
						activity.updateStatusView();
						activity.showNextWord();
					}
				});
			}
		};
		int category = PreferenceStore.getInt(this.activity, "a24", 0);
		activity.wordPairs = new ArrayList<TextPair>();
		Cursor cursor = null;
		byte[] labelBytes = Util.LABEL_BYTES;
		// Categories other than 0 read b_meaning and skip rows where it is empty. Category 0 uses
		// words.meaning filtered by speciality='1'. Categories 1 and 2 pick their own tables, and
		// every other value picks the word-of-day table.
		String meaningColumn = "b_meaning";
		String table = "word";
		String whereClause = " where b_meaning!=''";
		if (database != null && count != 0) {
			if (category == 0) {
				meaningColumn = "meaning";
				table = "words";
				whereClause = " where speciality='1'";
			} else {
				if (category == 1) {
					table = "wn_history_new";
				} else if (category == 2) {
					table = "wn_lwp_new";
				} else {
					table = "wn_word_of_day";
				}
			}
			// E.g. category 2 with a count of 20 builds "SELECT word,b_meaning FROM wn_lwp_new
			// where b_meaning!='' ORDER BY RANDOM() LIMIT 20".
			cursor = database.query("SELECT word," + meaningColumn + " FROM " + table + whereClause
					+ " ORDER BY RANDOM() LIMIT " + count);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					this.activity.wordPairs.add(new TextPair(cursor.getString(0), cursor.getString(1)));
				} while (cursor.moveToNext());
			}
			if (cursor != null)
				cursor.close();
			roundStarter.onLoaded();
		} else {
			roundStarter.onLoaded();
		}
	}

	WordLoaderTask(ActivityProntest activity) {
		this.activity = activity;
	}
}

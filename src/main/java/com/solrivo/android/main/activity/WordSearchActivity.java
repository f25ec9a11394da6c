/*
 * Runs a word search game whose screens share one container: 0 is the menu, 1 the game, 2 an
 * option picker, 4 the records and 5 a logo. onCreate loads categories and labels on a worker
 * thread and then shows the menu. Play builds a game view from up to 1100 random words of the
 * chosen topic. When a round ends, a worker thread checks whether it ranks among the stored times;
 * if it does, the name screen opens and its result saves the round, keeping at most 15 rows per
 * settings group. Preferences b15 to b18 hold the settings and also filter the records.
 */
package com.solrivo.android.main.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.wordsearch.PlayerNameInputActivity;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import ads.AdManager;
import nativead.AdHelper;
import game.WordSearchView;
import listeners.GameListener;
import model.RecordItem;
import database.Database;
import text.WordUtils;

/** Word search (soup) game: main menu, gameplay, combo selection, and records list. */
public class WordSearchActivity extends AppCompatActivity implements GameListener {

	/**
	 * The main menu's banner; it is replaced on every menu visit and the last one is destroyed in
	 * onDestroy.
	 */
	private AdHelper adBanner;

	private ViewGroup screenContainer = null;
	/**
	 * Starts at -1 so the first showScreen call always counts as a change and inflates a layout.
	 */
	private int screenState = -1;

	Database database;
	/**
	 * Topic names in serial order; a topic's position is the value stored under b15.
	 */
	private ArrayList<String> categoryWords;

	ArrayList<String> difficultyLabels;
	ArrayList<String> combinationLabels;
	ArrayList<String> helpOptionLabels;

	/**
	 * Set to the row id of the round saved most recently; stays -1 until a save.
	 */
	long insertedRecordId = -1;
	int selectedTopic = 0;
	int selectedHelp = 0;

	/**
	 * Read by screen 2: the index stored under this key marks the highlighted option, and the
	 * title heads the screen.
	 */
	String comboPrefKey = null;
	String comboTitle = null;

	/**
	 * Null when no round is active; it is stopped and cleared when the menu is shown.
	 */
	private WordSearchView gameView = null;
	Handler uiHandler;
	boolean notBlackTheme;
	/**
	 * The labels listed on screen 2; they are set to the category list on each menu visit.
	 */
	List<String> topicNames;

	/** Builds the content values describing a finished round for the given user. */
	static ContentValues buildRecordValues(WordSearchActivity activity, int userId) {
		// Reads the settings at save time with the same defaults as buildWhereClause, so the saved
		// row falls in the group it was ranked against. Needs a non-null gameView for the
		// duration.
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("time", System.currentTimeMillis());
		values.put("topic", PreferenceStore.getInt(activity, "b15", 0));
		values.put("difficult_level", PreferenceStore.getInt(activity, "b16", 5));
		values.put("duration", activity.gameView.getDuration());
		values.put("help_enabled", PreferenceStore.getInt(activity, "b18", 0));
		values.put("number_of_word", PreferenceStore.getInt(activity, "b17", 0));
		return values;
	}

	/** The WHERE clause filtering records by the currently configured topic and settings. */
	private String buildWhereClause() {
		int topic = PreferenceStore.getInt(this, "b15", 0);
		int help = PreferenceStore.getInt(this, "b18", 0);
		int numWords = PreferenceStore.getInt(this, "b17", 0);
		int level = PreferenceStore.getInt(this, "b16", 5);
		// With all defaults this gives "topic = 0 and help_enabled = 0 and number_of_word = 0 and
		// difficult_level = 5".
		return "topic = " + topic
				+ " and help_enabled = " + help
				+ " and number_of_word = " + numWords
				+ " and difficult_level = " + level;
	}

	/** Shows the string resource in the view with an (empty) separator between characters, or hides the view when empty. */
	private void setSpacedText(int viewId, int resourceId) {
		TextView view = findViewById(viewId);
		if (view == null) return;
		// The separator is empty, so the output text equals the resource string; the loop
		// only matters if a separator is ever set.
		String sep = "";
		String raw = getResources().getString(resourceId);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < raw.length(); ++i) {
			out.append(raw.charAt(i));
			if (i + 1 == raw.length()) continue;
			out.append(sep);
		}
		// An empty resource string hides the view rather than showing a blank one.
		if (out.length() > 0) {
			view.setText(out.toString());
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/** Opens the database and loads the topic categories and option labels. */
	static void loadData(WordSearchActivity activity) {
		// Runs on the worker thread from onCreate. It must finish before showScreen(0), which
		// indexes the category and label lists.
		activity.database = Util.openDatabase(activity);
		activity.categoryWords = new ArrayList<String>();
		Cursor categories = activity.database.query("select word from Category order by serial");
		if (categories != null && categories.moveToFirst()) {
			do {
				activity.categoryWords.add(categories.getString(0));
			} while (categories.moveToNext());
		}
		if (categories != null) categories.close();
		// These label lists are indexed in showScreen by the values stored under b16, b18 and b17.
		activity.difficultyLabels = new ArrayList<String>(Arrays.asList(activity.getResources().getStringArray(R.array.difficult_level)));
		activity.combinationLabels = new ArrayList<String>(Arrays.asList(activity.getResources().getStringArray(R.array.combination)));
		activity.helpOptionLabels = new ArrayList<String>(Arrays.asList(activity.getResources().getStringArray(R.array.help_options)));
	}

	/** Returns the recorded rounds matching the current settings, ordered by duration. */
	static List<RecordItem> queryRecords(WordSearchActivity activity) {
		List<RecordItem> records = new ArrayList<RecordItem>();
		// The LEFT JOIN keeps records whose user row is missing; their name comes back null.
		String sql = "SELECT wrd_search._id,wrd_search.user_id,wrd_search.duration,usertbl.name"
				+ " from wrd_search LEFT JOIN usertbl ON usertbl._id = wrd_search.user_id"
				+ " where " + activity.buildWhereClause()
				+ " order by duration";
		Cursor cursor = activity.database.query(sql);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Column positions are looked up once, since every row shares them.
				int nameCol = cursor.getColumnIndex("name");
				int durationCol = cursor.getColumnIndex("duration");
				int idCol = cursor.getColumnIndex("_id");
				while (true) {
					records.add(new RecordItem(cursor.getLong(idCol), cursor.getInt(durationCol), cursor.getString(nameCol)));
					if (!cursor.moveToNext()) break;
				}
			}
			cursor.close();
		}
		return records;
	}

	/** True when fewer than 15 records are stored or this round is faster than the slowest stored one. */
	static boolean isNewRecord(WordSearchActivity activity) {
		String whereClause = activity.buildWhereClause();
		Database database = activity.database;
		int numRecords = Util.countQuery(database, "select count(_id) from wrd_search where " + whereClause);

		// E.g. with 14 stored rows any time qualifies; from 15 rows on, the round must beat the
		// slowest.
		if (numRecords < 15) return true;

		String sql = "select max(duration) from wrd_search where " + whereClause;
		Cursor cursor = activity.database.query(sql);
		boolean result = false;
		// Back on the UI thread may end the round meanwhile and clear gameView
		WordSearchView finished = activity.gameView;
		if (cursor != null && cursor.moveToFirst()) {
			// A tie with the slowest time is not a record, and a cleared game view gives false.
			if (finished != null && finished.getDuration() < cursor.getInt(0)) {
				result = true;
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/** Launches the screen for entering the player's name for a new record. */
	public final void startNameInput() {
		Intent intent = new Intent(this, PlayerNameInputActivity.class);
		// Returns without launching if the round was already cleared.
		if (gameView == null) {
			return;
		}
		intent.putExtra("TIME", gameView.getDuration());
		// onActivityResult matches request code 0 to this screen.
		startActivityForResult(intent, 0);
	}

	/** Navigates to the given screen, reloading layout, ads and any in-progress game as needed. */
	public final void showScreen(int screen) {
		int layoutId;
		// The layout is swapped only on a real change. Calling again with the current screen
		// reruns that screen's setup on its existing views.
		boolean changed = this.screenState != screen;
		// Leaving the game screen releases the shared ad manager; any error there is only printed.
		if (this.screenState == 1 && screen != 1) {
			try {
				AdManager.getInstance().release();
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		if (changed) {
			this.screenState = screen;
			// Screens without a layout, such as 1, leave the container empty; the game view is
			// added to it further down.
			layoutId = -1;
			if (screen == 0) {
				layoutId = R.layout.page_main_menu;
			} else if (screen == 4) {
				layoutId = R.layout.page_records;
			} else if (screen == 5) {
				layoutId = R.layout.page_logo;
			} else if (screen == 2) {
				layoutId = R.layout.page_combobox;
			}
			this.screenContainer.removeAllViews();
			if (layoutId != -1) {
				LayoutInflater.from(this).inflate(layoutId, this.screenContainer, true);
			}
		}

		if (screen == 0) {
			// A new banner is created on every visit to the main menu; the one before it is
			// destroyed, and the last one is held for onDestroy.
			if (adBanner != null) adBanner.destroy();
			adBanner = new AdHelper(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", (ViewGroup) findViewById(R.id.templateContainer));

			// Stops and drops any round so the next Play builds a fresh view.
			if (this.gameView != null) {
				this.gameView.stop();
				this.gameView = null;
			}
			setSpacedText(R.id.sopa1, R.string.sopa1);
			setSpacedText(R.id.sopa2, R.string.sopa2);
			setSpacedText(R.id.sopa3, R.string.sopa3);
			setSpacedText(R.id.play, R.string.newGame);

			View topicView = findViewById(R.id.temaSurface);
			TextView currentTopic = findViewById(R.id.topic);
			topicNames = categoryWords;
			// The stored topic index must lie within the category list.
			currentTopic.setText(topicNames.get(PreferenceStore.getInt(this, "b15", 0)));
			topicView.setOnClickListener(new TopicClickListener(this));

			View difficultyView = findViewById(R.id.dificultatSurface);
			((TextView) findViewById(R.id.eDificultat)).setText(WordUtils.format(difficultyLabels.get(PreferenceStore.getInt(this, "b16", 5))));
			difficultyView.setOnClickListener(new DifficultyClickListener(this));

			View helpView = findViewById(R.id.ajudaSurface);
			TextView currentHelp = findViewById(R.id.eAjuda);
			currentHelp.setText(helpOptionLabels.get(PreferenceStore.getInt(this, "b18", 0)));
			helpView.setOnClickListener(new HelpClickListener(this));

			View wordsView = findViewById(R.id.paraulesSurface);
			TextView currentWords = findViewById(R.id.eParaules);
			if (currentWords != null && wordsView != null) {
				currentWords.setText(combinationLabels.get(PreferenceStore.getInt(this, "b17", 0)));
				wordsView.setOnClickListener(new WordCountClickListener(this));
			}
			View playBtn = findViewById(R.id.btnPlay);
			if (playBtn != null) {
				// Play is hidden while no categories are loaded.
				if (categoryWords != null && categoryWords.size() > 0) {
					playBtn.setVisibility(View.VISIBLE);
				} else {
					playBtn.setVisibility(View.GONE);
				}
			}
		} else if (screen == 1) {
			int configuredTopic = PreferenceStore.getInt(this, "b15", 0);
			Vector vector;
			Database database = this.database;
			byte[] labelBytes = Util.LABEL_BYTES;
			StringBuilder sb = new StringBuilder();
			try {
				// Joins up to 1100 random words of the topic with commas. An SQL error leaves the
				// string empty, so no game view is added.
				Cursor cursor = database.query("SELECT word from words where catgry = '" + configuredTopic + "' ORDER BY RANDOM()" + " limit 1100");
				if (cursor != null && cursor.moveToFirst()) {
					do {
						sb.append(cursor.getString(0));
						sb.append(",");
					} while (cursor.moveToNext());
				}
				if (cursor != null)
					cursor.close();
			} catch (SQLException e) {
			}
			// The trailing comma is dropped later by split.
			String allWords = sb.toString();
			if (allWords != null && allWords.length() != 0 && WordUtils.isValid(allWords)) {
				vector = new Vector();
				String[] parts = allWords.split(",");
				for (int i = 0; i < parts.length; ++i) {
					parts[i] = parts[i].trim();
					// Blank or invalid entries, including any empty piece, are skipped.
					if (!WordUtils.isValid(parts[i])) continue;
					String part = parts[i];
					// look for an already added word with the same normalized form
					Enumeration elements = vector.elements();
					String duplicate = null;
					if (part != null && elements != null) {
						String normalized = WordUtils.normalize(part);
						while (duplicate == null && elements.hasMoreElements()) {
							Object element = elements.nextElement();
							if (element instanceof String) {
								String candidate = (String) element;
								if (WordUtils.normalize(candidate).equals(normalized)) {
									duplicate = candidate;
								}
							}
						}
					}
					// Words that contain an invalid character are dropped as well.
					if (duplicate != null || WordUtils.indexOfInvalidChar(part) != -1) continue;
					vector.addElement(part);
				}
			} else {
				vector = null;
			}
			if (vector != null) {
				// An existing view is reused; onPlayClick clears it first so each Play gets new
				// words.
				if (this.gameView == null) {
					this.gameView = new WordSearchView(this, this, vector, (TextView) findViewById(R.id.info_view), this.uiHandler);
				}
				this.screenContainer.addView(this.gameView);
			}
		} else if (screen == 2) {
			// The released color is the pressed color at partial alpha.
			int releasedColor = Color.parseColor("#559abdee");
			int pressedColor = Color.parseColor("#9abdee");
			setSpacedText(R.id.sopa1, R.string.sopa1);
			setSpacedText(R.id.sopa2, R.string.sopa2);
			setSpacedText(R.id.sopa3, R.string.sopa3);
			TextView comboTitleView = findViewById(R.id.eTitle);
			if (comboTitleView != null) {
				comboTitleView.setText(WordUtils.format(comboTitle));
			}
			int selectedIndex = PreferenceStore.getInt(this, this.comboPrefKey, 0);
			ViewGroup comboSurface = findViewById(R.id.comboSurface);
			if (comboSurface != null) {
				comboSurface.removeAllViews();
				// Each row's ids are set to 0 after setup, so the next findViewById finds the row
				// just inflated rather than an earlier one.
				for (int i = 0; i < topicNames.size(); ++i) {
					if (topicNames == null) continue;
					LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.combo_option, comboSurface, true);
					TextView optionText = findViewById(R.id.layoutOptionText);
					if (optionText != null) {
						optionText.setText(topicNames.get(i));

						int theme = Util.getCurrentThemeIndex(this);
						// Themes 13 and 14 get a black row background; all others get white.
						if (theme == 13 || theme == 14) {
							optionText.setBackgroundColor(getResources().getColor(R.color.black));
						} else {
							optionText.setBackgroundColor(getResources().getColor(R.color.white));
						}
						optionText.setTextColor(Util.getThemeOverlayColor(this));
						optionText.setId(0);
					}
					View optionView = findViewById(R.id.layoutOption);
					if (optionView != null) {
						// Marks the option stored under comboPrefKey.
						if (i == selectedIndex) {
							optionView.setBackgroundColor(Color.DKGRAY);
						}
						optionView.setOnClickListener(new OptionClickListener());
						optionView.setOnTouchListener(new OptionTouchListener(this, pressedColor, i, selectedIndex, releasedColor));
						optionView.setId(0);
					}
				}
			}
		} else if (screen == 4) {
			setSpacedText(R.id.sopa1, R.string.sopa1);
			setSpacedText(R.id.sopa2, R.string.sopa2);
			setSpacedText(R.id.sopa3, R.string.sopa3);
			setSpacedText(R.id.play, R.string.newGame);
			TextView classificationTitle = findViewById(R.id.tvClassificacio);
			if (classificationTitle != null) {
				// The title joins the current difficulty and help labels, the same settings that
				// filter the list.
				classificationTitle.setText(WordUtils.format(difficultyLabels.get(PreferenceStore.getInt(this, "b16", 5)) + " - " + helpOptionLabels.get(PreferenceStore.getInt(this, "b18", 0))));
			}
			LinearLayout container = findViewById(R.id.recordSurface);
			container.removeAllViews();
			// Records are loaded off the UI thread into the emptied container.
			new Thread(new RecordsLoader(this, container)).start();
		}
	}

	@Override
	public final void onGameFinished() {
		// The ranking check queries the database, so it runs on a worker thread. The UI thread
		// then opens name entry, or shows a toast and returns to the menu.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				boolean isNewRecord = isNewRecord(WordSearchActivity.this);
				if (isNewRecord) {
					runOnUiThread(new Runnable() {
						@Override
						public final void run() {
							startNameInput();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public final void run() {
							Util.showToast(WordSearchActivity.this, "Not a new record", Toast.LENGTH_LONG);
							showScreen(0);
						}
					});
				}
			}
		}).start();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only codes other than RESULT_OK from the name screen are handled; code 1 means a name
		// was entered and saves the round.
		if (resultCode != RESULT_OK && requestCode == 0) {
			if (resultCode == 1) {
				new Thread(new Runnable() {
					@Override
					public final void run() {
						// Runs before the insert, which writes a topic value.
						database.execSQL("alter table wrd_search ADD topic integer default 0");
						String username = PreferenceStore.getString(WordSearchActivity.this, "k52", null);
						// Resolves the user id from the name stored under k52.
						int userId = Util.getOrCreateUserId(database, username, WordSearchActivity.this);
						ContentValues values = buildRecordValues(WordSearchActivity.this, userId);
						insertedRecordId = database.insert("wrd_search", values);
						String whereClause = buildWhereClause();
						int recordCount = Util.countQuery(database, "select count(_id) from wrd_search where " + whereClause);
						// After the insert, more than 15 rows in this settings group removes the
						// single slowest one; e.g. 16 rows go back to 15.
						if (recordCount > 15) {
							database.execSQL("DELETE FROM wrd_search where _id = (select _id from wrd_search"
									+ " where " + buildWhereClause() + " ORDER BY duration desc limit 1)");
						}
						runOnUiThread(new Runnable() {
							@Override
							public final void run() {
								// The records screen opens only after the save, so it lists the
								// new row.
								showScreen(4);
							}
						});
					}
				}).start();
			} else {
				// Any other result that is not OK goes straight to the records.
				showScreen(4);
			}
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate. Errors while hiding the title or action bar
		// are ignored.
		Util.applyTheme(this);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getSupportActionBar().hide();
			notBlackTheme = Util.isNotBlackTheme(this);
		} catch (Exception e) {

		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wrd_main);
		screenContainer = findViewById(R.id.surface);
		// Handed to the game view so it can post work to the main thread.
		uiHandler = new Handler(Looper.getMainLooper());

		// The menu appears only after loadData, since it reads the lists that loadData fills;
		// until then screenState stays -1.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				loadData(WordSearchActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						showScreen(0);
					}
				});
			}
		}).start();
	}

	@Override
	protected final void onDestroy() {
		// Frees the banner made on the last menu visit.
		if (adBanner != null) {
			adBanner.destroy();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the activity from the menu or state 3; from any other screen it returns to
		// the menu. Always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (screenState == 0 || screenState == 3) {
				super.onBackPressed();
				return true;
			}
			if (screenState == 1) {
				showScreen(0);
				return true;
			}
			if (screenState == 5) {
				showScreen(0);
				return true;
			}

			if (screenState == 4) {
				showScreen(0);
				return true;
			}
			if (screenState == 2) {
				showScreen(0);
				return true;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPlayClick(View v) {
		// Stops any previous round so showScreen(1) builds a view from a fresh word draw.
		if (gameView != null) {
			gameView.stop();
			gameView = null;
		}
		showScreen(1);
	}

	public void onRecordsClick(View v) {
		int screen = 4;
		// Does nothing while the records screen is already showing, so no second load thread
		// starts.
		if (screenState == screen) {
			return;
		}
		showScreen(screen);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Resumes only on the game screen, although onPause stops the game on any screen.
		if (screenState == 1 && gameView != null) {
			gameView.resume();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Time away from the screen is not counted; onResume restarts the clock.
		if (gameView != null) gameView.stop();
	}

}

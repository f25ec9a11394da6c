/*
 * Runs a timed word-search game on a 3 x 3 or 4 x 4 letter grid. onCreate opens the database on a
 * worker thread, creates the score table if needed, resolves the user id and builds the word
 * index, then enables Start. Start builds a grid around one random dictionary word and precomputes
 * every indexed word it holds, also off the main thread, before startRound lays out the cells and
 * starts the countdown. Taps build a path of adjacent cells that Submit checks against that set;
 * endRound runs on timeout, when all words are found, or on End, saving the round and relisting
 * scores.
 */
package com.solrivo.android.main.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import adapter.GameScoreAdapter;
import database.Database;
import index.WordIndex;

/**
 * Word Finder: a 3 X 3 or 4 X 4 letter grid. The player joins neighbouring letters (across, down
 * or diagonally, each cell once) into words of three or more letters before the time runs out.
 * Words are checked against Util.buildWordIndex; each round is saved in "word_finder" and listed
 * with GameScoreAdapter.
 */
public class ActivityWordMatching extends AppCompatActivity {

    private static final String TABLE = "word_finder";
    // Letters drawn by their rough frequency in English; no Q, since the index holds no Q words
    private static final String LETTERS = "EEEEEEEAAAAAIIIIIOOOOONNNNRRRRTTTTTLLLSSSSSUUUDDDGGBBCCMMPPFFHHVWWYYKJXZ";

    Database database;
    WordIndex wordIndex;
    private GameScoreAdapter scoreAdapter;
    /**
     * Stays -1 until the worker resolves the user; the score adapter is created only after that.
     */
    private int currentUserId = -1;
    private final Random random = new Random();

    private View startPanel;
    private View gamePanel;
    private LinearLayout gridView;
    private TextView timerView;
    private TextView scoreView;
    private TextView messageView;
    private TextView currentWordView;
    private TextView foundView;
    private RadioButton smallGrid;
    private Button startButton;

    private int gridSize;
    private char[][] grid;
    private TextView[][] cells;
    /**
     * Cells of the word being built, as {row, col} pairs in tap order.
     */
    private final List<int[]> path = new ArrayList<>();
    /**
     * Lowercase words the grid holds, filled by findGridWords before the round starts; the round
     * is complete once foundWords reaches its size.
     */
    private Set<String> gridWords = new HashSet<>();
    /**
     * Keeps insertion order, so the found list shows words in the order they were submitted.
     */
    private final Set<String> foundWords = new LinkedHashSet<>();
    private int score;
    /**
     * Elapsed-realtime mark taken at round start, used for the saved duration so wall clock
     * changes don't affect it.
     */
    private long startTime;
    private CountDownTimer timer;
    private boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_matching);

        startPanel = findViewById(R.id.wf_start_panel);
        gamePanel = findViewById(R.id.wf_game_panel);
        gridView = findViewById(R.id.wf_grid);
        timerView = findViewById(R.id.wf_timer);
        scoreView = findViewById(R.id.wf_score);
        messageView = findViewById(R.id.wf_message);
        currentWordView = findViewById(R.id.wf_current);
        foundView = findViewById(R.id.wf_found);
        smallGrid = findViewById(R.id.wf_level_3);
        startButton = findViewById(R.id.wf_start);
        // Start stays off until the database, user id and word index exist, since building a grid
        // needs them.
        startButton.setEnabled(false);
        final RecyclerView scoresView = findViewById(R.id.wf_scores);
        scoresView.setLayoutManager(new LinearLayoutManager(this));

        new Thread(new Runnable() {
            @Override
            public void run() {
                database = Util.openDatabase(ActivityWordMatching.this);
                // Runs on every launch; IF NOT EXISTS keeps existing scores. endRound fills each
                // of these columns.
                database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                        + " time INTEGER, score INTEGER, status TEXT, duration INTEGER, level INTEGER, found INTEGER, total INTEGER)");
                // The user id is looked up or created from the value stored under "k52", or from
                // null when nothing is stored.
                currentUserId = Util.getOrCreateUserId(database, PreferenceStore.getString(ActivityWordMatching.this, "k52", null), ActivityWordMatching.this);
                wordIndex = Util.buildWordIndex(database);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scoreAdapter = new GameScoreAdapter(ActivityWordMatching.this, currentUserId);
                        scoresView.setAdapter(scoreAdapter);
                        scoreAdapter.loadScores(TABLE);
                        startButton.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    public void onStartClick(View v) {
        // Disabled so a second tap can't build another grid while this one is being made; endRound
        // turns it back on.
        startButton.setEnabled(false);
        gridSize = smallGrid.isChecked() ? 3 : 4;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // grid is assigned before findGridWords reads it, and both finish before
                // startRound is posted to the main thread.
                grid = buildGrid();
                gridWords = findGridWords();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startRound();
                    }
                });
            }
        }).start();
    }

    /** A grid holding a random dictionary word along a path, the other cells random letters. */
    private char[][] buildGrid() {
        char[][] letters = new char[gridSize][gridSize];
        // Picks one random word of letters only, without q, from 3 letters up to the cell count
        // capped at 9; both 3 x 3 (9 cells) and 4 x 4 (16 cells) give a cap of 9.
        Cursor cursor = database.getWritableDatabase().rawQuery("SELECT word FROM words WHERE word NOT GLOB '*[^A-Za-z]*'"
                + " AND word NOT LIKE '%q%' AND length(word) BETWEEN 3 AND CAST(? AS INTEGER) ORDER BY RANDOM() LIMIT 1",
                new String[]{String.valueOf(Math.min(9, gridSize * gridSize))});
        if (cursor.moveToFirst()) {
            String seed = cursor.getString(0).toUpperCase();
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i < gridSize * gridSize; i++) {
                starts.add(i);
            }
            // Start cells are tried in random order until the word fits along a path; if no word
            // comes back or no start fits, the grid is all random letters.
            Collections.shuffle(starts, random);
            for (int start : starts) {
                if (placePath(letters, new boolean[gridSize][gridSize], seed, 0, start / gridSize, start % gridSize)) {
                    break;
                }
            }
        }
        cursor.close();
        for (int r = 0; r < gridSize; r++) {
            for (int c = 0; c < gridSize; c++) {
                // A cell still holding char 0 was not used by the placed word.
                if (letters[r][c] == 0) {
                    letters[r][c] = LETTERS.charAt(random.nextInt(LETTERS.length()));
                }
            }
        }
        return letters;
    }

    /**
     * Depth-first search laying word[index..] along unused neighbouring cells from (row, col).
     * Letters are written only while unwinding a successful search, so a failed attempt leaves
     * letters untouched and only used needs undoing. Example: CAT from (0,0) marks (0,0), tries a
     * shuffled neighbour for A, then an unused neighbour of that for T, writing T, A, C on the way
     * back.
     */
    private boolean placePath(char[][] letters, boolean[][] used, String word, int index, int row, int col) {
        used[row][col] = true;
        if (index == word.length() - 1) {
            letters[row][col] = word.charAt(index);
            return true;
        }
        List<int[]> next = neighbours(row, col);
        // Shuffling gives the placed word a different shape each time.
        Collections.shuffle(next, random);
        for (int[] cell : next) {
            if (!used[cell[0]][cell[1]] && placePath(letters, used, word, index + 1, cell[0], cell[1])) {
                letters[row][col] = word.charAt(index);
                return true;
            }
        }
        // Unmarks the cell so other branches can pass through it.
        used[row][col] = false;
        return false;
    }

    /**
     * Returns the cells around (row, col) that lie inside the grid: 3 for a corner, 5 for an edge
     * cell, 8 for an inner cell.
     */
    private List<int[]> neighbours(int row, int col) {
        List<int[]> cells = new ArrayList<>();
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                int r = row + dr;
                int c = col + dc;
                if ((dr != 0 || dc != 0) && r >= 0 && r < gridSize && c >= 0 && c < gridSize) {
                    cells.add(new int[]{r, c});
                }
            }
        }
        return cells;
    }

    /** Every indexed word of three or more letters the grid holds. */
    private Set<String> findGridWords() {
        // A set, so a word reachable along several paths is kept once.
        Set<String> words = new HashSet<>();
        for (int r = 0; r < gridSize; r++) {
            for (int c = 0; c < gridSize; c++) {
                // Searches from every cell; each start gets its own used array and builder.
                collectWords(r, c, new boolean[gridSize][gridSize], new StringBuilder(), words);
            }
        }
        return words;
    }

    /**
     * Adds this cell's letter to prefix and goes deeper only while some indexed word starts with
     * it, which prunes the search from trying every path; letters are lowercased to match the
     * index lookups.
     */
    private void collectWords(int row, int col, boolean[][] used, StringBuilder prefix, Set<String> words) {
        prefix.append(Character.toLowerCase(grid[row][col]));
        String text = prefix.toString();
        if (wordIndex.hasPrefix(text)) {
            // Marked only inside a live prefix and unmarked after the neighbours are tried, so
            // other paths may reuse the cell.
            used[row][col] = true;
            if (text.length() >= 3 && wordIndex.contains(text)) {
                words.add(text);
            }
            for (int[] cell : neighbours(row, col)) {
                if (!used[cell[0]][cell[1]]) {
                    collectWords(cell[0], cell[1], used, prefix, words);
                }
            }
            used[row][col] = false;
        }
        // Drops the letter this call added, so the caller's prefix is as it was whether or not
        // this branch went deeper.
        prefix.setLength(prefix.length() - 1);
    }

    private void startRound() {
        gridView.removeAllViews();
        cells = new TextView[gridSize][gridSize];
        // Cells are 84 dp on the 3 x 3 grid and 68 dp on the 4 x 4, with a 3 dp margin on each
        // side.
        int side = Util.dpToPxInt(getResources(), gridSize == 3 ? 84 : 68);
        int margin = Util.dpToPxInt(getResources(), 3);
        for (int r = 0; r < gridSize; r++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < gridSize; c++) {
                TextView cell = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
                params.setMargins(margin, margin, margin, margin);
                cell.setLayoutParams(params);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                cell.setText(String.valueOf(grid[r][c]));
                // The tag gives the click handler the cell's row and column.
                cell.setTag(new int[]{r, c});
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCellClick((int[]) view.getTag());
                    }
                });
                cells[r][c] = cell;
                row.addView(cell);
            }
            gridView.addView(row);
        }
        // Clears the previous round's path, words and score before play starts.
        path.clear();
        foundWords.clear();
        score = 0;
        refreshSelection();
        scoreView.setText(getString(R.string.word_finder_score, score));
        foundView.setText("");
        messageView.setText(getString(R.string.word_finder_goal, gridWords.size()));
        startPanel.setVisibility(View.GONE);
        gamePanel.setVisibility(View.VISIBLE);

        playing = true;
        startTime = SystemClock.elapsedRealtime();
        // Three minutes for the 4 x 4 grid, two for the 3 x 3.
        long limit = (gridSize == 3 ? 120 : 180) * 1000L;
        timerView.setText(Util.formatMinutesSeconds(limit / 1000));
        timer = new CountDownTimer(limit, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds, so 119001 ms shows as 120.
                timerView.setText(Util.formatMinutesSeconds((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                timerView.setText(Util.formatMinutesSeconds(0));
                endRound(getString(R.string.word_finder_time_up));
            }
        }.start();
    }

    /** Adds a neighbouring unused cell to the word, takes back the last one, or starts anew. */
    void onCellClick(int[] cell) {
        // Taps are ignored once the round has ended.
        if (!playing) {
            return;
        }
        if (!path.isEmpty()) {
            int[] last = path.get(path.size() - 1);
            if (last[0] == cell[0] && last[1] == cell[1]) {
                path.remove(path.size() - 1);
                refreshSelection();
                return;
            }
            // A cell may appear only once in the word.
            for (int[] used : path) {
                if (used[0] == cell[0] && used[1] == cell[1]) {
                    return;
                }
            }
            // Example: after (0,0) and (0,1), a tap on (2,2) is two rows away, so the word
            // restarts as just (2,2).
            if (Math.abs(last[0] - cell[0]) > 1 || Math.abs(last[1] - cell[1]) > 1) {
                path.clear();
            }
        }
        path.add(cell);
        refreshSelection();
    }

    private void refreshSelection() {
        // Every cell is reset before the path is coloured, so a removed cell loses its highlight.
        int normal = getResources().getColor(R.color.black10PercentColor);
        int selected = Util.getThemeColor(this);
        for (TextView[] row : cells) {
            for (TextView cell : row) {
                cell.setBackgroundColor(normal);
            }
        }
        StringBuilder word = new StringBuilder();
        for (int[] cell : path) {
            cells[cell[0]][cell[1]].setBackgroundColor(selected);
            word.append(grid[cell[0]][cell[1]]);
        }
        // This text is what onSubmitClick reads as the word, so the selection must be refreshed
        // after every path change.
        currentWordView.setText(word.toString());
    }

    public void onClearClick(View v) {
        path.clear();
        refreshSelection();
    }

    public void onSubmitClick(View v) {
        if (!playing) {
            return;
        }
        // Lowercased to match the words collectWords stored.
        String word = currentWordView.getText().toString().toLowerCase();
        // Checks run in order: too short, already found, in the grid's word set, otherwise not a
        // word; the path is cleared in every case.
        if (word.length() < 3) {
            messageView.setText(R.string.word_finder_too_short);
        } else if (foundWords.contains(word)) {
            messageView.setText(getString(R.string.word_finder_already_found, word));
        } else if (gridWords.contains(word)) {
            foundWords.add(word);
            int points = points(word.length());
            score += points;
            scoreView.setText(getString(R.string.word_finder_score, score));
            messageView.setText(getString(R.string.word_finder_points, word, points));
            foundView.setText(TextUtils.join(", ", foundWords));
        } else {
            messageView.setText(getString(R.string.word_finder_not_word, word));
        }
        path.clear();
        refreshSelection();
        // With an empty word set this already holds at the first submit and ends the round.
        if (foundWords.size() == gridWords.size()) {
            endRound(getString(R.string.word_finder_complete));
        }
    }

    // Longer words earn more: 3-4 letters 1, 5 letters 2, 6 letters 3, 7 letters 5, 8 or more 11
    private static int points(int length) {
        if (length <= 4) return 1;
        if (length == 5) return 2;
        if (length == 6) return 3;
        if (length == 7) return 5;
        return 11;
    }

    public void onEndClick(View v) {
        // Only a running round can be stopped, so endRound's save is not repeated.
        if (playing) {
            endRound(getString(R.string.word_finder_stopped));
        }
    }

    /** Ends the round, saves it and lists the scores again. */
    private void endRound(String status) {
        // Clearing playing first turns later taps and submits into no-ops; cancelling the timer
        // keeps onFinish from ending the round again after End or a complete grid.
        playing = false;
        timer.cancel();
        final ContentValues values = new ContentValues();
        values.put("user_id", currentUserId);
        values.put("time", System.currentTimeMillis());
        values.put("score", score);
        values.put("status", status);
        // Whole seconds since startRound.
        values.put("duration", (SystemClock.elapsedRealtime() - startTime) / 1000);
        // Level is 1 for 3 x 3 and 2 for 4 x 4.
        values.put("level", gridSize == 3 ? 1 : 2);
        values.put("found", foundWords.size());
        values.put("total", gridWords.size());
        messageView.setText(getString(R.string.word_finder_result, status, foundWords.size(), gridWords.size(), score));
        gamePanel.setVisibility(View.GONE);
        startPanel.setVisibility(View.VISIBLE);
        // The insert runs off the main thread; scores are reloaded and Start re-enabled only after
        // the row is written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.insert(TABLE, values);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scoreAdapter.loadScores(TABLE);
                        startButton.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so onFinish can't end a round after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}

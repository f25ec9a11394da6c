/*
 * Builds a word-search round from a word list and runs it as a custom view. The constructor reads
 * the difficulty, word count and help settings, shuffles the words, places as many as fit with
 * place(), then fills the empty cells with random letters. onSizeChanged sizes the cells so the
 * grid and the three-column word list share the view. onDraw paints the grid, found and live
 * selection lines, help rings, letters and list. Touches build a straight selection that
 * checkSelection compares with the placed letters, while a handler-posted tick counts seconds
 * until stop() or the last find.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrivo.android.main.activity.WordSearchActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import listeners.GameListener;
import text.WordUtils;

/**
 * The word search board: a letter grid with the round's words hidden in it and the list of those
 * words below. A drag along a row, column or diagonal selects letters; a selection that spells a
 * listed word (either way) marks it found. The round ends when every word is found.
 */
public class WordSearchView extends View {

    // Row and column steps: right, down, down-right, up-right, then the reverse ones.
    private static final int[][] DIRECTIONS = {
            {0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}};
    /**
     * Highlight colours of found words, taken in the order the words are found and repeated after
     * the last one.
     */
    private static final int[] FOUND_COLORS = {
            0x664CAF50, 0x66FF9800, 0x662196F3, 0x66E91E63, 0x669C27B0, 0x66009688, 0x66FFC107, 0x66795548};
    private static final int SELECTION_COLOR = Color.parseColor("#559abdee");
    /**
     * Filler letters for the cells that no placed word covers.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final GameListener listener;
    private final TextView info;
    private final Handler handler;
    private final Random random = new Random();

    private final int size;
    private final char[][] grid;
    private final boolean helpEnabled;
    // The placed words as listed, their grid letters, and start/end cells {row, col, row, col}
    private final List<String> words = new ArrayList<>();
    private final List<String> letters = new ArrayList<>();
    private final List<int[]> positions = new ArrayList<>();
    /**
     * Cells of each successful selection, in the order found. It holds the selection as dragged,
     * so its start and end may be the reverse of positions.
     */
    private final List<int[]> foundLines = new ArrayList<>();
    /**
     * One flag per placed word, indexed like words, letters and positions; foundCount is the
     * number of true entries.
     */
    private final boolean[] found;
    private int foundCount;

    /**
     * Raised by one on each tick.
     */
    private int duration;
    private boolean running;
    /**
     * Set once the last word is found; after that resume() does nothing and touches are ignored.
     */
    private boolean finished;

    /**
     * Cell {row, col} where the current drag began, or null while no drag is on; selectionEnd is
     * the last cell that lay on a straight line from it.
     */
    private int[] selectionStart;
    private int[] selectionEnd;

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint listPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint helpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Set in onSizeChanged and zero before the first layout, which onTouchEvent uses to refuse
     * touches.
     */
    private float cellSize;
    private float gridLeft;
    private float gridTop;

    /**
     * Reposts itself each second. resume() posts it only when the clock is not already running, so
     * ticks do not pile up.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            duration++;
            updateInfo();
            handler.postDelayed(this, 1000);
        }
    };

    public WordSearchView(WordSearchActivity activity, GameListener listener, Vector words, TextView info, Handler handler) {
        super(activity);
        this.listener = listener;
        this.info = info;
        this.handler = handler;

        // "b16" (difficulty 0-9) sets the grid size and the directions words may run in
        int level = PreferenceStore.getInt(activity, "b16", 5);
        // Example: level 0 gives an 8 by 8 grid, level 5 gives 10 and level 9 gives 12.
        size = 8 + level / 2;
        // Levels 0-2 use the first two DIRECTIONS (right, down). Levels 3-5 add the two forward
        // diagonals, and 6 and up allow all eight, so words may also read backwards.
        int directionCount = level < 3 ? 2 : level < 6 ? 4 : 8;
        int[] counts = activity.getResources().getIntArray(R.array.word_search_word_counts);
        // "b17" indexes the word-count array, so its value must stay within that array's length.
        int wanted = counts[PreferenceStore.getInt(activity, "b17", 0)];
        // Help is on only when "b18" holds 1.
        helpEnabled = PreferenceStore.getInt(activity, "b18", 0) == 1;

        grid = new char[size][size];
        List<String> candidates = new ArrayList<>();
        for (Object word : words) {
            candidates.add((String) word);
        }
        // Shuffling first means each round can pick a different subset when more words are given
        // than wanted.
        Collections.shuffle(candidates, random);
        for (String word : candidates) {
            // Stops once enough words are placed; if fewer fit, the round simply has fewer words.
            if (this.words.size() == wanted) {
                break;
            }
            String normalized = WordUtils.normalize(word);
            // Skips one-letter words and words longer than the grid side, which no direction could
            // hold.
            if (normalized.length() < 2 || normalized.length() > size) {
                continue;
            }
            // A word that finds no place within the tries in place() is dropped, and the grid is
            // left unchanged.
            int[] position = place(normalized, directionCount);
            if (position != null) {
                this.words.add(word);
                letters.add(normalized);
                positions.add(position);
            }
        }
        // Filling comes after all placement, because place() treats a zero cell as free.
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                if (grid[r][c] == 0) {
                    grid[r][c] = LETTERS.charAt(random.nextInt(LETTERS.length()));
                }
            }
        }
        // Sized only after placement, so it matches the words that were actually placed.
        found = new boolean[this.words.size()];

        int textColor = info.getCurrentTextColor();
        letterPaint.setColor(textColor);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        listPaint.setColor(textColor);
        listPaint.setTextSize(Util.dpToPxInt(getResources(), 15));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setColor(getResources().getColor(Util.isNotBlackTheme(activity) ? R.color.black15PercentOverlay : R.color.white80PercentOverlay));
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setColor(SELECTION_COLOR);
        helpPaint.setStrokeWidth(Util.dpToPxInt(getResources(), 2));

        updateInfo();
        // The clock starts as soon as the view is built.
        resume();
    }

    /** Writes the word into the grid at a random free place; returns {row, col, endRow, endCol} or null. */
    private int[] place(String word, int directionCount) {
        int length = word.length();
        // Up to 200 random starts and directions. Each try is checked for bounds, then for letter
        // clashes, and the word is written only after its whole path fits.
        for (int attempt = 0; attempt < 200; attempt++) {
            int[] direction = DIRECTIONS[random.nextInt(directionCount)];
            int row = random.nextInt(size);
            int col = random.nextInt(size);
            // Example: a 4-letter word starting at (2,7) and going down-right in a 10 grid would
            // end at (5,10), outside the grid, so that try is skipped.
            int endRow = row + direction[0] * (length - 1);
            int endCol = col + direction[1] * (length - 1);
            if (endRow < 0 || endRow >= size || endCol < 0 || endCol >= size) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < length && fits; i++) {
                char cell = grid[row + direction[0] * i][col + direction[1] * i];
                // A cell fits when it is empty or already holds the same letter, so words may
                // cross on a shared letter.
                fits = cell == 0 || cell == word.charAt(i);
            }
            if (!fits) {
                continue;
            }
            for (int i = 0; i < length; i++) {
                grid[row + direction[0] * i][col + direction[1] * i] = word.charAt(i);
            }
            return new int[]{row, col, endRow, endCol};
        }
        return null;
    }

    /** Seconds played in this round. */
    public int getDuration() {
        return duration;
    }

    /** Stops the clock; the round can go on with resume(). */
    public void stop() {
        running = false;
        // Removing the callback is what actually halts the clock; running only guards resume().
        handler.removeCallbacks(tick);
    }

    /** Restarts the clock of a round that is not finished and not running. */
    public void resume() {
        if (finished || running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    private void updateInfo() {
        info.setText(getResources().getString(R.string.word_search_info,
                Util.formatMinutesSeconds(duration), foundCount, words.size()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rows of the three-column word list, rounded up: 8 words give 3 rows.
        int rows = (words.size() + 2) / 3;
        // Each list row takes 1.6 text heights, plus one more text height as margin.
        float listHeight = rows * listPaint.getTextSize() * 1.6f + listPaint.getTextSize();
        // Cells are square and sized by whichever is tighter: the width, or the height left over
        // for the grid. For example, a 1000 px wide view with size 10 allows at most 100 px per
        // cell.
        cellSize = Math.min(w / (float) size, (h - listHeight) / size);
        // Centres the grid horizontally; it stays at the top.
        gridLeft = (w - cellSize * size) / 2;
        gridTop = 0;
        letterPaint.setTextSize(cellSize * 0.6f);
        linePaint.setStrokeWidth(cellSize * 0.8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gridSize = cellSize * size;
        // Drawing size + 1 lines each way also closes the outer border.
        for (int i = 0; i <= size; i++) {
            canvas.drawLine(gridLeft, gridTop + i * cellSize, gridLeft + gridSize, gridTop + i * cellSize, gridPaint);
            canvas.drawLine(gridLeft + i * cellSize, gridTop, gridLeft + i * cellSize, gridTop + gridSize, gridPaint);
        }
        // Found lines are drawn before the letters, so the letters stay readable on top.
        for (int i = 0; i < foundLines.size(); i++) {
            linePaint.setColor(FOUND_COLORS[i % FOUND_COLORS.length]);
            drawLine(canvas, foundLines.get(i));
        }
        if (selectionStart != null) {
            linePaint.setColor(SELECTION_COLOR);
            drawLine(canvas, new int[]{selectionStart[0], selectionStart[1], selectionEnd[0], selectionEnd[1]});
        }
        if (helpEnabled) {
            // Help rings the first letter of every word still to find
            for (int i = 0; i < positions.size(); i++) {
                if (!found[i]) {
                    canvas.drawCircle(centerX(positions.get(i)[1]), centerY(positions.get(i)[0]), cellSize * 0.42f, helpPaint);
                }
            }
        }
        // Ascent is negative, so this is the distance from the baseline to the text's vertical
        // middle; subtracting it centres each letter in its cell.
        float baseline = (letterPaint.descent() + letterPaint.ascent()) / 2;
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                canvas.drawText(String.valueOf(grid[r][c]), centerX(c), centerY(r) - baseline, letterPaint);
            }
        }

        float columnWidth = getWidth() / 3f;
        float lineHeight = listPaint.getTextSize() * 1.6f;
        // The list starts one line height below the grid.
        float top = gridTop + gridSize + lineHeight;
        for (int i = 0; i < words.size(); i++) {
            listPaint.setStrikeThruText(found[i]);
            listPaint.setAlpha(found[i] ? 110 : 255);
            // Word i goes to column i % 3 and row i / 3, indented by half a text size.
            canvas.drawText(words.get(i), (i % 3) * columnWidth + listPaint.getTextSize() / 2, top + (i / 3) * lineHeight, listPaint);
        }
    }

    private void drawLine(Canvas canvas, int[] line) {
        canvas.drawLine(centerX(line[1]), centerY(line[0]), centerX(line[3]), centerY(line[2]), linePaint);
    }

    private float centerX(int col) {
        return gridLeft + (col + 0.5f) * cellSize;
    }

    private float centerY(int row) {
        return gridTop + (row + 0.5f) * cellSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (finished || cellSize <= 0) {
            return false;
        }
        // Uses floor rather than an int cast, so a touch just left of or above the grid gives -1
        // instead of 0 and is rejected.
        int col = (int) Math.floor((event.getX() - gridLeft) / cellSize);
        int row = (int) Math.floor((event.getY() - gridTop) / cellSize);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press outside the grid means this view gets no further
                // events of that gesture.
                if (row < 0 || row >= size || col < 0 || col >= size) {
                    return false;
                }
                selectionStart = new int[]{row, col};
                selectionEnd = selectionStart;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectionStart != null) {
                    // Moves outside the grid are clamped to the edge cells, so a drag can
                    // overshoot without losing the selection.
                    row = Math.max(0, Math.min(size - 1, row));
                    col = Math.max(0, Math.min(size - 1, col));
                    int dr = row - selectionStart[0];
                    int dc = col - selectionStart[1];
                    // Only straight lines: a row, a column or a diagonal
                    if (dr == 0 || dc == 0 || Math.abs(dr) == Math.abs(dc)) {
                        // A move that leaves every straight line keeps the last valid end, so the
                        // highlight stays straight.
                        selectionEnd = new int[]{row, col};
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (selectionStart != null) {
                    // The selection is checked only on release.
                    checkSelection();
                }
                selectionStart = null;
                selectionEnd = null;
                invalidate();
                return true;
            // A cancelled gesture discards the selection without checking it.
            case MotionEvent.ACTION_CANCEL:
                selectionStart = null;
                selectionEnd = null;
                invalidate();
                return true;
        }
        return false;
    }

    private void checkSelection() {
        // Steps of -1, 0 or 1 per axis; length counts both end cells. Example: (2,3) to (5,0)
        // steps (1,-1) over 4 cells: (2,3), (3,2), (4,1) and (5,0).
        int dr = Integer.signum(selectionEnd[0] - selectionStart[0]);
        int dc = Integer.signum(selectionEnd[1] - selectionStart[1]);
        int length = Math.max(Math.abs(selectionEnd[0] - selectionStart[0]), Math.abs(selectionEnd[1] - selectionStart[1])) + 1;
        StringBuilder selected = new StringBuilder();
        for (int i = 0; i < length; i++) {
            selected.append(grid[selectionStart[0] + dr * i][selectionStart[1] + dc * i]);
        }
        // forward must be read before reverse(), which changes the builder in place.
        String forward = selected.toString();
        String backward = selected.reverse().toString();
        for (int i = 0; i < letters.size(); i++) {
            // Only the first unfound word that matches either reading is marked, so one drag finds
            // at most one word.
            if (!found[i] && (letters.get(i).equals(forward) || letters.get(i).equals(backward))) {
                found[i] = true;
                foundCount++;
                foundLines.add(new int[]{selectionStart[0], selectionStart[1], selectionEnd[0], selectionEnd[1]});
                updateInfo();
                // Finishing stops the clock before the listener is told.
                if (foundCount == words.size()) {
                    stop();
                    finished = true;
                    listener.onGameFinished();
                }
                return;
            }
        }
    }
}

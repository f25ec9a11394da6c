/*
 * Robolectric tests that play the three word games opened from the main screen's drawer: word
 * search, spelling and word finder. Each test installs the data through TestData, opens its game
 * with openFromDrawer, and then taps or drags as a player would. It reads private fields through
 * field to learn where the answers lie, then checks the text on screen and the rows in the
 * database. Word search is played with raw MotionEvents at computed cell centres. The word
 * finder's grid is walked by the backtracking search in tapPath.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.settle;
import static com.tithi.android.japanese.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.ActivitySpellingTest;
import com.solrivo.android.main.activity.ActivityWordMatching;
import com.solrivo.android.main.activity.WordSearchActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.wordsearch.PlayerNameInputActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import database.Database;
import game.WordSearchView;
import model.Question;

/** The word games started from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Before
    public void reset() {
        // Runs before every test, so each test starts from the state TestData.reset sets up rather
        // than from what the previous test left behind.
        TestData.reset();
    }

    /** Taps the drawer row of the main screen and starts the screen it asks for. */
    static <T extends Activity> ActivityController<T> openFromDrawer(String title, Class<T> screen) throws Exception {
        // The Intent the drawer row starts is checked against the expected class before it is
        // built. A row that leads elsewhere then fails here, not later with a confusing cast or a
        // missing view.
        Intent intent = TestData.fromDrawer(TestData.home(), title);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup drives the screen through create, start, resume and visible. settle then runs its
        // queued work, so callers see the screen as it is once it has loaded.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked: a wrong T shows up only where the caller uses the value, as a
        // ClassCastException.
        return (T) f.get(owner);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down and event time are both 0, and x and y are in the view's own coordinates, because
        // the event goes straight to the view and not through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags a finger along a hidden word's cells {row, col, endRow, endCol}, from index from to index to. */
    private static void drag(WordSearchView board, int[] line, int from, int to) throws Exception {
        // The centre of a cell is gridLeft + (col + .5) × cellSize across and (row + .5) ×
        // cellSize down, with no top offset. For example, with cellSize 40 and gridLeft 20, the
        // cell at row 1, col 3 is touched at x 160, y 60.
        float cell = GamesTest.<Float>field(board, "cellSize");
        float left = GamesTest.<Float>field(board, "gridLeft");
        // from and to are 0 for the start cell or 2 for the end cell, so line[from] is a row and
        // line[from + 1] its column.
        touch(board, MotionEvent.ACTION_DOWN, left + (line[from + 1] + .5f) * cell, (line[from] + .5f) * cell);
        touch(board, MotionEvent.ACTION_MOVE, left + (line[to + 1] + .5f) * cell, (line[to] + .5f) * cell);
        // The finger lifts where the move ended, so the selection runs exactly from the first cell
        // to the last.
        touch(board, MotionEvent.ACTION_UP, left + (line[to + 1] + .5f) * cell, (line[to] + .5f) * cell);
    }

    /** Plays on for the given seconds, then finds every hidden word, the first one backwards. */
    private static void finishRound(WordSearchActivity a, int seconds) throws Exception {
        // The board view is the first child of the surface container.
        WordSearchView board = (WordSearchView) ((ViewGroup) a.findViewById(R.id.surface)).getChildAt(0);
        // Advancing the main looper clock by the given seconds runs the game's timer for that
        // long, so the round's time includes them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Each entry of positions is {row, col, endRow, endCol} for one hidden word.
        List<int[]> lines = field(board, "positions");
        // Dragging from index 2 to 0 goes from the word's end to its start, so a reversed
        // selection must still count as found.
        drag(board, lines.get(0), 2, 0);
        assertTrue(text(a, R.id.info_view).endsWith("Found 1/" + lines.size()));
        // The remaining words are dragged forwards, start to end.
        for (int[] line : lines.subList(1, lines.size())) {
            drag(board, line, 0, 2);
        }
        settle();
    }

    @Test
    public void wordSearchRecordsKeepFifteenFastestPerSettings() throws Exception {
        // install returns the app database, which the test fills with earlier rounds before the
        // screen reads them.
        Database db = TestData.install();
        // 15 rounds of the settings played below (topic 0, level 0, 8 words, no help), one of topic 1
        for (int i = 0; i <= 15; i++) {
            ContentValues row = new ContentValues();
            // i / 15 is 0 for i 0 to 14 and 1 for i 15. That gives 15 rows for topic 0, with
            // durations 100 to 114, and one row for topic 1 with duration 115.
            row.put("topic", i / 15);
            row.put("difficult_level", 0);
            row.put("duration", 100 + i);
            row.put("help_enabled", 0);
            row.put("number_of_word", 0);
            db.insert("wrd_search", row);
        }
        ActivityController<WordSearchActivity> screen = openFromDrawer("Word Search Game", WordSearchActivity.class);
        WordSearchActivity a = screen.get();
        assertEquals("Verbs", text(a, R.id.topic));
        // difficulty through its option list: the first option, an 8 x 8 grid
        a.findViewById(R.id.dificultatSurface).performClick();
        View easiest = ((ViewGroup) a.findViewById(R.id.comboSurface)).getChildAt(0);
        touch(easiest, MotionEvent.ACTION_DOWN, 1, 1);
        touch(easiest, MotionEvent.ACTION_UP, 1, 1);
        settle();
        // The preference read with default 5 must now hold 0, so the pick was stored and not just
        // shown.
        assertEquals(0, PreferenceStore.getInt(a, "b16", 5));

        a.findViewById(R.id.btnPlay).performClick();
        // Three seconds pass in play before the screen leaves the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // time away from the screen is not counted
        screen.pause().stop();
        // These 100 seconds pass while the screen is stopped, and the expected 00:07 below depends
        // on them being left out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        screen.restart().resume();
        // 4 more seconds plus the earlier 3 give the 7 seconds the name screen must show.
        finishRound(a, 4);
        // The game asks the name screen for a result. The same Intent builds that screen and is
        // later used to return its result.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        PlayerNameInputActivity name = Robolectric.buildActivity(PlayerNameInputActivity.class, ask).setup().get();
        assertEquals("Your time: 00:07", text(name, R.id.player_time));
        ((TextView) name.findViewById(R.id.player_name)).setText("Ann");
        name.findViewById(R.id.player_save).performClick();
        // The name screen's result code is handed back to the game as the framework would, with no
        // data Intent.
        shadowOf(a).receiveResult(ask, shadowOf(name).getResultCode(), null);
        settle();
        // saved first in the list; the slowest of the 15 dropped, topic 1 kept
        ViewGroup records = a.findViewById(R.id.recordSurface);
        // 16 topic-0 rounds (15 old plus the new one) are cut back to the 15 fastest.
        assertEquals(15, records.getChildCount());
        assertEquals("Ann", ((TextView) records.getChildAt(0).findViewById(R.id.record_name)).getText().toString());
        // 01:53 is 113 seconds, now the slowest shown. The 114-second round was dropped.
        assertEquals("01:53", ((TextView) records.getChildAt(14).findViewById(R.id.record_time)).getText().toString());
        // 16 old rows plus the new one, minus the dropped one, leaves 16, with the topic-1 row
        // untouched.
        assertEquals(16, Util.countQuery(db, "select count(_id) from wrd_search"));

        // slower than all 15: back to the menu, nothing saved
        a.findViewById(R.id.play).performClick();
        // 200 seconds is slower than every kept time (the slowest is 113), so no row may be added.
        finishRound(a, 200);
        // The toast uses a custom view, and its message is read from that view's text field.
        assertEquals("Not a new record", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView2)).getText().toString());
        assertEquals("Verbs", text(a, R.id.topic));
        assertEquals(16, Util.countQuery(db, "select count(_id) from wrd_search"));
    }

    @Test
    public void spellingRoundScoresRightAndWrong() throws Exception {
        TestData.install();
        ActivitySpellingTest a = openFromDrawer("Spell Checker", ActivitySpellingTest.class).get();
        // The screen's own question list tells the test which option is right, and the round must
        // hold exactly 10 questions.
        List<Question> questions = field(a, "questions");
        assertEquals(10, questions.size());
        int[] options = {R.id.st_option_1, R.id.st_option_2, R.id.st_option_3, R.id.st_option_4};
        for (int i = 0; i < 10; i++) {
            // the first answered right, the others wrong
            int right = questions.get(i).getAnswers()[0];
            // (right + 1) % 4 is always a different option. For example, right 3 taps option 0, so
            // questions 2 to 10 are answered wrongly.
            a.findViewById(options[i == 0 ? right : (right + 1) % 4]).performClick();
            // The wrong-answer message quotes the right option's label, read back from its button.
            assertEquals(i == 0 ? "Right!" : "Wrong. The right spelling is “" + text(a, options[right]) + "”.",
                    text(a, R.id.st_feedback));
            a.findViewById(R.id.st_next).performClick();
        }
        assertEquals("You spelt 1 of 10 words right.", text(a, R.id.st_result));
    }

    /** Taps the cells of the grid along a path spelling the word; false when there is none from here. */
    private static boolean tapPath(ViewGroup grid, String word, int row, int col, List<View> path) {
        // Both bounds use the grid's row count, so the grid is taken to be square.
        if (row < 0 || col < 0 || row >= grid.getChildCount() || col >= grid.getChildCount()) {
            return false;
        }
        View cell = ((ViewGroup) grid.getChildAt(row)).getChildAt(col);
        String letter = ((TextView) cell).getText().toString();
        // A cell already on the path is refused, so no cell is used twice. The cell's text must
        // also match the word at the index equal to the path's length, which means one letter per
        // cell.
        if (path.contains(cell) || !word.startsWith(letter, path.size())) {
            return false;
        }
        path.add(cell);
        // Cells are clicked only once a full path is found, so no partial word is ever tapped.
        if (path.size() == word.length()) {
            for (View v : path) {
                v.performClick();
            }
            return true;
        }
        // All eight neighbours are tried. The cell itself (dr 0, dc 0) fails at once because it is
        // already on the path.
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                if (tapPath(grid, word, row + dr, col + dc, path)) {
                    return true;
                }
            }
        }
        // The cell is taken off on the way back, so other branches may still use it.
        path.remove(cell);
        return false;
    }

    @Test
    public void wordFinderRoundScoresAndIsSaved() throws Exception {
        Database db = TestData.install();
        // The player name is stored before the screen opens, so the new round is saved under
        // Kenji.
        PreferenceStore.putString(TestData.context(), "k52", "Kenji");
        ActivityWordMatching a = openFromDrawer("Word Finder", ActivityWordMatching.class).get();
        // an older round of a player without a name, its row id the same as Kenji's user id
        ContentValues other = new ContentValues();
        // The older row's _id is set equal to the screen's current user id while its user_id is
        // -1. Matching the player by row id would then wrongly highlight this row.
        other.put("_id", GamesTest.<Integer>field(a, "currentUserId"));
        other.put("user_id", -1);
        other.put("time", 1);
        db.insert("word_finder", other);
        a.findViewById(R.id.wf_level_3).performClick();
        a.findViewById(R.id.wf_start).performClick();
        settle();
        Set<String> hidden = field(a, "gridWords");
        // The first hidden word in the set's iteration order is used, upper-cased to match the
        // grid's letters.
        String word = hidden.iterator().next().toUpperCase();
        ViewGroup grid = a.findViewById(R.id.wf_grid);
        boolean tapped = false;
        // Start cells are tried as row i / 3, col i % 3 over a 3 × 3 grid. The loop stops at the
        // first start that yields a full path.
        for (int i = 0; i < 9 && !tapped; i++) {
            tapped = tapPath(grid, word, i / 3, i % 3, new ArrayList<View>());
        }
        // The current-word field must show the tapped letters in order.
        assertEquals(word, text(a, R.id.wf_current));
        a.findViewById(R.id.wf_submit).performClick();
        // The number after "Score: " is cut out and reused to find the saved row.
        String score = text(a, R.id.wf_score).substring("Score: ".length());
        assertTrue(Integer.parseInt(score) > 0);
        a.findViewById(R.id.wf_end).performClick();
        settle();
        // Exactly one saved round must have found = 1, level = 1 and the shown score.
        assertEquals(1, Util.countQuery(db, "select count(_id) from word_finder where found = 1 and level = 1 and score = " + score));
        // Kenji's new round first and highlighted, the other player's not
        RecyclerView scores = a.findViewById(R.id.wf_scores);
        // The list holds two rows: the new round and the older one inserted above.
        assertEquals(2, scores.getAdapter().getItemCount());
        assertEquals("Kenji", ((TextView) scores.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(Color.parseColor("#f2f0f0"), ((ColorDrawable) scores.getChildAt(0).findViewById(R.id.inner).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) scores.getChildAt(1).findViewById(R.id.inner).getBackground()).getColor());
    }
}

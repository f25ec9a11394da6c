/*
 * Robolectric tests that drive the word-list screens against the sample dictionary, which is
 * installed again before each test. Each test starts activities from Intents and clicks,
 * long-presses or drags rows. It then settles the main looper and the app's threads and checks the
 * rows shown, the Intents started, the preference keys written and the favourites table. The
 * helpers at the end find rows only among the RecyclerView children that are laid out and match a
 * row by the exact text of one of its shown TextViews. The only shared state is db, which setUp
 * sets after reset has cleared the statics left by an earlier test.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.settle;
import static com.tithi.android.japanese.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.CategoryActivity;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.GREListActivity;
import com.solrivo.android.main.activity.WordBookActivity;
import com.solrivo.android.main.utility.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.WordCategoryAdapter;
import database.Database;

/** The category word lists, the word book and the GRE list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // tall enough to show every row of the sample lists
public class WordListsTest {
    /**
     * The database returned by install; tests insert history rows through it and query the
     * favourites table directly, without going through any screen.
     */
    private Database db;

    @Before
    public void setUp() {
        // Runs before install so the fresh install does not meet the session, receivers or
        // settings held in statics by the previous test.
        TestData.reset();
        db = TestData.install();
    }

    @Test
    public void drawerRowsListVerbsIdiomsPrepositionsAndOpenAWord() throws Exception {
        // The word book is started directly; its all_item rows each start CategoryActivity for one
        // category.
        WordBookActivity book = start(WordBookActivity.class, new Intent(TestData.context(), WordBookActivity.class));
        CategoryActivity verbs = start(CategoryActivity.class, clickRow(book, R.id.all_item, "List of Verbs"));
        assertEquals("Verbs", verbs.getTitle().toString());
        // words skips child 0, the header, so only word rows are compared, here twelve verbs in
        // alphabetical order.
        assertEquals(Arrays.asList("Book", "Come", "Decide", "Drink", "Eat", "Go", "House", "Learn", "Read", "Teach",
                "Water", "Write"), words(verbs.findViewById(R.id.word_list)));
        CategoryActivity idioms = start(CategoryActivity.class, clickRow(book, R.id.all_item, "List of Idioms"));
        assertEquals(Arrays.asList("Break the ice", "Hit the books", "Once in a blue moon", "Piece of cake",
                "Under the weather"), words(idioms.findViewById(R.id.word_list)));
        // Back leaves the list for the screen below it.
        idioms.onBackPressed();
        // Finishing while getNextStartedActivity stays null shows that Back starts no new screen.
        assertTrue(idioms.isFinishing());
        assertNull(shadowOf(idioms).getNextStartedActivity());
        Intent prepositions = clickRow(book, R.id.all_item, "List of Prepositions");
        // The prepositions row sends category "p"; the test starts the list from that same Intent.
        assertEquals("p", prepositions.getStringExtra("category"));
        assertEquals(Arrays.asList("Between", "From", "In", "On", "Under", "With"),
                words(start(CategoryActivity.class, prepositions).findViewById(R.id.word_list)));

        // The header's switch hides every meaning, and the choice is kept ("k72").
        RecyclerView list = verbs.findViewById(R.id.word_list);
        // Child 0 is the header holding the show-meaning switch; settle lets the rows rebind
        // before child 1 is checked.
        list.getChildAt(0).findViewById(R.id.word_list_show_meaning).performClick();
        settle();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.meaning_container).getVisibility());
        // The read defaults to true, so false can only come from the value the switch stored.
        assertFalse(PreferenceStore.getBoolean(verbs, "k72", true));

        // A tap on a word searches it on the main screen.
        row(list, "Go").findViewById(R.id.word).performClick();
        // A word tap sends ACTION_SEND; starting DictionaryActivity with it fills both the search
        // box and the shown English word.
        Intent open = shadowOf(verbs).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, open.getAction());
        DictionaryActivity main = start(DictionaryActivity.class, open);
        assertEquals("Go", main.getSearchInput().getText().toString());
        assertEquals("Go", ((TextView) main.findViewById(R.id.english)).getText().toString());
    }

    @Test
    public void wordBookOpensACategoryAndKeepsItsDraggedOrder() throws Exception {
        // fromHome starts a new main screen and taps its "All Word" row, whose Intent opens the
        // word book.
        WordBookActivity book = start(WordBookActivity.class, fromHome("All Word"));
        RecyclerView list = book.findViewById(R.id.category_list);
        // Four categories; "k98" holds the starting order as indexes joined by colons.
        assertEquals(Arrays.asList("Verbs Words:9", "Animals Words:8", "Food Words:8", "Colors Words:8"), categories(list));
        assertEquals("0:1:2:3", PreferenceStore.getString(book, "k98", null));

        // Long press on "Food" (its row hides while it is dragged), drop it on the first row.
        View food = list.getChildAt(2);
        // The category object becomes the drag's local state, the way the drag tells which
        // category moves.
        Object dragged = ((WordCategoryAdapter) list.getAdapter()).getCategory(2);
        food.performLongClick();
        settle();
        // Checked directly rather than with categories, which asserts that every row is visible.
        assertEquals(View.GONE, list.getChildAt(2).getVisibility());
        list.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, dragged));
        // A drop one pixel below the first row's top lands on row 0, so Food moves from index 2 to
        // index 0.
        list.dispatchDragEvent(drag(DragEvent.ACTION_DROP, list.getChildAt(0).getTop() + 1, dragged));
        list.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, 0, dragged));
        settle();
        assertEquals(Arrays.asList("Food Words:8", "Verbs Words:9", "Animals Words:8", "Colors Words:8"), categories(list));
        // The new order lists the original indexes: Food (2), Verbs (0), Animals (1), Colors (3)
        // give 2:0:1:3.
        assertEquals("2:0:1:3", PreferenceStore.getString(book, "k96", null));

        // The order survives a new start of the screen.
        book.finish();
        // A fresh start must read the saved order back rather than fall back to 0:1:2:3.
        book = start(WordBookActivity.class, new Intent(TestData.context(), WordBookActivity.class));
        list = book.findViewById(R.id.category_list);
        assertEquals(Arrays.asList("Food Words:8", "Verbs Words:9", "Animals Words:8", "Colors Words:8"), categories(list));

        // A tap opens the category's words.
        row(list, "Animals").performClick();
        Intent open = shadowOf(book).getNextStartedActivity();
        // Animals is now at position 2, yet the extra is "1", its original index, so the category
        // id does not follow the dragged order.
        assertEquals("1", open.getStringExtra("category"));
        CategoryActivity animals = start(CategoryActivity.class, open);
        assertEquals("Animals", animals.getTitle().toString());
        assertEquals(Arrays.asList("Bird", "Cat", "Dog", "Fish", "Horse", "Monkey", "Rabbit", "Tiger"),
                words(animals.findViewById(R.id.word_list)));
    }

    @Test
    public void longPressAndStarToggleFavourites() throws Exception {
        // Started directly with category "v" and a title, so no drawer tap is needed.
        CategoryActivity verbs = start(CategoryActivity.class, new Intent(TestData.context(), CategoryActivity.class)
                .putExtra("category", "v").putExtra("title", "Verbs"));
        // A long press on the word stores it with its meaning in wn_lwp_new.
        row(verbs.findViewById(R.id.word_list), "Eat").findViewById(R.id.word).performLongClick();
        settle();
        assertEquals("食べる, 食事をする", favouriteMeaning("Eat"));

        // The home "Bookmarks" row opens the same CategoryActivity, titled Favorites.
        CategoryActivity favourites = start(CategoryActivity.class, fromHome("Bookmarks"));
        assertEquals("Favorites", favourites.getTitle().toString());
        RecyclerView list = favourites.findViewById(R.id.word_list);
        assertEquals(Arrays.asList("Eat"), words(list));
        row(list, "Eat").findViewById(R.id.point_button).performClick();
        settle();
        // null means no favourites row is left for the word after its point button was tapped.
        assertNull(favouriteMeaning("Eat"));
    }

    @Test
    public void customListFollowsTheChosenWordList() throws Exception {
        ContentValues searched = new ContentValues();
        searched.put("word", "Sad");
        searched.put("b_meaning", "悲しい");
        // With "k101" not set, the custom list is History, so this inserted row is the one word it
        // shows.
        db.insert("wn_history_new", searched);
        CategoryActivity history = start(CategoryActivity.class, custom());
        assertEquals("History", history.getTitle().toString());
        assertEquals(Arrays.asList("Sad"), words(history.findViewById(R.id.word_list)));

        // "k101" picks the custom list; 3 gives TOEFL, whose header in child 0 counts 39 words.
        PreferenceStore.putInt(TestData.context(), "k101", 3);
        CategoryActivity toefl = start(CategoryActivity.class, custom());
        assertEquals("TOEFL", toefl.getTitle().toString());
        RecyclerView list = toefl.findViewById(R.id.word_list);
        assertEquals("39 words", ((TextView) list.getChildAt(0).findViewById(R.id.word_list_count)).getText().toString());

        // Above 3 the chosen list is the GRE list, which has its own screen.
        PreferenceStore.putInt(TestData.context(), "k101", 4);
        CategoryActivity gre = start(CategoryActivity.class, custom());
        // With 4 the screen finishes at once and starts GREListActivity instead.
        assertTrue(gre.isFinishing());
        assertEquals(GREListActivity.class.getName(), shadowOf(gre).getNextStartedActivity().getComponent().getClassName());

        // Without a category (as back navigation starts it) the screen gives way to the word book.
        CategoryActivity none = start(CategoryActivity.class, new Intent(TestData.context(), CategoryActivity.class));
        assertTrue(none.isFinishing());
        assertEquals(WordBookActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void greListShowsOneLevelPerTab() throws Exception {
        GREListActivity gre = start(GREListActivity.class, fromHome("Important Words"));
        RecyclerView list = gre.findViewById(R.id.rv);
        // A one-shot Timer sets the list up 10 ms after the start, from a thread of its own.
        for (long end = System.nanoTime() + 10_000_000_000L; list.getAdapter() == null && System.nanoTime() < end; ) {
            // Each settle waits for the Timer thread; the loop stops once the adapter is set or
            // after 10 seconds (10_000_000_000 ns).
            settle();
        }
        // Child 0 of the tabs view is the strip holding one view per level: 24 in all, the last
        // labelled L24.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) gre.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(24, tabs.getChildCount());
        assertEquals("L24", ((TextView) tabs.getChildAt(23)).getText().toString());
        // The first tab is selected at the start; tapping the second swaps Beautiful and Beauty
        // for Big and Book.
        assertEquals(Arrays.asList("Beautiful", "Beauty"), words(list));
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals(Arrays.asList("Big", "Book"), words(list));

        row(list, "Big").findViewById(R.id.word).performClick();
        Intent open = shadowOf(gre).getNextStartedActivity();
        // Unlike the category list, a GRE word tap names DictionaryActivity and carries the word
        // in EXTRA_TEXT.
        assertEquals(DictionaryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Big", open.getStringExtra(Intent.EXTRA_TEXT));

        row(list, "Book").findViewById(R.id.point).performLongClick();
        settle();
        // A long press on the point view stores the word and its meaning as a favourite.
        assertEquals("本, 書籍, 予約する", favouriteMeaning("Book"));
    }

    // The Intent the "Custom" choice sends: openCategory("w", Util.getSelectedListName(context)).
    private Intent custom() {
        // The title is read from the current "k101" choice, so each start needs a new Intent after
        // the preference changes.
        return new Intent(TestData.context(), CategoryActivity.class).putExtra("category", "w")
                .putExtra("title", com.solrivo.android.main.utility.Util.getSelectedListName(TestData.context()));
    }

    private String favouriteMeaning(String word) {
        List<String> rows = new ArrayList<>();
        // A bound argument selects the word's rows; only the first meaning is returned, or null
        // when no row exists.
        android.database.Cursor c = db.getWritableDatabase().rawQuery("SELECT b_meaning FROM wn_lwp_new WHERE word = ?", new String[]{word});
        while (c.moveToNext()) {
            rows.add(c.getString(0));
        }
        c.close();
        return rows.isEmpty() ? null : rows.get(0);
    }

    // Clicks the main screen's home row with this text and returns the Intent it sends.
    private Intent fromHome(String text) throws Exception {
        return clickRow(TestData.home(), R.id.rv_basic_verb, text);
    }

    private Intent clickRow(Activity activity, int listId, String text) throws Exception {
        // settle runs the click's posted work before the started Intent is read;
        // getNextStartedActivity takes it off the queue, so each Intent is read once.
        row(activity.findViewById(listId), text).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume, then settle runs what those
        // posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static DragEvent drag(int action, float y, Object localState) {
        // x is fixed at 10, inside the list; the tests place the drop by y alone.
        return DragEventBuilder.newBuilder().setAction(action).setX(10).setY(y).setLocalState(localState).build();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The brackets make "[Go]" match only a TextView showing exactly Go, not one showing
            // Good.
            if (text(list.getChildAt(i)).contains("[" + text + "]")) {
                return list.getChildAt(i);
            }
        }
        // The message lists the text of the whole list to show what was there instead.
        throw new AssertionError("no row " + text + " in " + text(list));
    }

    private static List<String> words(RecyclerView list) {
        List<String> words = new ArrayList<>();
        // Starts at 1 because child 0 is the header row, not a word.
        for (int i = 1; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.word)).getText().toString());
        }
        return words;
    }

    private static List<String> categories(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Fails while a dragged row is still hidden, so the order is read only after the drag
            // has ended.
            assertEquals(View.VISIBLE, row.getVisibility());
            rows.add(((TextView) row.findViewById(R.id.cat)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText());
        }
        return rows;
    }
}

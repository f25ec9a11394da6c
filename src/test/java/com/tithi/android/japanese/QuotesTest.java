/*
 * Robolectric tests drive the quotes screen through its tabs, which are found by the tags "1" to
 * "3", and check how quotes are grouped, the bookmark and share actions of the row menu, and how
 * an empty quotes table is shown. The first test builds the home screen first and reads back the
 * quote id and text it left in preferences under "b1" and "b2". It then finds that same quote in
 * the serial tab and checks that the bookmark column, the "k80" counter and the star tint on the
 * still-open home screen change together. The helpers expand a group, scroll a flat list position
 * into view, tap a row and pick a popup menu item by its title.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.QuotesActivity;
import com.solrivo.android.main.utility.PreferenceStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.Database;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    @Before
    public void reset() {
        TestData.reset();
    }

    /**
     * Follows one quote across three tabs, so each later step depends on the bookmark set in the
     * serial tab.
     */
    @Test
    public void quotesAreGroupedAndABookmarkReachesTheHomeQuoteRow() throws Exception {
        Database db = TestData.install();
        Context ctx = TestData.context();
        // the home list has its quote-of-the-day row after 20 starts
        PreferenceStore.putInt(ctx, "k106", 30);
        // The home screen is built after the start count is set and before "b1" is read, so "b1"
        // holds the id of the quote its quote row shows.
        DictionaryActivity main = TestData.home();
        int quoteId = PreferenceStore.getInt(ctx, "b1", -1);
        // The screen is built from the intent the drawer's "Quotes" row fires, so it opens with
        // the extras the app gives it.
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class, TestData.fromDrawer(main, "Quotes")).setup().get();
        ExpandableListView list = quotes.findViewById(R.id.quote_list);

        // Topics: the first group holds the quotes with its word
        assertEquals("dream", groupTitle(list, 0));
        // Group 0 must be expanded before its children are counted; flat position 0 is then its
        // header, and positions 1 and 2 are its two quotes.
        expand(list, 0);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("We are such stuff as dreams are made on.", quoteText(list, 1));
        assertEquals("All that we see or seem is but a dream within a dream.", quoteText(list, 2));

        // Serial: the quote of the day is bookmarked from its menu
        quotes.findViewById(R.id.quote_tabs).findViewWithTag("1").performClick();
        // A tab click rebuilds the groups, so group 0 is expanded again before any row is tapped.
        expand(list, 0);
        // row 0 is the group "1 to 50", row n its quote n
        tapQuote(list, quoteId);
        tapMenuItem("Add to favourites");
        assertEquals(1, bookmark(db, quoteId));
        assertEquals(1, PreferenceStore.getInt(ctx, "k80", 0));
        // The star is read from the home activity built earlier, which is still alive while the
        // quotes screen is open.
        assertEquals(gold(), homeQuoteStar(main).getColorFilter());
        // A second tap opens the menu again for Share; tapMenuItem reads the latest popup window
        // each time.
        tapQuote(list, quoteId);
        tapMenuItem("Share");
        Intent share = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(PreferenceStore.getString(ctx, "b2", null)));

        // Favourites: the quote is listed; removing it empties the group
        quotes.findViewById(R.id.quote_tabs).findViewWithTag("3").performClick();
        expand(list, 0);
        // In Favourites the bookmarked quote is the first child, so from here the quote is tapped
        // by position 1, not by its id.
        assertEquals(PreferenceStore.getString(ctx, "b2", null), quoteText(list, 1));
        tapQuote(list, 1);
        tapMenuItem("Remove from favourites");
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(0, bookmark(db, quoteId));
        // The default is 1, so a missing "k80" key cannot pass as a cleared counter.
        assertEquals(0, PreferenceStore.getInt(ctx, "k80", 1));
        assertNotEquals(gold(), homeQuoteStar(main).getColorFilter());
    }

    @Test
    public void anEmptyQuotesTableShowsItsGroupsWithoutQuotes() throws Exception {
        TestData.install().execSQL("delete from quotes");
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class,
                new Intent(TestData.context(), QuotesActivity.class)).setup().get();
        ExpandableListView list = quotes.findViewById(R.id.quote_list);
        View tabs = quotes.findViewById(R.id.quote_tabs);

        // Topics keep their fixed words; a group opens on nothing
        expand(list, 0);
        // Group 0 adds no rows when it is expanded, so 16 counts only the topic group headers.
        assertEquals(16, list.getCount());
        // Serial has no block
        tabs.findViewWithTag("1").performClick();
        assertEquals(0, list.getCount());
        // Authors: only the group of unknown authors, empty
        tabs.findViewWithTag("2").performClick();
        expand(list, 0);
        assertEquals(1, list.getCount());
        assertEquals("Unknown", groupTitle(list, 0));
        // Favourites: its one group, empty
        tabs.findViewWithTag("3").performClick();
        expand(list, 0);
        assertEquals(1, list.getCount());
    }

    /**
     * Not private, so other tests in the package can reach RecyclerView rows; the 100 ms idle lets
     * the scroll lay the row out, since findViewHolderForAdapterPosition gives null for a position
     * that is not laid out.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String groupTitle(ExpandableListView list, int group) {
        // The group view is built fresh from the adapter with no convertView, so it is read
        // whether or not the group is on screen; the cast requires the group view to be a
        // TextView.
        return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list)).getText().toString();
    }

    private static void expand(ExpandableListView list, int group) throws InterruptedException {
        // getChildAt(group) is the group's row only while the list starts at flat position 0 and
        // every earlier group is collapsed.
        list.performItemClick(list.getChildAt(group), group, group);
        settle();
    }

    /** The quote shown at a flat position of the list, scrolled into view. */
    private static String quoteText(ExpandableListView list, int position) throws InterruptedException {
        // Reads the row's text_view_1, the view that holds the quote's text.
        return ((TextView) flatRow(list, position).findViewById(R.id.text_view_1)).getText().toString();
    }

    private static View flatRow(ExpandableListView list, int position) throws InterruptedException {
        list.setSelection(position);
        settle();
        // The child index is the flat position less the first visible one; e.g. position 12 with
        // row 9 first on screen is child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapQuote(ExpandableListView list, int position) throws InterruptedException {
        list.performItemClick(flatRow(list, position), position, 0);
        // Idling the main looper lets the popup show before tapMenuItem looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapMenuItem(String title) throws InterruptedException {
        // The menu is the content view of the application's latest popup window, a ListView whose
        // rows carry their label in the appcompat title view.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (title.equals(((TextView) menu.getChildAt(i).findViewById(androidx.appcompat.R.id.title)).getText().toString())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                settle();
                return;
            }
        }
        // Reached only when no row's title matches, so a renamed menu item fails with its name.
        throw new AssertionError("no menu item " + title);
    }

    private static int bookmark(Database db, int quoteId) {
        // The id is passed as a string argument; the quote must exist, since the cursor is read at
        // its first row.
        Cursor c = db.getWritableDatabase().rawQuery("select bookmark from quotes where _id=?", new String[]{"" + quoteId});
        c.moveToFirst();
        int bookmark = c.getInt(0);
        c.close();
        return bookmark;
    }

    private static ImageView homeQuoteStar(DictionaryActivity main) {
        // Takes the favorite image from the first home row of view type 1003.
        return homeRow(main, 1003).findViewById(R.id.favorite);
    }

    /** The first row of this type in the home list, scrolled into view. */
    static View homeRow(DictionaryActivity main, int type) {
        RecyclerView home = main.findViewById(R.id.rv_basic_verb);
        int p = 0;
        while (home.getAdapter().getItemViewType(p) != type) p++;
        return row(home, p);
    }

    private static PorterDuffColorFilter gold() {
        // The filter is built fresh each call, so the asserts that use it compare filter values,
        // the gold colour with SRC_ATOP, not the same object.
        return new PorterDuffColorFilter(TestData.context().getResources().getColor(R.color.gold), PorterDuff.Mode.SRC_ATOP);
    }
}

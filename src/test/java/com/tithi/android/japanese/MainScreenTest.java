/*
 * Robolectric tests for the main dictionary screen: first launch and setup, the home rows, search
 * and suggestions, the drawer and its quick actions, Modify Word, the word-of-the-day log, the
 * history popup, ad gating, back and forward, and the daily rows. Most tests build the home
 * through start, which installs the data, sets the launch count and the ads-dialog preference, and
 * checks that rows added after creation were reported as insertions. The rest use TestData.home.
 * The tall screen qualifier keeps every drawer and list row laid out as a child, so loops over
 * getChildCount see all rows. Screens started by taps are read through started or
 * getNextStartedActivity, and text() renders a view tree as "[text] " pieces that the assertions
 * match.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.label;
import static com.tithi.android.japanese.TestData.settle;
import static com.tithi.android.japanese.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.ActivityDBType;
import com.solrivo.android.main.activity.CategoryActivity;
import com.solrivo.android.main.activity.GREListActivity;
import com.solrivo.android.main.activity.DemoActivity;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.MCQActivity;
import com.solrivo.android.main.activity.WordBookActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;

import app.home.WordOfDayFragment;

/** The main screen: the start, the home rows, search, the drawer, Modify Word, the log and history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainScreenTest {
    /**
     * Taken when JUnit builds the instance for each test, before reset runs.
     */
    private final Context ctx = TestData.context();

    @Before
    public void reset() {
        TestData.reset();
    }

    /**
     * text() output of the home list before any search: each row as "[label] ", with a trailing
     * space.
     */
    private static final String SIX_ROWS = "[History] [Bookmarks] [All Word] [Important Words] [Quiz] [MCQ] ";

    private Intent launcher() {
        // The launcher Activity is resolved from this package's manifest, so the tests start
        // whichever screen the phone would. A package with no launcher entry would make ri null.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
    }

    // The data installed (less the prefs unset), then the start after `launches` starts (b45: the ads
    // dialog was answered). Rows the home adds later must reach the list as insertions.
    private ActivityController<DictionaryActivity> start(int launches, boolean adsDialogSeen, String... unset) throws Exception {
        TestData.install();
        // The removed preferences let a test see what the home does when they are unset.
        for (String key : unset) PreferenceStore.remove(ctx, key);
        PreferenceStore.putInt(ctx, "k106", launches);
        PreferenceStore.putBoolean(ctx, "b45", adsDialogSeen);
        // Only create and start run here, so the observer below is registered before the rest of
        // startup adds rows.
        ActivityController<DictionaryActivity> c = Robolectric.buildActivity(DictionaryActivity.class, launcher()).create().start();
        RecyclerView.Adapter<?> rows = ((RecyclerView) c.get().findViewById(R.id.rv_basic_verb)).getAdapter();
        // A one-element array, so the anonymous observer can change the count.
        int[] count = {rows.getItemCount()};
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // A full change resets the count to the adapter's real size.
            public void onChanged() {
                count[0] = rows.getItemCount();
            }

            // An insertion adds its size. For example, 6 rows at registration plus 3 inserted
            // gives 9, matching getItemCount. Rows added with no notice, or by any notice other
            // than these two, leave the count behind and the check below fails.
            public void onItemRangeInserted(int from, int n) {
                count[0] += n;
            }
        });
        // Completes the lifecycle the launcher would: post-create, resume and visible.
        c.postCreate(null).resume().visible();
        settle();
        assertEquals(rows.getItemCount(), count[0]);
        return c;
    }

    private static void search(DictionaryActivity a, String word) throws Exception {
        a.getSearchInput().setText(word);
        // Sends the keyboard's search action, as pressing search on the soft keyboard does.
        a.getSearchInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    // The row of a list or popup showing the text
    private static View row(ViewGroup list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching "[label]" with its brackets finds a whole text view, so "Happy" does not
            // match a row showing only "Happy day". The first matching child is returned.
            if (text(list.getChildAt(i)).contains("[" + label + "]")) return list.getChildAt(i);
        }
        throw new AssertionError(label + " not in " + text(list));
    }

    private static ListView suggestions() {
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // The latest popup must still be showing, or the list read from it would be stale.
        assertTrue(popup.isShowing());
        return popup.getListView();
    }

    private String query(String sql, String... args) {
        Cursor c = Util.openDatabase(ctx).getWritableDatabase().rawQuery(sql, args);
        // First column of the first row, or null when the query returns no row.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    @Test
    public void launcherShowsTermsThenSetsTheDataUpThenHome() throws Exception {
        // With no data installed, the launcher screen finishes and starts the terms screen.
        ActivityController<DictionaryActivity> first = Robolectric.buildActivity(DictionaryActivity.class, launcher()).setup();
        settle();
        assertTrue(first.get().isFinishing());
        Intent terms = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), terms.getComponent().getClassName());

        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, terms).setup().get();
        demo.findViewById(R.id.agree_id).performClick();
        // Agree without the box ticked must not store the preference.
        assertFalse(PreferenceStore.getBoolean(ctx, "k76", false));
        ((View) demo.findViewById(R.id.cb_agree_terms_cond).getParent()).performClick();
        demo.findViewById(R.id.agree_id).performClick();
        assertTrue(PreferenceStore.getBoolean(ctx, "k76", false));
        Intent relaunch = shadowOf(demo).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), relaunch.getComponent().getClassName());

        ActivityController<DictionaryActivity> home = Robolectric.buildActivity(DictionaryActivity.class, relaunch).setup();
        settle();
        // Once terms are accepted, the relaunched home starts the data setup with first_time set.
        Intent setup = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ActivityDBType.class.getName(), setup.getComponent().getClassName());
        assertTrue(setup.getBooleanExtra("first_time", false));
        ActivityDBType dbType = Robolectric.buildActivity(ActivityDBType.class, setup).setup().get();
        settle();
        assertEquals(16, PreferenceStore.getInt(ctx, "a43", -1));
        assertTrue(dbType.isFinishing());

        // The setup's result is fed back as cancelled, and the home must still reach its six rows.
        shadowOf(home.get()).receiveResult(setup, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(SIX_ROWS, text(home.get().findViewById(R.id.rv_basic_verb)));
    }

    @Test
    public void homeShowsTheDailyRowsTheMcqCardAndTheTiles() throws Exception {
        // No word, quote or event of the day chosen yet: the home picks them
        DictionaryActivity a = start(20, true, "k44", "b2", "b28").get();
        String shown = text(a.findViewById(R.id.home_container));
        // The daily values are read from the preferences the home has just filled, so the check
        // follows whatever it picked.
        for (String row : new String[]{"History", "Bookmarks", "All Word", "Important Words", "Quiz", "MCQ",
                "Word of the day", PreferenceStore.getString(ctx, "k44", null), PreferenceStore.getString(ctx, "k45", null),
                "Quote of the day", PreferenceStore.getString(ctx, "b2", null), "History of the day", PreferenceStore.getString(ctx, "b28", null),
                "MCQ of the day", ((TextView) a.findViewById(R.id.question)).getText().toString(), "New", "Exam", "Done"}) {
            assertTrue(row + " in " + shown, shown.contains("[" + row + "]"));
        }
        // The MCQ card's Exam
        a.findViewById(R.id.id_exam).performClick();
        assertEquals(MCQActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The tiles
        ((View) a.findViewById(R.id.icon_2).getParent()).performClick();
        assertEquals(GREListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((View) a.findViewById(R.id.icon_3).getParent()).performClick();
        Intent custom = shadowOf(a).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("w", custom.getStringExtra("category"));
    }

    @Test
    public void searchShowsTheEntryOrTheQuickActions() throws Exception {
        TestData.install();
        DictionaryActivity a = TestData.home();
        // Typing alone, with no search action, must bring up the suggestions popup.
        a.getSearchInput().setText("Happ");
        settle();
        row(suggestions(), "Happy").performClick();
        settle();
        String shown = text(a.findViewById(R.id.home_container));
        // The entry shows the word, its reading, its meanings and its definition as separate text
        // views.
        assertTrue(shown, shown.contains("[Happy] [ハッピー] [幸せな, 嬉しい]") && shown.contains("[feeling or showing pleasure or contentment]"));
        // Opening a suggestion also records the word in the history table.
        assertEquals("Happy", query("SELECT word FROM wn_history_new WHERE word=?", "Happy"));

        // Not found: its words, the dictionary words spelt like them, and the quick actions
        search(a, "Hapy dgo");
        ViewGroup notFound = a.findViewById(R.id.not_found);
        // The blank "[ ]" separates the typed words from the dictionary words spelt like them,
        // which are followed by the quick actions.
        assertEquals("[Hapy] [ ] [dgo] [Happy] [Dog] [Speak] [Web Search] [Edit to Search] [Translate Sentence] ", text(notFound));
        // The input is cleared first, so the check below proves Edit to Search puts the query
        // back.
        a.getSearchInput().setText("");
        label(notFound, "Edit to Search").performClick();
        assertEquals("Hapy dgo", a.getSearchInput().getText().toString());
        label(notFound, "Dog").performClick();
        settle();
        // Tapping a suggested word hides the not-found panel and shows that word's entry.
        assertEquals(View.GONE, notFound.getVisibility());
        assertEquals("Dog", ((TextView) a.findViewById(R.id.english)).getText().toString());
    }

    // Two searches in quick succession: the list shows only the last word's entry
    @Test
    public void aSearchBeforeTheLastHasLoadedShowsItsOwnEntryAlone() throws Exception {
        TestData.install();
        DictionaryActivity a = TestData.home();
        for (String word : new String[]{"Happy", "Home"}) {
            a.getSearchInput().setText(word);
            a.getSearchInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Joins every thread named "Thread-…", the default name of unnamed threads, so each
            // search's background load has finished before the next starts. The results are then
            // run together by settle, and only the last may show.
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Thread-")) t.join();
        }
        settle();
        String shown = text(a.findViewById(R.id.rv_basic_verb));
        assertTrue(shown, shown.contains("[Home] [ホーム]") && !shown.contains("pleasure"));
    }

    // In a dark theme (b52) the word sheet's text stays dark on its white
    @Test
    public void wordSheetIsReadableInADarkTheme() throws Exception {
        // Set before install and before the home is built, so the theme applies from the start.
        PreferenceStore.putInt(ctx, "b52", 13);
        TestData.install();
        DictionaryActivity a = TestData.home();
        search(a, "Happy");
        // A long press on the shown word opens the word sheet that sheetView holds.
        a.onWordLongClick(a.findViewById(R.id.english));
        settle();
        for (int id : new int[]{R.id.sheet_word, R.id.sheet_meaning, R.id.sheet_close}) {
            assertEquals(ctx.getColor(R.color.black), ((TextView) a.sheetView.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void drawerOpensAndEachRowStartsWhatItsHandlerStarts() throws Exception {
        DictionaryActivity a = start(6, true).get();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.drawer_button).performClick();
        // Without drawing, the drawer would stay partly open and isOpen would be false.
        draw(a);
        assertTrue(drawer.isOpen());
        // Each row's tag names its handler; a feature module not installed is offered in a dialog
        RecyclerView rows = a.findViewById(R.id.all_item);
        StringBuilder got = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is clicked, and its outcome is read in order: a screen started, an
            // on-demand-feature dialog, or the add-word panel shown.
            rows.getChildAt(i).performClick();
            String next = started(a);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The regex strips a leading "on" and a trailing "Click" from the tag, so
            // "onHomeClick" becomes "Home".
            got.append(rows.getChildAt(i).getTag().toString().replaceAll("^on|Click$", "")).append(' ');
            if (!next.isEmpty()) {
                got.append(next);
            } else if (dialog != null && dialog.isShowing() && text(dialog.getWindow().getDecorView()).contains("[On demand feature]")) {
                got.append("feature");
                // Dismissing the dialog stops the next row from seeing it still showing and being
                // counted as a feature too.
                dialog.dismiss();
            } else if (a.findViewById(R.id.add_word_panel).getVisibility() == View.VISIBLE) {
                got.append("panel");
            }
            got.append(", ");
        }
        // Rows that open the same screen, such as Faq and WhatsNew, are listed with their handler
        // names so each pairing is checked.
        assertEquals("Home Dictionary, AddOrEdit panel, VerbDrawerItems Category, Idioms Category, Preposition Category, "
                + "SetLWP CHANGE_LIVE_WALLPAPER, FlashCard FlashCard, MCQ MCQ, Quiz Quiz, Quote Quotes, BackupAndRestore feature, "
                + "WordSearchGame WordSearch, Game WordMatching, SpellingGame SpellingTest, Game2048 Game2048, GameProntest Prontest, "
                + "ShowOurApps OurApps, DirectShare DataSharing, AdvanceGrammar feature, ShareApk CHOOSER, ManageApps feature, "
                + "Grammar feature, Homophones feature, Homonym feature, Category WordBook, Translate Subtitle, Article feature, "
                + "Chart feature, Setting Settings0, TroubleShoot TroubleShoot, Faq WhatsNew, WhatsNew WhatsNew, FullVersion VIEW, "
                + "HelpAndFeedBack HelpAndFeedBack, Info AboutApp, ", got.toString());
    }

    // The drawer's quick actions, the word lists' Search and the remove-ads row start what their handlers start
    @Test
    public void quickActionsStartWhatTheirHandlersStart() throws Exception {
        DictionaryActivity a = start(6, true).get();
        ViewGroup footer = a.findViewById(R.id.bottom_item);
        // The quick-action footer must be shown for this launch count.
        assertEquals(View.VISIBLE, footer.getVisibility());
        StringBuilder got = new StringBuilder();
        for (int r = 0; r < footer.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) footer.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).performClick();
                // Each button's own text is paired with what its click started; settings tabs
                // appear as the tab number after the name.
                got.append(((TextView) row.getChildAt(i)).getText()).append(' ').append(started(a)).append(", ");
            }
        }
        assertEquals("Theme Settings5, Display Settings1, Wallpaper Settings3, Order Settings4, Rate VIEW, Share SEND, "
                + "E-mail CHOOSER, Session Session, Data DBType, ", got.toString());

        RecyclerView list = a.findViewById(R.id.rv_basic_verb);
        // A holder of view type 1002 is built straight from the adapter and clicked, without
        // scrolling to find it in the list.
        list.getAdapter().createViewHolder(list, 1002).itemView.performClick();
        assertEquals("VIEW", started(a));
        Activity verbs = Robolectric.buildActivity(CategoryActivity.class, new Intent(ctx, CategoryActivity.class).putExtra("category", "v")).setup().get();
        Activity book = Robolectric.buildActivity(WordBookActivity.class).setup().get();
        for (Activity wordList : new Activity[]{verbs, book}) {
            label(wordList.getWindow().getDecorView(), "Search").performClick();
            Intent search = shadowOf(wordList).getNextStartedActivity();
            assertEquals(DictionaryActivity.class.getName(), search.getComponent().getClassName());
            // Search from a word list must clear the back stack above the dictionary, not stack a
            // second copy of it.
            assertTrue((search.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    // The screen the last tap started (its settings tab too), or the action of an outside app's Intent
    private static String started(Activity a) throws Exception {
        settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        // An empty string, not null, lets callers append the result directly.
        if (next == null) return "";
        // The regex drops everything up to the last dot and any "Activity". For example, a
        // settings class started with tab 5 gives "Settings5", and android.intent.action.VIEW
        // gives "VIEW".
        return (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()).replaceAll(".*\\.|Activity", "")
                + (next.hasExtra("tab") ? next.getIntExtra("tab", 0) : "");
    }

    @Test
    public void modifyWordAddsAUserWordAndUpdatesAnExistingOne() throws Exception {
        TestData.install();
        DictionaryActivity a = TestData.home();
        TestData.fromDrawer(a, "Modify Word");
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_word_panel).getVisibility());
        EditText word = a.findViewById(R.id.et_word);
        EditText meaning = a.findViewById(R.id.et_meaning);
        word.setText("sakura");
        settle();
        // A word not in the dictionary enables Add and disables Update.
        assertTrue(a.findViewById(R.id.add_word).isEnabled());
        assertFalse(a.findViewById(R.id.update_word).isEnabled());
        meaning.setText("桜");
        a.findViewById(R.id.add_word).performClick();
        settle();
        // The word was typed as "sakura" but is stored capitalised, so it is looked up as
        // "Sakura".
        assertEquals("桜", query("SELECT meaning FROM words WHERE word=?", "Sakura"));
        // add_update is 0 for a word added here.
        assertEquals("0", query("SELECT add_update FROM words WHERE word=?", "Sakura"));
        // The form is cleared once the word is saved.
        assertEquals("", word.getText().toString());

        word.setText("Happy");
        settle();
        // Typing an existing word loads its meaning into the form and enables Update.
        assertEquals("幸せな, 嬉しい", meaning.getText().toString());
        assertTrue(a.findViewById(R.id.update_word).isEnabled());
        meaning.setText("とても幸せ");
        a.findViewById(R.id.update_word).performClick();
        settle();
        assertEquals("とても幸せ", query("SELECT meaning FROM words WHERE word=?", "Happy"));
        // add_update becomes 1 for a word changed through Update.
        assertEquals("1", query("SELECT add_update FROM words WHERE word=?", "Happy"));
    }

    @Test
    public void wordOfDayLogListsTheLoggedWordsAndAPickIsSearched() throws Exception {
        DictionaryActivity a = start(20, true).get();
        String word = PreferenceStore.getString(ctx, "k44", null);
        ((Spinner) a.findViewById(R.id.view_mode)).setSelection(DictionaryActivity.MODE_LOG);
        settle();
        WordOfDayFragment log = (WordOfDayFragment) a.getSupportFragmentManager().findFragmentByTag("word_of_day_log");
        RecyclerView list = log.getDialog().findViewById(R.id.base_list);
        row(list, word).performClick();
        settle();
        // Picking a word closes the log fragment.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("word_of_day_log"));
        assertEquals(word, a.getSearchInput().getText().toString());
        assertEquals(word, ((TextView) a.findViewById(R.id.english)).getText().toString());
        // The picked word's entry replaces the home rows, so the Word of the day row is gone.
        assertFalse(text(a.findViewById(R.id.home_container)).contains("[Word of the day]"));
    }

    @Test
    public void historyPopupAddsAndRemovesFavouritesDeletesAndModifies() throws Exception {
        TestData.install();
        DictionaryActivity a = TestData.home();
        search(a, "Happy");
        search(a, "Sad");
        // Back from the entry returns to the home rows, where the History row is tapped.
        a.onBackPressed();
        settle();
        row((ViewGroup) a.findViewById(R.id.rv_basic_verb), "History").performClick();
        settle();
        // The History row switches the view mode to text.
        assertEquals(DictionaryActivity.MODE_TEXT, ((Spinner) a.findViewById(R.id.view_mode)).getSelectedItemPosition());
        pick(a, "Happy", "Add to favourites");
        // Favourites are kept in wn_lwp_new, and deleted history rows leave wn_history_new.
        assertEquals("Happy", query("SELECT word FROM wn_lwp_new WHERE word=?", "Happy"));
        pick(a, "Happy", "Remove from favourites");
        assertNull(query("SELECT word FROM wn_lwp_new WHERE word=?", "Happy"));
        pick(a, "Happy", "Delete Text");
        assertNull(query("SELECT word FROM wn_history_new WHERE word=?", "Happy"));
        pick(a, "Sad", "Modify Word");
        // Modify Word opens the add-word panel filled with the picked word.
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_word_panel).getVisibility());
        assertEquals("Sad", ((EditText) a.findViewById(R.id.et_word)).getText().toString());
    }

    @Test
    public void launchCounterAndAdFreePurchaseGateTheAds() throws Exception {
        DictionaryActivity a = start(2, false).get();
        // At 2 launches no ads dialog is shown, and the drawer and home stay basic.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(text(a.findViewById(R.id.all_item)).contains("[Usage Graph]"));
        assertEquals(SIX_ROWS, text(a.findViewById(R.id.rv_basic_verb)));

        a = start(20, false).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // From 20 launches the ads dialog appears, because b45 was set to false.
        assertTrue(text(dialog.getWindow().getDecorView()).contains("[ADS ARE ANNOYING]"));
        label(dialog.getWindow().getDecorView(), "OK, Understood").performClick();
        settle();
        assertTrue(PreferenceStore.getBoolean(ctx, "b45", false));
        String drawer = text(a.findViewById(R.id.all_item));
        assertTrue(drawer, drawer.contains("[Usage Graph]") && drawer.contains("[Ads free full version]"));
        assertEquals(View.VISIBLE, adLabel(a));
        // Nothing is bought: the purchase flow ends cancelled and "a40" stays unset
        a.checkPurchases();
        settle();
        assertFalse(PreferenceStore.getBoolean(ctx, "a40", false));

        PreferenceStore.putBoolean(ctx, "a40", true);
        // Clears the dialog from the last start, so the null check covers only the new one.
        ShadowDialog.reset();
        a = start(20, false).get();
        // Once a40 is set, neither the dialog, the drawer row nor the word row's ad label appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(text(a.findViewById(R.id.all_item)).contains("[Ads free full version]"));
        assertEquals(View.GONE, adLabel(a));
    }

    private static int adLabel(DictionaryActivity a) {
        // The ad label sits inside the Word of the day row.
        return row((ViewGroup) a.findViewById(R.id.rv_basic_verb), "Word of the day").findViewById(R.id.ads_word_of_day).getVisibility();
    }

    @Test
    public void backAndForwardWalkTheSearchedWordsAndBackLeadsHome() throws Exception {
        TestData.install();
        DictionaryActivity a = TestData.home();
        search(a, "Happy");
        search(a, "Sad");
        // On the newest word, forward is invisible rather than gone, so the bar keeps its layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_forward).getVisibility());
        a.findViewById(R.id.img_backward).performClick();
        settle();
        assertEquals("Happy", ((TextView) a.findViewById(R.id.english)).getText().toString());
        a.findViewById(R.id.img_forward).performClick();
        settle();
        assertEquals("Sad", ((TextView) a.findViewById(R.id.english)).getText().toString());
        TestData.fromDrawer(a, "Modify Word");
        a.onBackPressed();
        // The first back only closes the Modify Word panel.
        assertEquals(View.GONE, a.findViewById(R.id.add_word_panel).getVisibility());
        a.onBackPressed();
        settle();
        // The second back returns to the home rows and clears the search input.
        assertEquals(SIX_ROWS, text(a.findViewById(R.id.rv_basic_verb)));
        assertEquals("", a.getSearchInput().getText().toString());
    }

    @Test
    public void backOnHomeAsksBeforeExitingWhenTheExitDialogIsOn() throws Exception {
        DictionaryActivity a = start(2, true).get();
        // Turned on after the home is built, so Back reads it at the moment it is pressed.
        PreferenceStore.putBoolean(ctx, "a11", true);
        a.onBackPressed();
        settle();
        // With the preference on, Back shows the exit dialog instead of finishing.
        assertFalse(a.isFinishing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(dialog), text(dialog).contains("[Don't show this dialog again]"));
        label(dialog, "EXIT").performClick();
        settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void dailyRowsKeepTheStoredWordAndTheirStars() throws Exception {
        ActivityController<DictionaryActivity> c = start(20, true);
        DictionaryActivity a = c.get();
        ViewGroup list = a.findViewById(R.id.rv_basic_verb);
        row(list, "Word of the day").findViewById(R.id.favorite).performClick();
        settle();
        // The star on the word row stores the stored word of the day as a favourite.
        assertNotNull(query("SELECT word FROM wn_lwp_new WHERE word=?", PreferenceStore.getString(ctx, "k44", null)));
        assertGold(true, row(list, "Word of the day"));
        row(list, "Quote of the day").findViewById(R.id.favorite).performClick();
        settle();
        // The quote star stores 1 under k80 and marks the quote whose id is kept in b1 as
        // bookmarked.
        assertEquals(1, PreferenceStore.getInt(ctx, "k80", 0));
        assertEquals("1", query("SELECT bookmark FROM quotes WHERE _id=?", "" + PreferenceStore.getInt(ctx, "b1", 0)));
        assertGold(true, row(list, "Quote of the day"));

        // Back from another screen the word row shows the stored word of the day (k44) and its meaning (k45)
        PreferenceStore.putString(ctx, "k44", "Sad");
        PreferenceStore.putString(ctx, "k45", "悲しい");
        // Pause and resume, as when coming back from another screen, must reload the word row from
        // k44 and k45.
        c.pause().resume();
        settle();
        assertTrue(text(list).contains("[Word of the day] [Sad] [悲しい]"));
        // and the floating button that the pause hid
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab).getVisibility());
        // The new word, Sad, was never starred, so its star must not be gold.
        assertGold(false, row(list, "Word of the day"));
        // A new home shows the quote as bookmarked
        a = Robolectric.buildActivity(DictionaryActivity.class, launcher()).setup().get();
        settle();
        assertGold(true, row((ViewGroup) a.findViewById(R.id.rv_basic_verb), "Quote of the day"));
    }

    private void assertGold(boolean gold, View row) {
        ImageView star = row.findViewById(R.id.favorite);
        // Gold means a SRC_ATOP filter of the gold colour. A missing filter or any other filter
        // counts as not gold.
        assertEquals(gold, new PorterDuffColorFilter(ctx.getColor(R.color.gold), PorterDuff.Mode.SRC_ATOP).equals(star.getColorFilter()));
    }

    @Test
    public void showMoreAndShowLessOpenAndCloseTheHiddenSenses() throws Exception {
        TestData.install();
        DictionaryActivity a = TestData.home();
        for (int i = 1; i <= 6; i++) {
            // Six extra senses are added, with synset ids 9001 to 9006 and rank values 2 to 7, so
            // the entry has more than fit before Show More.
            Util.openDatabase(ctx).getWritableDatabase().execSQL("INSERT INTO synsets VALUES (?, 2, ?)", new Object[]{9000 + i, "sense " + i});
            Util.openDatabase(ctx).getWritableDatabase().execSQL("INSERT INTO senses VALUES (1005, ?, ?)", new Object[]{9000 + i, 1 + i});
        }
        search(a, "Happy");
        ViewGroup list = a.findViewById(R.id.rv_basic_verb);
        String shown = text(list);
        // Senses up to 4 are shown at first and sense 5 is hidden.
        assertTrue(shown, shown.contains("[sense 4]") && !shown.contains("[sense 5]"));
        row(list, "Show More...").performClick();
        settle();
        String more = text(list);
        assertTrue(more, more.contains("[sense 5]") && more.contains("[sense 6]") && more.contains("[Show Less...]"));
        row(list, "Show Less...").performClick();
        settle();
        // Show Less must bring back exactly the text first shown.
        assertEquals(shown, text(list));
    }

    // Long-presses the suggestion row of the word and picks the item of its popup menu
    private void pick(DictionaryActivity a, String word, String item) throws Exception {
        // An empty prefix lists the history, so both searched words appear as suggestion rows.
        a.showSuggestions("", a.getSearchInput());
        settle();
        row(suggestions(), word).performLongClick();
        settle();
        // The long press opens a popup window whose content is the menu's ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int i = 0;
        while (!item.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) i++;
        // The item is clicked with no view, using its index as both position and id.
        menu.performItemClick(null, i, i);
        settle();
    }

    // Robolectric draws nothing by itself; drawing lets the drawer slide to its end
    private static void draw(Activity a) {
        // Ten steps of 100 ms move the clock one second. Each step draws the window into a 1 × 1
        // bitmap, so the drawer's sliding runs.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }
}

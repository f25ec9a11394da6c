/*
 * Robolectric tests start each study tool of the drawer, and the launcher shortcuts, with the
 * intent the app itself fires, then check what the tool shows, writes or starts. Flash cards are
 * checked against the words table; the subtitle tool reads a registered input stream and writes an
 * annotated file to the output directory. Direct share imports from a stub content provider,
 * SiblingProvider, registered under a sibling package's authority. The apps list either launches
 * an installed sibling or opens its store page. Shortcuts are routed through ShareActivity to a
 * search on the home screen, and the session list shows the words searched. Database checks go
 * through the column helper, and every screen is built through start, which settles before the
 * test reads it.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.solrivo.android.main.activity.ActivityOurApps;
import com.solrivo.android.main.activity.ActivitySubtitle;
import com.solrivo.android.main.activity.DataSharingActivity;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.SessionActivity;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.flashcard.FlashCardActivity;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import database.Database;

/** The study tools of the drawer and the launcher shortcuts, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class StudyToolsTest {

    @Before
    public void reset() {
        TestData.reset();
    }

    /**
     * Starts from the drawer's "Flash Card" row; the card's word must have exactly one speciality
     * '1' meaning, which Flip then shows.
     */
    @Test
    public void flashCardFlipsToTheMeaningAndGoesOn() throws Exception {
        Database db = TestData.install();
        FlashCardActivity cards = start(FlashCardActivity.class, TestData.fromDrawer(TestData.home(), "Flash Card"));
        TextView card = cards.findViewById(R.id.flash_text);
        String word = card.getText().toString();
        List<String> meaning = column(db, "select meaning from words where speciality='1' and word=?", word);
        assertEquals(1, meaning.size());
        cards.findViewById(R.id.flash_flip).performClick();
        assertEquals(meaning.get(0), card.getText().toString());
        // Tapping the card itself flips it back to the word.
        cards.findViewById(R.id.flash_card).performClick();
        assertEquals(word, card.getText().toString());
        cards.findViewById(R.id.flash_next).performClick();
        assertNotEquals(word, card.getText().toString());
        // after the twentieth card Next draws a new batch and shows its first word
        for (int i = 2; i < 20; i++) {
            cards.findViewById(R.id.flash_next).performClick();
        }
        cards.findViewById(R.id.flash_flip).performClick();
        cards.findViewById(R.id.flash_next).performClick();
        settle();
        // One meaning for the shown text means the new batch opens on a word, not on the flipped
        // meaning.
        assertEquals(1, column(db, "select meaning from words where word=?", card.getText().toString()).size());
    }

    @Test
    public void subtitleFileIsWrittenWithMeanings() throws Exception {
        TestData.install();
        // the translator row comes with the advanced drawer, after more than five launches
        PreferenceStore.putInt(TestData.context(), "k106", 5);
        ActivitySubtitle screen = start(ActivitySubtitle.class, TestData.fromDrawer(TestData.home(), "Subtitle Translator"));
        screen.findViewById(R.id.subtitle_pick).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The document's last path segment decodes to Movies/movie.srt, and the output file takes
        // its name, movie.srt.
        Uri doc = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMovies%2Fmovie.srt");
        shadowOf(screen.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(
                "1\n00:00:01,000 --> 00:00:02,000\nHappy home\n\n<i>Happy again</i>\nOnce, again\n".getBytes(StandardCharsets.UTF_8)));
        // a repeated word gets its meaning once
        ((CheckBox) screen.findViewById(R.id.subtitle_once)).setChecked(true);
        // Picking returns the document as the result's data, and the file is translated and
        // written before settle returns to the test.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        settle();
        File out = new File(AppConstants.getOutputDirectory(screen), "movie.srt");
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Lines are written with CRLF; a found word is followed by two spaces and its meanings in
        // brackets, and with "once" ticked the second Happy is left bare.
        assertTrue(text, text.contains("\r\nHappy  (幸せな, 嬉しい) home  (家庭, 自宅, 故郷, 家へ) \r\n\r\n<i>Happy again </i>\r\n"));
        // a first word ending in a comma keeps its space
        assertTrue(text, text.contains("\r\nOnce, again \r\n"));
        assertEquals(screen.getString(R.string.subtitle_saved, out.getAbsolutePath()),
                ((TextView) screen.findViewById(R.id.subtitle_status)).getText().toString());
        screen.findViewById(R.id.subtitle_share).performClick();
        // Share starts a chooser, so the SEND intent is read from its EXTRA_INTENT and the file is
        // offered through the app's FileProvider authority.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tithi.android.japanese.MEDIA_FILE_PROVIDER", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/Subtitle/movie.srt"));

        // with "once" unticked a word met again that was not found, like "-->", stays bare
        ((CheckBox) screen.findViewById(R.id.subtitle_once)).setChecked(false);
        screen.findViewById(R.id.subtitle_pick).performClick();
        Uri again = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMovies%2Fagain.srt");
        shadowOf(screen.getContentResolver()).registerInputStream(again, new ByteArrayInputStream(
                "1\n00:00:01,000 --> 00:00:02,000\nHappy\n\n2\n00:00:03,000 --> 00:00:04,000\nHappy\n".getBytes(StandardCharsets.UTF_8)));
        // The result is given for the second pick request, which is the next activity the screen
        // started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(again));
        settle();
        text = new String(Files.readAllBytes(new File(out.getParent(), "again.srt").toPath()), StandardCharsets.UTF_8);
        // With "once" unticked Happy is annotated in both cues; the assert fixes the timing line
        // exactly as it is written, with a space before ",000".
        assertTrue(text, text.endsWith("\r\n00:00:03,000 --> 00:00:04 ,000\r\nHappy  (幸せな, 嬉しい) \r\n"));
    }

    /** A sibling app of this language, as its content provider serves its user data. */
    public static class SiblingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric finish setting the provider up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes the caller's projection, so each row has to hold as many values
            // as the projection names: five for "usr" and three for "wn_history_new".
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("usr")) {
                cursor.addRow(new Object[]{"Sakura", "桜", "2", "", ""});
            } else if (uri.getLastPathSegment().equals("wn_history_new")) {
                cursor.addRow(new Object[]{"sakura", "桜", 1000L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Stubs: the import only queries, so these write nothing and report nothing done.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void directShareBringsTheSiblingsWordsAndHistory() throws Exception {
        Database db = TestData.install();
        // The sibling's package is built from the language name; installing it makes the sibling
        // show as installed, and its provider is registered under that package's authority.
        String sibling = "com.mobtop.android." + Util.getLanguageName();
        PackageInfo info = new PackageInfo();
        info.packageName = sibling;
        shadowOf(TestData.context().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(SiblingProvider.class, sibling + ".provider.dataprovider");
        DictionaryActivity home = TestData.home();
        TestData.fromDrawer(home, "Direct Share Data");
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Direct Share is started for result with request code 106, and the screen ends with
        // RESULT_OK once the import is done.
        assertEquals(106, request.requestCode);
        DataSharingActivity screen = start(DataSharingActivity.class, request.intent);
        ListView apps = screen.findViewById(R.id.data_sharing_apps);
        assertEquals(screen.getString(R.string.data_sharing_installed), rowDetail(apps, 0));
        assertEquals(screen.getString(R.string.data_sharing_not_installed), rowDetail(apps, 1));
        screen.findViewById(R.id.data_sharing_import).performClick();
        settle();
        assertEquals(screen.getString(R.string.data_sharing_done),
                ((TextView) screen.findViewById(R.id.data_sharing_status)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Meaning and category are joined in one string, so a single list checks the "usr" row's 桜
        // and category 2.
        assertEquals(List.of("桜|2"), column(db, "select meaning||'|'||catgry from words where word=?", "Sakura"));
        assertEquals(List.of("桜"), column(db, "select b_meaning from wn_history_new where word=?", "Sakura"));
    }

    private static String rowDetail(ListView list, int position) {
        // The row is built fresh from the adapter, and its second line (text2) holds the install
        // state or the package name.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void ourAppsOpenTheAppOrItsStorePage() throws Exception {
        TestData.install();
        // an installed sibling opens itself
        String sibling = "com.bddroid.android." + Util.getLanguageName();
        ComponentName main = new ComponentName(sibling, sibling + ".Main");
        ShadowPackageManager packages = shadowOf(TestData.context().getPackageManager());
        // An activity with a MAIN/LAUNCHER filter gives the sibling a launch intent, which is what
        // marks it as installed to the list.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        ActivityOurApps screen = start(ActivityOurApps.class, TestData.fromDrawer(TestData.home(), "Few great apps"));
        ListView apps = screen.findViewById(R.id.study_list);
        assertEquals(54, apps.getCount());
        // Row 0 is a sibling that is not installed, so tapping it opens its Play Store page.
        shadowOf(apps).performItemClick(0);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mobtop.android." + Util.getLanguageName(),
                store.getDataString());
        assertEquals(sibling, rowDetail(apps, 1));
        shadowOf(apps).performItemClick(1);
        // Row 1 is the installed sibling, which is started by its launcher component.
        assertEquals(main, shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void shortcutsReachTheSearch() throws Exception {
        TestData.install();
        search(TestData.home(), "Happy");
        ShortcutManager shortcuts = TestData.context().getSystemService(ShortcutManager.class);
        Intent last = null;
        // The search adds dynamic shortcuts; the one with id "5" is taken, and it must exist.
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            if (shortcut.getId().equals("5")) {
                last = shortcut.getIntent();
            }
        }
        assertNotNull(last);
        ShareActivity share = start(ShareActivity.class, last);
        // ShareActivity finishes at once and forwards to the home screen, which opens with the
        // searched word in the search bar.
        assertTrue(share.isFinishing());
        DictionaryActivity searched = start(DictionaryActivity.class, shadowOf(share).getNextStartedActivity());
        assertEquals("Happy", ((EditText) searched.findViewById(R.id.search_input)).getText().toString());
        // Quick Search opens the search bar empty
        ShareActivity quick = start(ShareActivity.class, new Intent(TestData.context(), ShareActivity.class).setAction("4"));
        Intent open = shadowOf(quick).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), open.getComponent().getClassName());
        // The action "4" opens the home screen with no EXTRA_TEXT, so the search bar starts empty.
        assertFalse(open.hasExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sessionListsTheWordsSearched() throws Exception {
        Database db = TestData.install();
        // a word brought from elsewhere has no session
        Util.insertWordRecord("wn_history_new", "Sakura", "桜", 1000L, db);
        DictionaryActivity home = TestData.home();
        search(home, "Happy");
        search(home, "Home");
        TestData.label(home.findViewById(R.id.bottom_item), "Session").performClick();
        SessionActivity screen = start(SessionActivity.class, shadowOf(home).getNextStartedActivity());
        ListView words = screen.findViewById(R.id.study_list);
        assertEquals(2, words.getCount());
        // Home was searched last and is row 0, so the list runs from the latest search back, and
        // its row opens with Home as EXTRA_TEXT.
        shadowOf(words).performItemClick(0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("Home", open.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static List<String> column(Database db, String sql, String... args) {
        List<String> values = new ArrayList<>();
        // try-with-resources closes the cursor; the first column of each row is read as a string.
        try (Cursor cursor = db.getWritableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    private static void search(DictionaryActivity home, String word) throws Exception {
        EditText input = home.findViewById(R.id.search_input);
        input.setText(word);
        // Fires the search action on the field, as the keyboard's search key would, and then
        // settles so the results and shortcuts are in place.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before settle runs.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }
}

/*
 * Exercises Util's dictionary data helpers against the sample database that TestData.install
 * writes, and reads results back with raw SQL through first. Each test starts from TestData.reset
 * and installs a fresh database; the reinstall test installs twice to show that user rows survive.
 * The tests cover masked storage, lookup by word form or meaning, the size check on the database
 * file, word and quote of the day, and quiz generation. They also cover history and favourite
 * saving, the reinstall backup and the preference-file import.
 */
package com.tithi.android.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.Database;
import model.Choice;
import model.Item;
import model.ListItem;
import model.OptionItem;
import model.Question;
import model.TextItem;
import model.TextPair;

/** The dictionary data jobs through Util and the installed sample database. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {
    private final Context ctx = TestData.context();

    @Before
    public void reset() {
        TestData.reset();
    }

    /**
     * Returns column 0 of the first row as a string, or null when the query yields no rows; the
     * finally block closes the cursor even when reading throws.
     */
    private static String first(Database db, String sql) {
        Cursor cursor = db.query(sql);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // Every text of a details section, as its rows show it
    private static String sectionText(Map<Integer, List<Item>> sections, int key) {
        StringBuilder sb = new StringBuilder();
        // A key absent from the map makes sections.get return null and the loop throw; only
        // ListItem rows add text, each as "title|text" on its own line.
        for (Item item : sections.get(key)) {
            if (item instanceof ListItem) {
                sb.append(((ListItem) item).getTitle()).append('|').append(((ListItem) item).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    @Test
    public void installMasksHiddenFieldsAndLookupFindsWordsFormsAndMeanings() {
        Database db = TestData.install();
        // hidden fields are stored masked
        assertNotEquals("[[1,1,2],[0,3]]", first(db, "select mping from words where word='House'"));
        assertNotEquals("HOUSE,HOME", first(db, "select details from second where serial=1"));

        TextItem house = Util.findWord(db, "house", true);
        assertEquals("House", house.getWord());
        assertEquals("家, 住宅, 収容する", house.getMeaning());
        // With the flag true the lookup ignores case and maps inflected forms to a base entry:
        // "Houses" to House and "teaching" to Teach, while "WENT" finds its own entry Went.
        assertEquals("House", Util.findWord(db, "Houses", true).getWord());
        assertEquals("Went", Util.findWord(db, "WENT", true).getWord());
        assertEquals("Teach", Util.findWord(db, "teaching", true).getWord());
        // The apostrophe is doubled inside the SQL literal; the lookup must then take "don'ts"
        // back to the new row Don't.
        db.execSQL("insert into words (word, meaning) values ('Don''t', 'してはいけない')");
        assertEquals("Don't", Util.findWord(db, "don'ts", true).getWord());
        // a Japanese meaning finds its word, listed with every English word of that meaning
        TextItem sad = Util.findWord(db, "悲しい", Util.hasLatinLetters("悲しい", ctx));
        assertEquals("Sad", sad.getWord());
        assertEquals("[Sad, Sorrowful, Unhappy]", sad.getSubtitle());
        assertEquals("悲しい", sad.getMeaning());
        // The order House then Home is part of the expectation, not only the two words.
        assertEquals(Arrays.asList("House", "Home"), Util.getSecondDetails("家", db));
        // a Japanese word inside a list of meanings finds the word with the shortest list
        assertEquals("House", Util.findWord(db, "家", false).getWord());

        // the Translation section comes from the unmasked meaning groups and second.details
        Map<Integer, List<Item>> details = Util.loadWordDetails(house, db, Settings.getInstance(ctx));
        // Key 0 holds meaning|English-words rows, key 1 the example sentence and key 2 the related
        // word Home for House.
        assertTrue(sectionText(details, 0).contains("家|home, house"));
        assertTrue(sectionText(details, 0).contains("収容する|accommodate, house"));
        assertTrue(sectionText(details, 1).contains("They bought a house near the river."));
        assertTrue(sectionText(details, 2).contains("Home"));
        // a past form shows the senses of its base word (ext_derived)
        details = Util.loadWordDetails(Util.findWord(db, "went", true), db, Settings.getInstance(ctx));
        // The sense text of the base word must appear under key 1 for the past form Went.
        assertTrue(sectionText(details, 1).contains("to move or travel from one place to another"));
    }

    @Test
    public void databaseFileUnder1000BytesIsDeletedAndNotOpened() throws Exception {
        // The installed database is closed first, so its file can be overwritten with 999 zero
        // bytes, one below the 1000-byte limit.
        TestData.install().close();
        File file = new File(AppConstants.getDatabasePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[999]);
        }
        // openDatabase returns null for the short file and also deletes it.
        assertNull(Util.openDatabase(ctx));
        assertFalse(file.exists());
    }

    @Test
    public void wordOfTheDayStaysUntilRenewedAndComesFromTheChosenSource() {
        Database db = TestData.install();
        TextPair today = Util.getWordOfTheDay(ctx, db);
        assertNotNull(today.getFirst());
        assertEquals(Util.findMeaning(today.getFirst(), db), today.getSecond());
        // A second call returns the same word, and the word has exactly one row in wn_word_of_day,
        // so the call neither picks a new word nor logs it twice.
        assertEquals(today.getFirst(), Util.getWordOfTheDay(ctx, db).getFirst());
        assertEquals("1", first(db, "select count(*) from wn_word_of_day where word='" + today.getFirst() + "'"));

        // b36: 0 favourites, 1 history, 3 a quiz word
        Util.toggleFavorite("Go", "行く, 進む, 試み", db, ctx);
        // With one favourite (Go) and one history word (Sad), each source leaves exactly one
        // possible word, so the result is known in advance.
        PreferenceStore.putInt(ctx, "b36", 0);
        Util.updateWordOfTheDay(db, ctx);
        assertEquals("Go", PreferenceStore.getString(ctx, "k44", null));
        Util.saveHistoryWord("Sad", "悲しい", db, ctx);
        PreferenceStore.putInt(ctx, "b36", 1);
        Util.updateWordOfTheDay(db, ctx);
        assertEquals("Sad", PreferenceStore.getString(ctx, "k44", null));
        PreferenceStore.putInt(ctx, "b36", 3);
        // The quiz source picks at random, so each of twenty rounds clears k44 to force a new pick
        // and checks that k45 holds that word's meaning.
        for (int i = 0; i < 20; i++) {
            PreferenceStore.remove(ctx, "k44");
            Util.updateWordOfTheDay(db, ctx);
            String word = PreferenceStore.getString(ctx, "k44", null);
            assertNotNull(word);
            assertEquals(Util.findMeaning(word, db), PreferenceStore.getString(ctx, "k45", null));
        }
    }

    @Test
    public void quoteOfTheDayIsStoredAndItsBookmarkKeptInTheQuotesTable() {
        Database db = TestData.install();
        PreferenceStore.remove(ctx, "b2");
        // loadQuoteOfTheDay stores the quote id under b1 and its text under b2, and a second call
        // returns the same quote.
        OptionItem quote = Util.loadQuoteOfTheDay(ctx, db);
        int id = PreferenceStore.getInt(ctx, "b1", -1);
        assertEquals(id, quote.getId());
        assertEquals(first(db, "select quote from quotes where _id=" + id), PreferenceStore.getString(ctx, "b2", null));
        assertEquals(quote.getQuote(), Util.loadQuoteOfTheDay(ctx, db).getQuote());

        // the home row's star bookmarks the quote of the day
        Util.setQuoteBookmark(id, db, 1);
        // Bookmark 1 is set on the quote of the day; up to 1000 random draws must hit it at least
        // once.
        boolean seen = false;
        for (int i = 0; i < 1000 && !seen; i++) {
            OptionItem drawn = Util.loadRandomQuote(ctx, db);
            seen = drawn.getId() == id;
            // Each drawn quote reports its bookmark, and k80 follows the last quote drawn: 1 only
            // for the bookmarked one, 0 for every other.
            assertEquals(seen ? 1 : 0, drawn.getBookmark());
            assertEquals(seen ? 1 : 0, PreferenceStore.getInt(ctx, "k80", -1));
        }
        assertTrue(seen);
    }

    @Test
    public void quizQuestionsMarkTheRightChoices() {
        Database db = TestData.install();
        List<Question> meanings = new ArrayList<>();
        for (int round = 0; round < 5; round++) {
            // Five calls append to the same list, so the checks cover up to 200 questions from all
            // rounds.
            Util.addRandomQuestionsFromDb(db, 40, meanings, 0, null);
        }
        for (Question question : meanings) {
            // The regex keeps the text between the last two single quotes, so a question ending in
            // 'House' yields House.
            String word = question.getText().replaceAll(".*'(.*)'", "$1");
            String meaning = Util.findMeaning(word, db);
            // getAnswers()[0] is the index of the right choice; the word's meaning must sit there
            // and occur only once among the choices.
            int right = question.getAnswers()[0];
            List<String> texts = new ArrayList<>();
            for (Choice choice : question.getChoices()) {
                texts.add(choice.getText());
            }
            assertEquals(meaning, texts.get(right));
            assertEquals(texts.indexOf(meaning), texts.lastIndexOf(meaning));
            // details name the word of every choice
            Util.fillQuestionDetails(question, db);
            for (int i = 0; i < texts.size(); i++) {
                String owner = i == right ? word : first(db, "select word from words where meaning='" + texts.get(i) + "'");
                assertEquals(texts.get(i) + " - " + owner, question.getChoices().get(i).getText());
            }
        }
        // A null question must be accepted without throwing.
        Util.fillQuestionDetails(null, db);

        // synonyms (0) and antonyms (1): every related word among the choices is marked, no other
        for (int type = 0; type < 2; type++) {
            List<Question> related = new ArrayList<>();
            Util.addQuizQuestions(db, type, 40, related, 0, null);
            assertFalse(related.isEmpty());
            for (Question question : related) {
                String word = question.getText().replaceAll(".*'(.*)'", "$1");
                // Synonyms are looked up by word text and antonyms by word id, so each type checks
                // against its own related list.
                List<String> words = type == 0 ? Util.getRelatedWords(db, word)
                        : Util.getRelatedWords(db, Util.findWordId(word, db));
                for (int i = 0; i < question.getChoices().size(); i++) {
                    // isCorrect must match membership in the related list for every choice,
                    // whether marked or not.
                    assertEquals(words.contains(question.getChoices().get(i).getText()), question.isCorrect(i));
                }
            }
        }

        // spelling: each set of spellings always marks the same one
        List<Question> spellings = new ArrayList<>();
        Util.addSpellingQuestions(1402, spellings);
        // Sorting the choices makes a key that ignores their order, so the same set met again must
        // mark the spelling recorded the first time.
        Map<String, String> marked = new HashMap<>();
        for (Question question : spellings) {
            List<String> texts = new ArrayList<>();
            for (Choice choice : question.getChoices()) {
                texts.add(choice.getText());
            }
            String right = texts.get(question.getAnswers()[0]);
            texts.sort(null);
            String known = marked.put(texts.toString(), right);
            assertTrue(known == null || known.equals(right));
        }
    }

    @Test
    public void historyFavouritesAndTheWordOfDayLogUpdateOneRowPerWord() {
        Database db = TestData.install();
        // Saving "house" and then "HOUSE" returns 0 then 1 and leaves one row, stored as House
        // with the first meaning 家 rather than 住宅.
        assertEquals(0, Util.saveHistoryWord("house", "家", db, ctx));
        assertEquals(1, Util.saveHistoryWord("HOUSE", "住宅", db, ctx));
        assertEquals("1 House 家", first(db, "select count(*)||' '||word||' '||b_meaning from wn_history_new"));

        // toggleFavorite returns true when it adds the word and false when it removes it;
        // existsInLwp follows each toggle and ignores case.
        assertTrue(Util.toggleFavorite("Go", "行く", db, ctx));
        assertTrue(Util.existsInLwp("go", db));
        assertFalse(Util.toggleFavorite("Go", "行く", db, ctx));
        assertFalse(Util.existsInLwp("Go", db));

        // The second save of the same word in other case returns 1 and changes the existing row's
        // ins_time to 7 instead of adding a row.
        assertEquals(0, Util.saveWordOfDay("gloomy", "憂鬱な", 5L, db));
        assertEquals(1, Util.saveWordOfDay("Gloomy", "憂鬱な", 7L, db));
        assertEquals("1 7", first(db, "select count(*)||' '||ins_time from wn_word_of_day where word='Gloomy'"));
    }

    @Test
    public void reinstallKeepsTheUsersListsAndWordsThroughTheBackup() {
        Database db = TestData.install();
        Util.saveHistoryWord("House", "家", db, ctx);
        Util.toggleFavorite("Go", "行く", db, ctx);
        Util.saveWordOfDay("Sad", "悲しい", 7L, db);
        Util.insertUserWord(db, "Kaizen", "改善", 0);

        // The second install must bring back history, favourites, the word-of-day log and user
        // words from the backup of the first database.
        db = TestData.install();
        assertEquals("House:家", first(db, "select group_concat(word||':'||b_meaning) from wn_history_new"));
        assertEquals("Go:行く", first(db, "select group_concat(word||':'||b_meaning) from wn_lwp_new"));
        assertEquals("7", first(db, "select ins_time from wn_word_of_day where word='Sad'"));
        assertEquals("改善", Util.findMeaning("kaizen", db));
    }

    @Test
    public void aPreferenceBackupKeepsWhatItCanReadAndAnEmptyOneIsNoImport() throws Exception {
        Database db = TestData.install();
        File backup = new File(ctx.getCacheDir(), "settings.pfs");
        try (FileOutputStream out = new FileOutputStream(backup)) {
            // The header line is followed by a SharedPreferences-style XML map with two strings,
            // one of them spanning two lines, and an int; the asserts check k52 and b52.
            out.write(("x:::1:::Preference\n<map>\n<string name=\"k52\">Kenji</string>\n"
                    + "<string name=\"k45\">one\ntwo</string>\n<int name=\"b52\" value=\"13\" />\n</map>\n").getBytes("UTF-8"));
        }
        assertTrue(Util.importFile(backup, db, ctx));
        assertEquals("Kenji", PreferenceStore.getString(ctx, "k52", null));
        assertEquals(13, PreferenceStore.getInt(ctx, "b52", 0));

        File empty = new File(ctx.getCacheDir(), "empty.hst");
        empty.createNewFile();
        // An empty file gives nothing to import, so importFile returns false.
        assertFalse(Util.importFile(empty, db, ctx));
    }
}

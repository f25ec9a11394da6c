package com.solrivo.android.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeFragment;
import app.home.WordOfDayFragment;
import database.Database;
import model.TextPair;

/**
 * The main screen: the search bar with its word suggestions, the home list (HomeFragment) with the
 * entry of the word searched, the drawer, the Modify Word form and the word-of-the-day log. The
 * view mode chooses where the suggestions come from: the dictionary, the searched texts (history)
 * or the word-of-the-day log. Started from the launcher it first shows the terms (DemoActivity)
 * until they are accepted; the data is set up by DBhandlerActivity.
 */
public class DictionaryActivity extends DBhandlerActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * The modes are the positions of the viewMode spinner, read with getSelectedItemPosition and
     * set with setSelection.
     */
    public static final int MODE_DICTIONARY = 0;
    public static final int MODE_TEXT = 1;
    public static final int MODE_LOG = 2;
    public static int wordOfDayLayoutId = R.layout.word_of_day_log;

    public HomeFragment homeFragment;
    // The data was found by BackgroundInitTask; a home list built from then on is filled by refreshContent
    public boolean dataReady;
    public View rootView;
    Spinner viewMode;
    AutoCompleteTextView searchInput;
    ListPopupWindow suggestionPopup;
    View suggestionAnchor;
    // Counts the suggestion requests; a dismiss makes the pending ones stale
    int suggestionRequest;
    // The word of the suggestion row whose popup menu is open
    String menuWord;
    // The home list was built before the database existed
    boolean homeWithoutData;
    // Text shared to the app, searched once the home list has its data
    String sharedText;

    private final View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View row) {
            String word = row.getTag().toString();
            // The anchor shows which field the popup serves: the search bar, or the word field of
            // the Modify Word form.
            if (suggestionAnchor == searchInput) {
                setSearchText(word);
                searchWord(word);
            } else {
                // The form's watcher looks the meaning up
                ((EditText) rootView.findViewById(R.id.et_word)).setText(word);
                dismissSuggestions();
            }
        }
    };

    private final View.OnLongClickListener suggestionLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View row) {
            // The menu is built off the UI thread. Returning true consumes the press, so the row's
            // click does not also search the word.
            new Thread(new HistoryMenuLoader(DictionaryActivity.this, row)).start();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the first inflated views use it.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        // While the terms are shown, none of this screen is built.
        if (showDemoIfNeeded()) {
            return;
        }
        try {
            // getSupportActionBar returns null when the theme has no action bar; the catch covers
            // that.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootView = getLayoutInflater().inflate(R.layout.activity_dictionary, null);
        setContentView(rootView);
        searchInput = rootView.findViewById(R.id.search_input);
        viewMode = rootView.findViewById(R.id.view_mode);
        setupSearchBar();
        // The Modify Word form: the word field fills the meaning field and picks Add or Update
        EditText wordField = rootView.findViewById(R.id.et_word);
        wordField.addTextChangedListener(new SearchTextWatcher(this, (TextView) rootView.findViewById(R.id.update_word),
                (TextView) rootView.findViewById(R.id.add_word), (EditText) rootView.findViewById(R.id.et_meaning)));
        // The shared text is read before loadContent, so setupView of the new home list can search
        // it.
        readSharedText(getIntent());
        // On a restore the fragment manager brings the HomeFragment back itself; only whether the
        // data existed is recorded.
        if (savedInstanceState == null) {
            loadContent();
        } else {
            homeWithoutData = getDatabase() == null;
        }
        createTileBackground();
    }

    private void setupSearchBar() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchWord(searchInput.getText().toString());
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit starts a lookup, setSearchText's own setText included. Its dismiss
                // right after bumps suggestionRequest, so that lookup is dropped.
                showSuggestions(s, searchInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        viewMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == MODE_LOG) {
                    dismissSuggestions();
                    // The tag check keeps a second log dialog from opening when the spinner
                    // reports the same selection again.
                    if (getSupportFragmentManager().findFragmentByTag("word_of_day_log") == null) {
                        new WordOfDayFragment().show(getSupportFragmentManager(), "word_of_day_log");
                    }
                    return;
                }
                // The suggestions follow the new source
                showSuggestions(searchInput.getText(), searchInput);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void readSharedText(Intent intent) {
        // Only ACTION_SEND with a text extra is taken. The text is trimmed, so surrounding spaces
        // are not searched.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT).trim();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent.
        setIntent(intent);
        readSharedText(intent);
        // If the home list is not built yet, setupView searches the text once it is.
        if (homeFragment != null && homeFragment.getView() != null) {
            searchSharedText();
        }
    }

    private void searchSharedText() {
        // sharedText is cleared before the search, so each shared text is searched once even if
        // setupView runs again.
        if (sharedText == null || sharedText.isEmpty() || homeWithoutData) {
            return;
        }
        String text = sharedText;
        sharedText = null;
        setSearchText(text);
        searchWord(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreHomeWords();
    }

    // Back from another screen, or told of a new one: the word of the day and its favourite state are read again
    private void restoreHomeWords() {
        if (homeFragment != null && homeFragment.getView() != null && !homeWithoutData && homeFragment.isWordListEnabled()) {
            homeFragment.restoreSavedQuery();
        }
    }

    @Override
    public void onPause() {
        // The popup is closed on pause, and the bump of suggestionRequest drops lookups still
        // running.
        dismissSuggestions();
        if (homeFragment != null && homeFragment.getView() != null) {
            homeFragment.pauseAds();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (homeFragment != null) {
            // The current fragment's receiver is released; loadContent has already released those
            // of replaced fragments.
            homeFragment.unregisterAdapterReceiver();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes, in this order: the drawer, the Modify Word form, a word's entry (back to
        // the home rows), and only then the activity.
        if (closeDrawerIfOpen()) {
            return;
        }
        View wordPanel = rootView.findViewById(R.id.add_word_panel);
        if (wordPanel.getVisibility() == View.VISIBLE) {
            onCloseWordClick(wordPanel);
            return;
        }
        // From a word's entry (or a word not found) back goes to the home rows
        if (homeFragment != null && homeFragment.getView() != null && !homeWithoutData
                && (homeFragment.hasPendingSelection() || !homeFragment.isWordListEnabled())) {
            setSearchText("");
            homeFragment.reloadItems();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected String getCategoryName() {
        return null;
    }

    // The reminder changed the word of the day, or the quote of the day was bookmarked elsewhere ("k80")
    @Override
    protected void onWordOfDayReceived(Intent intent) {
        if (homeFragment != null && homeFragment.getView() != null) {
            homeFragment.updateOptionItem(PreferenceStore.getInt(this, "k80", 0));
        }
        restoreHomeWords();
    }

    @Override
    protected void refreshAdState() {
        if (homeFragment != null && homeFragment.getView() != null) {
            homeFragment.refreshPromos();
        }
        // Called once the ad-free purchase is applied
        if (sheetView != null) {
            // sheetView is null while no bottom sheet has been shown.
            sheetView.findViewById(R.id.ad_view).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the home list. A list built before the data was installed is built anew.
     */
    @Override
    public void refreshContent() {
        // A list built before the database existed is replaced instead of reloaded.
        if (homeWithoutData && getDatabase() != null) {
            loadContent();
            return;
        }
        if (homeFragment != null && homeFragment.getView() != null) {
            homeFragment.reloadItems();
        }
    }

    // Shows a new home list
    @Override
    protected void loadContent() {
        if (homeFragment != null) {
            // The old fragment's receiver is released here because onDestroy only reaches the
            // fragment current at that time.
            homeFragment.unregisterAdapterReceiver();
        }
        // Recorded before the new fragment is built, so refreshContent and onDataReady know it
        // still lacks data.
        homeWithoutData = getDatabase() == null;
        // commitAllowingStateLoss lets the list be replaced after onSaveInstanceState too.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new HomeFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onDataReady() {
        dataReady = true;
        // A list built with the data already fills itself; only one built without it needs a
        // refresh.
        if (homeWithoutData) {
            refreshContent();
        }
    }

    // Missing data after it was installed ("a43") is reported; during the first setup it is expected
    @Override
    protected void onDataFailed() {
        // A missing "a43" reads as -1, so it stays below 16 and the dialog is not opened.
        if (PreferenceStore.getInt(this, "a43", -1) >= 16) {
            openDialog(4);
        }
    }

    public AutoCompleteTextView getSearchInput() {
        return searchInput;
    }

    public Settings getSettings() {
        return Settings.getInstance(this);
    }

    /**
     * Wires the home list built by HomeFragment: its rows and the MCQ card's buttons are handled
     * by onItemViewClick. A text shared to the app is searched once the list has its data.
     */
    public void setupView(View view) {
        final RecyclerView list = view.findViewById(R.id.rv_basic_verb);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                // Type 1004 is the MCQ card, whose three buttons get the listener. The other
                // listed types take the tap on the whole row and on its star if it has one. Any
                // other type gets no listener.
                int type = list.getChildViewHolder(row).getItemViewType();
                if (type == 1004) {
                    // Listeners are set on every attach because rows are recycled between item
                    // types.
                    row.findViewById(R.id.id_new).setOnClickListener(clickListener);
                    row.findViewById(R.id.id_exam).setOnClickListener(clickListener);
                    row.findViewById(R.id.id_done).setOnClickListener(clickListener);
                } else if (type == 1000 || type == 1001 || type == 1003 || type == 1005 || type == 1006 || type == 1007
                        || (type >= 1011 && type <= 1016)) {
                    row.setOnClickListener(clickListener);
                    View favorite = row.findViewById(R.id.favorite);
                    if (favorite != null) {
                        favorite.setOnClickListener(clickListener);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        // Without data, the shared text waits until refreshContent builds a list with data.
        if (getDatabase() != null) {
            homeWithoutData = false;
            searchSharedText();
        }
    }

    /**
     * A home row (its tag is its index in the list) or the MCQ card's buttons; any other view
     * goes to the bottom sheet.
     */
    @Override
    public void onItemViewClick(View view) throws Exception {
        View homeView = homeFragment == null ? null : homeFragment.getView();
        RecyclerView list = homeView == null ? null : (RecyclerView) homeView.findViewById(R.id.rv_basic_verb);
        // Null when the view is not inside a row of the home list.
        View row = list == null ? null : list.findContainingItemView(view);
        // Home rows carry their index as an Integer tag; anything else falls through to the
        // bottom-sheet handling.
        if (row == null || !(row.getTag() instanceof Integer)) {
            super.onItemViewClick(view);
            return;
        }
        int id = view.getId();
        // The MCQ card's buttons are checked before the row type is looked up.
        if (id == R.id.id_done) {
            homeFragment.submitAnswer();
            return;
        }
        if (id == R.id.id_new) {
            homeFragment.loadNewQuestion();
            return;
        }
        if (id == R.id.id_exam) {
            onMCQClick(view);
            return;
        }
        int type = homeFragment.getItemTypeAt((Integer) row.getTag());
        if (id == R.id.favorite) {
            toggleHomeFavorite(type, row);
            return;
        }
        switch (type) {
            case 1001:
                searchRowWord(((TextView) row.findViewById(R.id.english)).getText().toString());
                break;
            case 1005:
                // The row text has the form "word : meaning"; "apple : a fruit" searches "apple".
                // Text without " : " is searched whole.
                searchRowWord(((TextView) row.findViewById(R.id.text)).getText().toString().split(" : ")[0]);
                break;
            case 1003:
                onQuoteClick(view);
                break;
            case 1007:
                Util.shareText(this, ((TextView) row.findViewById(R.id.english)).getText().toString());
                break;
            case 1000:
            case 1006:
                onSettingClick(view);
                break;
            case 1011:
                // The searched texts, listed as suggestions (also shown when the mode changes)
                setSearchText("");
                // If the mode is already MODE_TEXT the spinner does not fire, so the suggestions
                // are asked for directly. When it does fire, the request counter drops the earlier
                // lookup.
                viewMode.setSelection(MODE_TEXT);
                searchInput.requestFocus();
                showSuggestions("", searchInput);
                break;
            case 1012:
                onFavClick(view);
                break;
            case 1013:
                onCategory(view);
                break;
            case 1014:
                onGreClick(view);
                break;
            case 1015:
                onQuizClick(view);
                break;
            case 1016:
                onMCQClick(view);
                break;
            default:
                break;
        }
    }

    // The home tiles: GRE lists the important words, Custom the word list chosen under "k101"
    public void onGreClick(View view) {
        startActivity(new Intent(this, GREListActivity.class));
    }

    public void onCustomListClick(View view) {
        openCategory("w", Util.getSelectedListName(this));
    }

    public void searchRowWord(String word) {
        setSearchText(word);
        searchWord(word);
    }

    // The star of the word of the day adds or removes it as a favourite; that of the quote bookmarks it
    private void toggleHomeFavorite(int type, View row) {
        final Database database = getDatabase();
        if (type == 1003) {
            // The bookmark flips: a stored 1 becomes 0, and any other value becomes 1.
            int bookmark = PreferenceStore.getInt(this, "k80", 0) == 1 ? 0 : 1;
            Util.setQuoteBookmark(PreferenceStore.getInt(this, "b1", 1), database, bookmark);
            // The preference is written after the database, so the stored state and the shown star
            // match what was saved.
            PreferenceStore.putInt(this, "k80", bookmark);
            homeFragment.updateOptionItem(bookmark);
            return;
        }
        final String word = ((TextView) row.findViewById(R.id.english)).getText().toString();
        final String meaning = ((TextView) row.findViewById(R.id.bangla)).getText().toString();
        // The toggle runs off the UI thread; FavoriteToggledTask is run on that thread with the
        // new state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new FavoriteToggledTask(DictionaryActivity.this, word, Util.toggleFavorite(word, meaning, database, DictionaryActivity.this)).run();
            }
        }).start();
    }

    // An option of the MCQ card (android:onClick of home_mcq_item)
    public void onOptionClick(View view) {
        if (homeFragment != null) {
            homeFragment.onOptionClick(view);
        }
    }

    public void onSearchWordClick(View view) {
        searchWord(searchInput.getText().toString());
    }

    private void searchWord(String text) {
        // Blank text, and a search before the home list exists, are ignored.
        if (text.trim().isEmpty() || homeFragment == null) {
            return;
        }
        homeFragment.performSearch(text);
    }

    // Puts a text into the search bar without offering suggestions for it
    public void setSearchText(String text) {
        searchInput.setText(text);
        // Puts the cursor at the end of the new text.
        searchInput.setSelection(text.length());
        dismissSuggestions();
    }

    public void hideKeyboard() {
        Util.hideKeyboard(this, searchInput);
    }

    public void hideKeyboard(View view) {
        Util.hideKeyboard(this, view);
    }

    public void dismissSuggestions() {
        // Bumped even when no popup is showing, so lookups still running are dropped when they
        // finish.
        suggestionRequest++;
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }

    /**
     * Shows, under the anchor, the words of the current view mode that match the text: dictionary
     * words starting with it, or searched texts or logged words containing it, newest first.
     */
    public void showSuggestions(CharSequence text, final View anchor) {
        final Database database = getDatabase();
        final String query = text.toString().trim();
        final int mode = viewMode.getSelectedItemPosition();
        // The request number is taken before the early return, so an emptied field also makes
        // older lookups stale.
        final int request = ++suggestionRequest;
        // An empty query shows nothing in dictionary mode; in the history and log modes it lists
        // the 20 newest entries.
        if (database == null || anchor == null || (query.isEmpty() && mode == MODE_DICTIONARY)) {
            dismissSuggestions();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> words = loadSuggestions(database, query, mode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the newest request is shown, and never on a finishing activity.
                        if (request == suggestionRequest && !isFinishing()) {
                            showSuggestionList(words, anchor);
                        }
                    }
                });
            }
        }).start();
    }

    private List<String> loadSuggestions(Database database, String query, int mode) {
        String sql;
        String argument;
        if (mode == MODE_TEXT) {
            sql = "SELECT word FROM wn_history_new WHERE word LIKE ? ORDER BY ins_time DESC LIMIT 20";
            // Matches anywhere in the text; "ab" becomes "%ab%". A % or _ typed by the user also
            // acts as a LIKE wildcard.
            argument = "%" + query + "%";
        } else if (mode == MODE_LOG) {
            sql = "SELECT word FROM wn_word_of_day WHERE word LIKE ? ORDER BY ins_time DESC LIMIT 20";
            argument = "%" + query + "%";
        } else {
            sql = "SELECT word FROM words WHERE word LIKE ? ORDER BY word LIMIT 20";
            // Prefix match only; "ab" becomes "ab%".
            argument = query + "%";
        }
        List<String> words = new ArrayList<>();
        try {
            Cursor cursor = database.getWritableDatabase().rawQuery(sql, new String[]{argument});
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an error the words read so far are returned; an empty list closes the popup.
        return words;
    }

    private void showSuggestionList(List<String> words, View anchor) {
        if (words.isEmpty()) {
            dismissSuggestions();
            return;
        }
        // The popup is created once and reused; each call only changes its anchor and rows.
        if (suggestionPopup == null) {
            suggestionPopup = new ListPopupWindow(this);
            // Keeps the keyboard up while the popup is showing.
            suggestionPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        }
        suggestionAnchor = anchor;
        suggestionPopup.setAnchorView(anchor);
        suggestionPopup.setAdapter(new ArrayAdapter<String>(this, R.layout.suggestion_item, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The tag carries the row's word to the click and long-press listeners.
                row.setTag(getItem(position));
                row.setOnClickListener(suggestionClickListener);
                row.setOnLongClickListener(suggestionLongClickListener);
                return row;
            }
        });
        suggestionPopup.show();
    }

    /**
     * The popup menu of a suggestion row (HistoryMenuTask): favourites through Util's favourite
     * list, deleting the searched text or the logged word, or modifying the word.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // menuWord is copied first; the lambdas below use this copy.
        final String word = menuWord;
        final Database database = getDatabase();
        // Returns false when there is no row word or no data.
        if (word == null || database == null) {
            return false;
        }
        final int mode = viewMode.getSelectedItemPosition();
        final int id = item.getItemId();
        dismissSuggestions();
        if (id == R.id.add_update) {
            // The form is opened before the word is filled in, so the form's watcher looks up its
            // meaning.
            onAddOrEditClick(null);
            ((EditText) rootView.findViewById(R.id.et_word)).setText(word);
            dismissSuggestions();
            return true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (id == R.id.del_history) {
                    if (mode == MODE_LOG) {
                        database.getWritableDatabase().delete("wn_word_of_day", "word=?", new String[]{word});
                    } else {
                        Util.deleteHistoryWord(word, database);
                    }
                    // The toast is posted to the main thread because this runs on the worker
                    // thread.
                    Util.showToastOnMainThread(DictionaryActivity.this, "\"" + word + "\" deleted");
                    return;
                }
                // Only a change of state is toggled: the dictionary mode always offers removing
                boolean favorite = Util.existsInLwp(word, database);
                if (favorite == (id == R.id.add_favorites)) {
                    return;
                }
                new FavoriteToggledTask(DictionaryActivity.this, word, Util.toggleFavorite(word, Util.findMeaning(word, database), database, DictionaryActivity.this)).run();
            }
        }).start();
        return true;
    }

    /**
     * Opens the Modify Word form (drawer row "Modify Word").
     */
    public void onAddOrEditClick(View view) {
        closeDrawerIfOpen();
        rootView.findViewById(R.id.add_word_panel).setVisibility(View.VISIBLE);
        EditText wordField = rootView.findViewById(R.id.et_word);
        wordField.requestFocus();
        Util.showKeyboard(this, wordField);
    }

    // Add and Update of the form; SaveWordTask decides by whether the word exists
    public void onSaveWordClick(View view) {
        String word = ((EditText) rootView.findViewById(R.id.et_word)).getText().toString();
        String meaning = ((EditText) rootView.findViewById(R.id.et_meaning)).getText().toString();
        // The same message covers a blank word, a blank meaning and missing data.
        if (word.trim().isEmpty() || meaning.trim().isEmpty() || getDatabase() == null) {
            Util.showToast(this, getString(R.string.enter_word_and_meaning), Toast.LENGTH_SHORT);
            return;
        }
        dismissSuggestions();
        // Saving runs off the UI thread.
        new Thread(new SaveWordTask(this, word, meaning)).start();
    }

    public void onClearWordClick(View view) {
        ((EditText) rootView.findViewById(R.id.et_word)).setText("");
        ((EditText) rootView.findViewById(R.id.et_meaning)).setText("");
        dismissSuggestions();
    }

    public void onCloseWordClick(View view) {
        dismissSuggestions();
        hideKeyboard(rootView.findViewById(R.id.et_word));
        rootView.findViewById(R.id.add_word_panel).setVisibility(View.GONE);
    }

    /**
     * A word picked in the word-of-the-day log is searched.
     */
    public void handleWordOfDayClick(WordOfDayFragment fragment) {
        Object item = fragment.getSelectedItem();
        // Anything but a TextPair with a first value is ignored.
        if (!(item instanceof TextPair) || ((TextPair) item).getFirst() == null) {
            return;
        }
        searchRowWord(((TextPair) item).getFirst());
    }
}

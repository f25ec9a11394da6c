/*
 * Builds the home screen as one RecyclerView list driven by HomeAdapter, and passes searches from
 * the host activity into that adapter. onCreateView inflates and caches the root view once and
 * takes the database, search input, handler and settings from DictionaryActivity. It then either
 * lets the activity refresh its content or calls populateItems, which clears the adapter, adds
 * fixed menu rows and then optional cards switched by preference keys. Cards with no stored value
 * are loaded on background threads and added back on the UI thread. Most public methods are thin
 * delegates to the adapter. Many of them return early while the adapter, dictionary, activity or
 * root view is null.
 */
package app.home;

import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.SessionManager;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.FlowLayout;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;
import com.tithi.android.japanese.R;

import adapter.HomeAdapter;
import adapter.OrderAdapter;
import database.Database;
import drag.OrderDragListener;
import model.DailyWordItem;
import model.Item;
import model.ListItem;
import model.OptionItem;
import model.OrderEntry;
import model.SettingsItem;
import model.TextItem;
import model.TextPair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * fab, scrollHelper and shortcutGrid are used here but are not declared in this class; they belong
 * to BaseFragment.
 */
public class HomeFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;
    /**
     * The one adapter for the whole home list. onCreateView creates it only while verbRecyclerView
     * is still null, and nearly every public method below delegates to it.
     */
    HomeAdapter wordAdapter;
    /**
     * Layout manager for the home list.
     */
    WrapContentLinearLayoutManager layoutManager;
    RecyclerView verbRecyclerView;
    /**
     * Container for the not-found view.
     */
    private ViewGroup notFoundLayout;
    final PointF lastTouch = new PointF();
    Database dictionary;
    Settings theme;
    AutoCompleteTextView searchInput;
    Handler uiHandler;
    View rootView;
    /**
     * columnCount and rowCount are overwritten with Util.dpToPxInt of their own values on the
     * first onCreateView. Later calls return the cached rootView before that point, so the
     * conversion is never applied twice.
     */
    int columnCount = 6;
    int rowCount = 1;
    /**
     * Holds the string indexes parsed from the colon-separated "b57" preference, so "0:1:2:3"
     * gives ["0","1","2","3"]. It is cleared before each rebuild of the order list.
     */
    ArrayList<String> searchOrderIndexes = new ArrayList<>();
    OrderAdapter orderAdapter;
    /**
     * Null whenever "a34" is off. populateItems treats null as meaning the order list still has to
     * be built.
     */
    RecyclerView searchOrderList;

    /**
     * Replaces the not-found area with the cleaned text, shown as word views, followed by chips
     * for Speak, Web Search and Edit to Search. A Translate Sentence chip is added only when the
     * cleaned line contains a space. Each chip carries the cleaned line as its tag so its click
     * listener can read the text back. Nothing happens for null text or when the fragment has no
     * activity.
     */
    static void showQuickActions(HomeFragment fragment, String text) {
        if (text != null) {
            String line = Util.cleanWord(text);
            if (fragment.getActivity() != null) {
                FlowLayout wordLayout = new FlowLayout(fragment.getActivity());
                Util.addWordViews(line.split(" "), wordLayout, null, fragment.wordAdapter.getLongClickListener(), fragment.theme, fragment.getActivity(), false);

                // The area is shown and emptied before the new views go in, so a repeated call
                // replaces the previous quick actions instead of stacking them.
                fragment.notFoundLayout.setVisibility(View.VISIBLE);
                fragment.notFoundLayout.removeAllViews();
                fragment.notFoundLayout.addView(wordLayout);
                // add quick action buttons here
                ViewGroup speakLayout = new FlowLayout(fragment.getActivity());
                View speak = Util.createChip(fragment.getActivity(), "Speak", fragment.theme.accentColor, Util.getChipStyle(fragment.getContext()));
                speak.setTag(line);
                speakLayout.addView(speak);
                fragment.notFoundLayout.addView(speakLayout);
                speak.setOnClickListener(new SpeakClickListener(fragment));

                ViewGroup webLayout = new FlowLayout(fragment.getActivity());
                View webSearch = Util.createChip(fragment.getActivity(), "Web Search", fragment.theme.accentColor, Util.getChipStyle(fragment.getContext()));
                webSearch.setTag(line);
                webLayout.addView(webSearch);
                webSearch.setOnClickListener(new WebSearchClickListener(fragment));
                fragment.notFoundLayout.addView(webLayout);

                ViewGroup editSearchLayout = new FlowLayout(fragment.getActivity());
                View editToSearch = Util.createChip(fragment.getActivity(), "Edit to Search", fragment.theme.accentColor, Util.getChipStyle(fragment.getContext()));
                editToSearch.setTag(line);
                editSearchLayout.addView(editToSearch);
                fragment.notFoundLayout.addView(editSearchLayout);
                editToSearch.setOnClickListener(new EditSearchClickListener(fragment));
                if (line.contains(" ")) {
                    ViewGroup translateLayout = new FlowLayout(fragment.getActivity());
                    View translateSentence = Util.createChip(fragment.getActivity(), "Translate Sentence", fragment.theme.accentColor, Util.getChipStyle(fragment.getContext()));
                    translateSentence.setTag(line);
                    translateLayout.addView(translateSentence);
                    fragment.notFoundLayout.addView(translateLayout);
                    translateSentence.setOnClickListener(new TranslateClickListener(fragment));
                }
                // QuickActionLoadTask starts on a plain thread only after all chip views are
                // attached, and it receives just the fragment reference.
                new Thread(new QuickActionLoadTask(fragment)).start();
            }
        }
    }

    /**
     * Reverses the quick-action state: scrolling is re-enabled, the not-found area is hidden and
     * the order list is shown if it exists. populateItems calls this first, so a rebuilt list
     * never leaves the not-found view showing.
     */
    final void showResultsView() {
        if (this.scrollHelper != null) {
            this.scrollHelper.enable();
        }
        this.notFoundLayout.setVisibility(View.GONE);
        if (this.searchOrderList != null) {
            this.searchOrderList.setVisibility(View.VISIBLE);
        }
    }

    private void checkPromoFlags() {
        if (PreferenceStore.getBoolean(getActivity(), "a40", false)) {
            return;
        }
        if (PreferenceStore.getBoolean(getActivity(), "a42", false)) {
            return;
        }
        byte[] labelBytes = Util.LABEL_BYTES;
    }

    /**
     * true selects the search icon and false the add icon. The call does nothing until
     * onCreateView has found the FAB.
     */
    final void setFabIcon(boolean imageSearch) {
        if (fab == null) {
            return;
        }
        if (imageSearch) {
            fab.setImageResource(R.drawable.ic_search_white_24dp);
        } else {
            fab.setImageResource(R.drawable.ic_add_white_24dp);
        }
    }

    public final void restoreSearchState() {
        // The pending query is searched with latinText always true, unlike updateSearchQuery,
        // which decides the flag with Util.hasLatinLetters.
        if (SessionManager.getInstance().hasPendingQuery()) {
            searchWord(SessionManager.getInstance().getPendingQuery(), true);
        }
        // The session is saved only while getView() returns non-null. A pending word is searched
        // only when the session holds one.
        if (this.getView() != null) {
            SessionManager.getInstance().save();
        }
    }

    /**
     * wordAdapter itself is not checked here. dictionary and the adapter are both assigned in the
     * same onCreateView pass.
     */
    public final void refreshWordList() {
        if (this.dictionary == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        this.wordAdapter.refreshCurrentFavorite();
    }

    /**
     * Overwrites the title and text of the type-1001 word card in place and notifies the adapter
     * by type rather than by position. Nothing happens if that card has not been added yet, for
     * example while populateItems' background word-of-day load is still running.
     */
    public final void updateSearchItem(TextPair pair) {
        if (this.wordAdapter == null) {
            return;
        }
        ListItem searchItem = (ListItem) this.wordAdapter.findItemByType(1001);
        if (searchItem == null) {
            return;
        }
        searchItem.setTitle(pair.getFirst());
        searchItem.setText(pair.getSecond());
        this.wordAdapter.notifyTypeChanged(1001);
    }

    /**
     * Marks the quote card (type 1003) as favorite only when bookmark is 1. The change is notified
     * at optionIndex + 1 with payload [1] for a partial rebind; that +1 is the same offset every
     * notifyItemInserted call in populateItems uses. Unlike updateSearchItem, wordAdapter is not
     * null-checked here.
     */
    public final void updateOptionItem(int bookmark) {
        HomeAdapter adapter = this.wordAdapter;
        int optionIndex = adapter.indexOfType(1003);
        ListItem entry = (ListItem) adapter.getItemAt(optionIndex);
        if (entry != null) {
            TextItem textEntry = (TextItem) entry;
            textEntry.setFavorite(bookmark == 1);
            ArrayList<Integer> payload = new ArrayList<>();
            payload.add(1);
            adapter.notifyItemChanged(optionIndex + 1, payload);
        }
    }

    /**
     * Builds the home view once and returns the same view afterwards.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((DictionaryActivity) getActivity()).homeFragment = this;
        // homeFragment is assigned before this check, so even a cached return registers this
        // instance with the activity again.
        if (this.rootView != null) {
            return rootView;
        }
        columnCount = Util.dpToPxInt(this.getResources(), columnCount);
        rowCount = Util.dpToPxInt(this.getResources(), rowCount);
        this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Runs before any use of shortcutGrid and scrollHelper below.
        super.setupBaseViews(rootView);
        //From Activity
        dictionary = ((DictionaryActivity) getActivity()).getDatabase();
        searchInput = ((DictionaryActivity) getActivity()).getSearchInput();
        uiHandler = ((DictionaryActivity) getActivity()).getMainHandler();

        //For grid view
        ImageView imageView2 = shortcutGrid.findViewById(R.id.icon_2);
        Util.setImageFromResource(getContext(), imageView2, R.drawable.gre);
        TextView textView2 = shortcutGrid.findViewById(R.id.text_2);
        textView2.setText("GRE");

        ImageView imageView3 = shortcutGrid.findViewById(R.id.icon_3);
        Util.setImageFromResource(getContext(), imageView3, R.drawable.custom_search);
        TextView textView3 = shortcutGrid.findViewById(R.id.text_3);
        textView3.setText("Custom");
        TextView textView1 = shortcutGrid.findViewById(R.id.text_1);
        // The text size is applied to all three grid labels, including text_1, whose text stays as
        // the layout sets it.
        Util.applyTextSize(getActivity(), textView1, textView2, textView3);
        // This must be found here, because showQuickActions and showResultsView use notFoundLayout
        // without a null check.
        notFoundLayout = rootView.findViewById(R.id.not_found);

        //Disable common clicks
        shortcutGrid.setEnabled(false);

        //Theme
        theme = ((DictionaryActivity) getActivity()).getSettings();

        // setHeaderListener receives scrollHelper as it stands at this point. The whole block runs
        // only once per fragment instance because of the null check.
        if (verbRecyclerView == null) {
            this.verbRecyclerView = this.rootView.findViewById(R.id.rv_basic_verb);
            wordAdapter = new HomeAdapter(getActivity(), dictionary, new WordActionListener(this));
            final byte[] labelBytes = Util.LABEL_BYTES;
            wordAdapter.setHeaderHidden();
            layoutManager = new WrapContentLinearLayoutManager(getActivity());
            verbRecyclerView.setLayoutManager(layoutManager);
            verbRecyclerView.setAdapter(wordAdapter);
            wordAdapter.setHeaderListener(scrollHelper);
            wordAdapter.setRecyclerView(verbRecyclerView);
        }
        final View view = this.rootView;
        {
            // The FAB is set up only when Util.isKeyStored is true. Otherwise fab stays null, and
            // setFabIcon and onPause skip it.
            if (Util.isKeyStored(getActivity())) {
                fab = view.findViewById(R.id.fab);
                // The FAB starts hidden without animation. FabShowRunnable shows it after a 300 ms
                // delay posted to the main looper.
                fab.hide(false);
                // Pre-set icon from stored preference
                try {
                    boolean searchIcon = PreferenceStore.getBoolean(getActivity(), "k77", AppConstants.DEFAULT_FAB_SEARCH_ICON);
                    setFabIcon(searchIcon);
                } catch (Exception ignored) {
                }
                new Handler(Looper.getMainLooper()).postDelayed(new FabShowRunnable(this), 300L);
                fab.setOnClickListener(new FabClickListener(this));
                fab.setOnLongClickListener(new FabLongClickListener(this));
            }
        }

        // When the activity reports dataReady, the activity refreshes the content itself;
        // otherwise the list is filled here from preferences. In both cases LoadTask then starts
        // on its own thread.
        if (((DictionaryActivity) getActivity()).dataReady) {
           ((DictionaryActivity) getActivity()).refreshContent();
        } else {
            populateItems();
        }

        new Thread(new LoadTask(this)).start();

        ((DictionaryActivity) getActivity()).setupView(rootView);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.rootView == null) {
            return;
        }
        // The cached rootView is detached from its old parent when the view is destroyed. Without
        // this, returning the same view from onCreateView would fail, as a view can have only one
        // parent.
        ViewParent parent = this.rootView.getParent();
        if (parent == null) {
            return;
        }
        // A failure while removing the view is logged and ignored, and rootView stays cached.
        try {
            ((ViewGroup) parent).removeView(this.rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the scroll helper's listeners and registers it on the list.
     */
    @Override
    protected final void attachScrollListeners() {
        // This needs verbRecyclerView from onCreateView. onViewCreated calls it, and that runs
        // after onCreateView.
        scrollHelper.addListener(new BaseFragment.FabScrollListener(this));
        scrollHelper.addListener(new ScrollListener(this));
        this.verbRecyclerView.addOnScrollListener(scrollHelper);
    }


    // Back from another screen the button and its scroll behaviour return, as onPause took them
    @Override
    public final void onResume() {
        super.onResume();
        if (fab != null) {
            fab.show(false);
        }
        if (this.scrollHelper != null) {
            scrollHelper.enable();
        }
    }

    /**
     * Undoes what onResume restores: the FAB is hidden without animation and the scroll helper is
     * disabled.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (fab != null) {
            fab.hide(false);
        }

        if (this.scrollHelper != null) {
            scrollHelper.disable();
        }
    }


    /**
     * Setting the adapter to null and back makes the RecyclerView drop its current item views and
     * bind them again. The selection is then cleared only if the adapter exists.
     */
    public final void resetAdapter() {
        if (this.verbRecyclerView != null) {
            this.verbRecyclerView.setAdapter(null);
            this.verbRecyclerView.setAdapter(wordAdapter);

        }
        if (this.wordAdapter == null) {
            return;
        }
        this.wordAdapter.clearSelection();
    }

    /**
     * With speak true the query is searched, and the latin flag comes from Util.hasLatinLetters.
     * Otherwise only the favorite state is refreshed, and only when the query equals the current
     * word ignoring case, so "Cat" matches a current "cat".
     */
    public final void updateSearchQuery(String query, boolean speak) {
        if (rootView == null) {
            return;
        }
        if (speak) {
            searchWord(query, Util.hasLatinLetters(query, getActivity()));
        } else if (getLastQuery() != null && getLastQuery().equalsIgnoreCase(query)) {
            wordAdapter.refreshFavorite(query);
        }
    }

    public final void unregisterAdapterReceiver() {
        if (this.wordAdapter == null) {
            return;
        }
        this.wordAdapter.unregisterReceiver();
    }

    public final String getCurrentQuery() {
        if (this.wordAdapter == null) {
            return null;
        }
        return this.wordAdapter.getCurrentTitle();
    }

    /**
     * Returns -1 when there is no adapter or no item at that index.
     */
    public final int getItemTypeAt(int index) {
        if (this.wordAdapter == null) {
            return -1;
        }
        Item item = this.wordAdapter.getItemAt(index);
        if (item == null) {
            return -1;
        }
        return item.getType();
    }

    /**
     * Rebuilds the home list from scratch. The add order is: the six menu rows (1011 to 1016);
     * then, only past the counter check, the saved word inserted at position 0, the word card
     * 1001, the floating-window row (1006 or 1000), the quote 1003, the MCQ card and the daily
     * word 1007. Cards loaded on threads are appended when their load finishes, so they can end up
     * in a different order. After the first guard wordAdapter is used unchecked, so onCreateView
     * must already have created it.
     */
    public final void populateItems() {
        if (dictionary == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        showResultsView();
        if (wordAdapter != null) {
            try {
                // Errors while clearing are logged, and the rebuild goes on.
                wordAdapter.clearLists();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getActivity() == null) {
            return;
        }
        boolean showExtraRows = Util.isCounterOverTwenty(getActivity());

        byte[] labelBytes = Util.LABEL_BYTES;

        // The fixed menu rows are always added once the guards pass. Each ListItem gets its type
        // code and its label.
        String newText = "History";
        this.wordAdapter.addItem(new ListItem(1011, newText));
        newText = "Bookmarks";
        this.wordAdapter.addItem(new ListItem(1012, newText));
        newText = "All Word";
        this.wordAdapter.addItem(new ListItem(1013, newText));
        newText = "Important Words";
        this.wordAdapter.addItem(new ListItem(1014, newText));
        newText = "Quiz";
        this.wordAdapter.addItem(new ListItem(1015, newText));
        newText = "MCQ";
        this.wordAdapter.addItem(new ListItem(1016, newText));

        // Everything after the fixed six menu rows depends on Util.isCounterOverTwenty. When
        // it is false, the home list holds only those rows.
        if (!showExtraRows) {
            return;
        }

        // "b26" defaults to true, so a missing preference shows the saved-word row. insertItem at
        // index 0 puts it ahead of the menu rows, and lookUpSavedWordTask below later fills in its
        // meaning.
        if (PreferenceStore.getBoolean(getActivity(), "b26", true)) {
            newText = Util.getSavedWord(getActivity());
            if (!Util.isBlank(newText)) {
                this.wordAdapter.insertItem(new ListItem(1005, newText, newText), 0);
            }
        }
        // When "k44" holds a word, the word card is built at once from "k44" and "k45". A null
        // "k44" sends the work to Util.getWordOfTheDay on a new thread.
        if (PreferenceStore.getBoolean(getActivity(), "k82", true)) {
            FragmentActivity activity = getActivity();
            newText = PreferenceStore.getString(activity, "k44", null);
            final TextPair pair;
            if (newText == null) {
                pair = null;
            } else {
                pair = new TextPair(newText, PreferenceStore.getString(activity, "k45", null));
            }
            if (pair != null) {
                TextItem textItem = new TextItem(1001, pair.getFirst(), pair.getSecond());
                this.wordAdapter.addItem(textItem);
                this.wordAdapter.refreshFavorite(pair.getFirst());
            } else {
                Runnable loadWordOfDayTask = new Runnable() {
                    @Override
                    public void run() {
                        // This load runs off the UI thread. getActivity() is checked again
                        // afterwards because the fragment may have detached in the meantime.
                        final TextPair defaultPair = Util.getWordOfTheDay(HomeFragment.this.getActivity(), HomeFragment.this.dictionary);
                        if (HomeFragment.this.getActivity() == null) {
                            return;
                        }
                        HomeFragment.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (defaultPair == null) {
                                    return;
                                }
                                Item item = new TextItem(1001, defaultPair.getFirst(), defaultPair.getSecond());
                                wordAdapter.addItem(item);
                                // New items are notified at indexOfType + 1, the same offset used
                                // in updateOptionItem.
                                wordAdapter.notifyItemInserted(wordAdapter.indexOfType(item.getType()) + 1);
                                if (defaultPair != null) {
                                    wordAdapter.refreshFavorite(defaultPair.getFirst());
                                }
                            }
                        });
                    }
                };
                new Thread(loadWordOfDayTask).start();
            }
        }

        // Above Android 9 (P) the row offers the floating icon unless "k108" is set. On 9 and
        // below it offers the quick window unless "k67" is set. At most one of the two rows is
        // added.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!PreferenceStore.getBoolean(getActivity(), "k108", false)) {
                newText = this.getString(R.string.show_floating_icon);
                ListItem item = new ListItem(1006, newText);
                this.wordAdapter.addItem(item);
            }
        } else {
            if (!PreferenceStore.getBoolean(getActivity(), "k67", false)) {
                newText = "Enable Quick Window";
                ListItem item = new ListItem(1000, newText);
                this.wordAdapter.addItem(item);
            }
        }

        // "b2" holds the quote text. When it is present, the id, author and bookmark come from
        // "b1", "b3" and "k80"; the bookmark defaults to 0, which means not favorite. When "b2" is
        // absent, Util.loadQuoteOfTheDay runs on a background thread instead.
        if (PreferenceStore.getBoolean(getActivity(), "k83", true)) {
            FragmentActivity context = getActivity();
            String savedQuote = PreferenceStore.getString(context, "b2", null);
            OptionItem quote;
            if (savedQuote == null) {
                quote = null;
            } else {
                quote = new OptionItem();
                quote.setId(PreferenceStore.getInt(context, "b1", 1));
                quote.setQuote(savedQuote);
                quote.setAuthor(PreferenceStore.getString(context, "b3", null));
                quote.setBookmark(PreferenceStore.getInt(context, "k80", 0));
            }
            if (quote != null) {
                TextItem textItem = new TextItem(1003, quote.getQuote(), quote.getAuthor());
                textItem.setFavorite(quote.getBookmark() == 1);
                this.wordAdapter.addItem(textItem);
            } else {
                Runnable loadQuoteTask = new Runnable() {
                    @Override
                    public void run() {
                        final OptionItem defaultOption = Util.loadQuoteOfTheDay(HomeFragment.this.getActivity(), HomeFragment.this.dictionary);
                        if (HomeFragment.this.getActivity() == null) {
                            return;
                        }
                        HomeFragment.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (defaultOption != null) {
                                    TextItem quoteItem = new TextItem(1003, defaultOption.getQuote(), defaultOption.getAuthor());
                                    quoteItem.setFavorite(defaultOption.getBookmark() == 1);
                                    wordAdapter.addItem(quoteItem);
                                    wordAdapter.notifyItemInserted(wordAdapter.indexOfType(quoteItem.getType()) + 1);
                                }
                            }
                        });
                    }
                };
                new Thread(loadQuoteTask).start();
            }
        }

        if (PreferenceStore.getBoolean(getActivity(), "k84", true)) {
            // The MCQ card
            this.wordAdapter.addItem(new SettingsItem());
        }

        // The daily word's title, date key and category are read from "b28", "b29" and "b31".
        if (PreferenceStore.getBoolean(getActivity(), "b30", true)) {
            FragmentActivity context = getActivity();
            String storedWord = PreferenceStore.getString(context, "b28", null);
            DailyWordItem savedEvent;
            if (storedWord == null) {
                savedEvent = null;
            } else {
                savedEvent = new DailyWordItem();
                savedEvent.setTitle(storedWord);
                savedEvent.setDate(PreferenceStore.getString(context, "b29", null));
                savedEvent.setCategory(PreferenceStore.getString(context, "b31", null));
            }
            // The stored daily word is shown directly only when its saved date key matches today's
            // Util.getDayMonthStamp(). Otherwise a background thread reloads the word. Because
            // getDate() is dereferenced here, a stored "b28" title without a "b29" date key
            // throws.
            if (savedEvent != null && savedEvent.getDate().equals(Util.getDayMonthStamp())) {
                String title = savedEvent.getTitle();
                long timeStamp = System.currentTimeMillis();
                // The subtitle is today's day and month plus the category. For example, on 5 March
                // with category "noun" it is "05-03-noun". The date comes from the clock, not from
                // the stored "b29".
                String subtitle = new SimpleDateFormat("dd-MM").format(new Date(timeStamp)) + "-" + savedEvent.getCategory();
                TextItem item = new TextItem(1007, title, subtitle);
                this.wordAdapter.addItem(item);
            } else {
                Runnable loadDailyEventTask = new Runnable() {
                    @Override
                    public void run() {
                        FragmentActivity context = getActivity();
                        Database database = dictionary;
                        final byte[] labelBytes = Util.LABEL_BYTES;
                        String savedWord = PreferenceStore.getString(context, "b28", null);
                        DailyWordItem event;
                        if (savedWord == null) {
                            event = Util.loadDailyEvent(context, database);
                        } else {
                            DailyWordItem savedEntry = new DailyWordItem();
                            savedEntry.setTitle(savedWord);
                            savedEntry.setDate(PreferenceStore.getString(context, "b29", null));
                            savedEntry.setCategory(PreferenceStore.getString(context, "b31", null));
                            // This repeats the date-key check off the UI thread. If "b28" is
                            // missing or its date key is stale, the word comes from
                            // Util.loadDailyEvent; otherwise the saved entry is reused as is.
                            event = !savedEntry.getDate().equals(Util.getDayMonthStamp()) ? Util.loadDailyEvent(context, database) : savedEntry;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        final DailyWordItem loadedEvent = event;
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (loadedEvent != null) {
                                    String title = loadedEvent.getTitle();
                                    long timeStamp = System.currentTimeMillis();
                                    byte[] labelBytes = Util.LABEL_BYTES;
                                    String subtitle = new SimpleDateFormat("dd-MM").format(new Date(timeStamp)) + "-" + loadedEvent.getCategory();
                                    Item item = new TextItem(1007, title, subtitle);
                                    wordAdapter.addItem(item);
                                    wordAdapter.notifyItemInserted(wordAdapter.indexOfType(item.getType()) + 1);
                                }
                            }
                        });
                    }
                };
                // Unlike the word and quote loaders, this task reads getActivity() into context
                // before its own null check, and passes that value to PreferenceStore and
                // Util.loadDailyEvent.
                new Thread(loadDailyEventTask).start();
            }
        }

        checkPromoFlags();

        // Fills the saved-word row (type 1005) with a meaning, trying three sources in turn. First
        // Util.findMeaning. Then the joined Util.getSecondDetails list, with the brackets from
        // Arrays.toString cut off, so [run, sprint] gives "word : run, sprint". Last, meanings for
        // each part of the word. The task does nothing unless isWordListEnabled is true.
        Runnable lookUpSavedWordTask = new Runnable() {
            @Override
            public void run() {
                if (HomeFragment.this.isWordListEnabled()) {
                    ListItem textItem = (ListItem) HomeFragment.this.wordAdapter.findItemByType(1005);
                    if (textItem == null) {
                        return;
                    }
                    String queryWord = textItem.getTitle();
                    String queryMeaning = Util.findMeaning(queryWord, HomeFragment.this.dictionary);
                    String meaningText;
                    if (queryMeaning != null) {
                        meaningText = queryWord + " : " + queryMeaning;
                    } else {
                        List<String> meanings = Util.getSecondDetails(queryWord, HomeFragment.this.dictionary);
                        if (meanings.size() > 0) {
                            String s = Arrays.toString(meanings.toArray());
                            meaningText = queryWord + " : " + s.substring(1, s.length() - 1);
                        } else {
                            StringBuilder meaningBuilder = new StringBuilder();
                            // A limit of 3 splits on single whitespace characters into at most
                            // three parts, so "a b c d" gives "a", "b" and "c d". Empty parts
                            // produced by doubled spaces are skipped by the isEmpty check.
                            for (String part : queryWord.split("[\\s]", 3)) {
                                if (part != null) {
                                    part = part.trim();
                                    if (!part.isEmpty()) {
                                        Util.appendWordMeaning(part, 1, HomeFragment.this.dictionary, meaningBuilder, null, false, null);
                                    }
                                }
                            }
                            meaningText = meaningBuilder.toString();
                        }
                    }
                    // The text changes only when the result differs from the title. The refresh is
                    // posted through uiHandler because this code runs on a worker thread.
                    if (!textItem.getTitle().equals(meaningText)) {
                        textItem.setText(meaningText);
                        HomeFragment.this.uiHandler.post(new RefreshRunnable(HomeFragment.this));
                    }
                }
            }
        };
        new Thread(lookUpSavedWordTask).start();

        // Set up the search order list
        if (getActivity() != null) {
            // With "a34" off, the order list is hidden and the reference dropped, so turning "a34"
            // on later rebuilds it.
            if (!PreferenceStore.getBoolean(getActivity(), "a34", false)) {
                if (searchOrderList != null) {
                    searchOrderList.setVisibility(View.GONE);
                }
                searchOrderList = null;
            }
            else {
                // The list is built only once. Later calls only change its visibility.
                if (searchOrderList == null) {
                    searchOrderIndexes.clear();
                    String[] keyIndexes = null;
                    try {
                        // The default "0:1:2:3" gives four entries. Each entry must be a number
                        // within the bounds of AppConstants.getOrderIndexes(). The label is the
                        // second colon-separated field of that string resource, so a resource
                        // "x:Meaning" gives "Meaning".
                        String savedOrder = PreferenceStore.getString(getActivity(), "b57", "0:1:2:3");
                        if(savedOrder != null && !savedOrder.equals(""))
                        {
                            keyIndexes = savedOrder.split(":");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (keyIndexes != null) {
                        Collections.addAll(searchOrderIndexes, keyIndexes);
                        ArrayList<OrderEntry> savedLabels = new ArrayList<>();

                        int[] labelArrayIds = AppConstants.getOrderIndexes();

                        for (int i = 0; i < keyIndexes.length; i++) {
                            int index = Integer.parseInt(searchOrderIndexes.get(i));
                            String labelName = getString(labelArrayIds[index]).split(":")[1];
                            savedLabels.add(new OrderEntry(labelName, index));
                        }

                        searchOrderList = rootView.findViewById(R.id.searching_result_order_rv);
                        searchOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                        // The touch, item, change and drag listeners are all attached here.
                        // OrderDragListener.init runs before the listener is set on the list.
                        searchOrderList.addOnItemTouchListener(new OrderTouchListener(this));

                        orderAdapter = new OrderAdapter(savedLabels, getActivity(), new OrderItemListener(this));
                        orderAdapter.setChangeListener(new OrderChangeListener(this));

                        searchOrderList.setAdapter(orderAdapter);
                        OrderDragListener dragListener = new OrderDragListener(searchOrderList, orderAdapter);
                        dragListener.init();
                        searchOrderList.setOnDragListener(dragListener);
                    }
                }
                // The order list is visible only while isWordListEnabled is false, meaning the
                // adapter reports no top word.
                if (isWordListEnabled()) {
                    if (searchOrderList != null) {
                        searchOrderList.setVisibility(View.GONE);
                    }
                } else {
                    if (searchOrderList != null) {
                        searchOrderList.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Load the native ad
        wordAdapter.loadNativeAd("ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * clearCurrent runs before populateItems, which then clears the adapter's lists again.
     * onCreateView must have run first.
     */
    public final void reloadItems() {
        if (rootView == null) {
            return;
        }
        wordAdapter.clearCurrent();
        populateItems();
    }

    /**
     * Used to decide whether the order list is shown and whether lookUpSavedWordTask does its
     * work. It returns false when there is no adapter.
     */
    public final boolean isWordListEnabled() {
        if (this.wordAdapter == null) {
            return false;
        }
        return this.wordAdapter.hasTopWord();
    }

    /**
     * The payload goes to the word card (type 1001) for a partial rebind. The raw List type
     * accepts any element type.
     */
    public final void setSearchItems(List payload) {
        if (this.wordAdapter == null) {
            return;
        }
        this.wordAdapter.notifyTypeChangedWithPayload(1001, payload);
    }

    /**
     * Restores the word card from "k44" and "k45", the same keys populateItems reads. Either value
     * may be null if it was never stored.
     */
    public final void restoreSavedQuery() {
        if (rootView == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        wordAdapter.clearCurrent();
        wordAdapter.updateWordAndMeaning(PreferenceStore.getString(getActivity(), "k44", null), PreferenceStore.getString(getActivity(), "k45", null));
        wordAdapter.refreshFavorite(PreferenceStore.getString(getActivity(), "k44", null));
    }

    /**
     * Any exception is logged and ignored, including the NullPointerException thrown when there is
     * no adapter.
     */
    public final void pauseAds() {
        try {
            wordAdapter.pauseAdLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors here are swallowed silently, whereas pauseAds logs them.
     */
    public final void refreshPromos() {
        try {
            checkPromoFlags();
            wordAdapter.removeUpsellItem();
        } catch (Exception ignored) {
        }
    }

    /**
     * Triggers a dictionary search for the query.
     */
    public final void performSearch(String query) {
        if (dictionary == null || wordAdapter == null) {
            return;
        }
        if (getActivity() == null || this.rootView == null) {
            return;
        }
        // query must not be null. The search uses the trimmed text, and its latin flag is decided
        // from that trimmed text. The keyboard is always hidden, but suggestions are dismissed
        // only when the search box is not blank.
        String text = query.trim();
        if (getActivity() != null) {
            ((DictionaryActivity) getActivity()).hideKeyboard();
            if (!searchInput.getText().toString().trim().isEmpty()) {
                ((DictionaryActivity) getActivity()).dismissSuggestions();
            }
        }
        wordAdapter.startSearch(text, Util.hasLatinLetters(text, getActivity()));
    }

    /**
     * There are no null checks here, the text is not trimmed, and the caller supplies the latin
     * flag.
     */
    public final void searchWord(String newText, boolean latinText) {
        wordAdapter.startSearch(newText, latinText);
    }

    public final void loadNewQuestion() {
        wordAdapter.loadNewQuestion();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // super.onViewCreated is not called. The scroll listeners are attached once the view
        // exists.
        attachScrollListeners();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Throws if wordAdapter is null. updateSearchQuery calls this only after its rootView check.
     */
    public final String getLastQuery() {
        return wordAdapter.getCurrentWord();
    }

    /**
     * Loads the quote of the day from the database on the calling thread, without reading the "b2"
     * preference that populateItems uses.
     */
    public final OptionItem getFlagEntry() {
        return Util.loadQuoteOfTheDay(getActivity(), dictionary);
    }

    /**
     * True while the adapter holds a current entry.
     */
    public final boolean hasPendingSelection() {
        return wordAdapter.getCurrentEntry() != null;
    }

    public void onOptionClick(View v) {
        wordAdapter.onOptionClicked(v);
    }

    public final void submitAnswer() {
        wordAdapter.submitAnswer();
    }

    public final void fetchSavedWord() {
        wordAdapter.fetchWordOfDay();
    }

    /**
     * Same lookup as the FAB setup in onCreateView. "k77" falls back to
     * AppConstants.DEFAULT_FAB_SEARCH_ICON, and setFabIcon ignores the call while fab is null.
     */
    public final void updateFabFromPrefs() {
        try {
            boolean searchIcon = PreferenceStore.getBoolean(getActivity(), "k77", AppConstants.DEFAULT_FAB_SEARCH_ICON);
            setFabIcon(searchIcon);
        } catch (Exception ignored) {
        }
    }

}

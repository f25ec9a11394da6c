/*
 * Drives a RecyclerView that shows either a dictionary entry page or a set of home cards (word,
 * quote, quiz, upsell and scan rows), plus native ad rows. Adapter position 0 is a placeholder
 * row, so row i of `items` sits at adapter position i + 1. For an entry, `loadEntry` shows the
 * entry and loads its details on a worker thread. It then posts back to the main thread to add
 * sections and an ad, and a further thread saves the word to history. `addWords` must fill
 * `sourceItems` before `initializeCounts` runs. `initializeCounts` copies a limited view of
 * `sourceItems` into `items`, and `toggleMoreLess` and `toggleSection` later splice rows between
 * the two lists. Favorite changes arrive through a local broadcast receiver that the constructor
 * registers and `unregisterReceiver` removes.
 */
package adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcast;
import b6.EntryCallback;
import scroll.ScrollController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rey.material.widget.CompoundButton;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.BottomSheetActivity;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.SearchHistory;
import com.solrivo.android.main.utility.SessionManager;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.CustomFontTextView;
import com.tithi.android.japanese.R;
import model.AdItem;
import model.Choice;
import model.DerivedItem;
import model.ExampleItem;
import model.Item;
import model.ListItem;
import model.Question;
import model.HeaderItem;
import model.SettingsItem;
import model.TextItem;
import h5.ClickableMovementMethod;
import h5.ClickableWordSpan;
import ads.NativeAdListener;
import n5.NativeAdLoader;
import ads.AdManager;
import database.Database;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Row types are plain ints read from `Item.getType()`. The same int chooses the holder in
 * `onCreateViewHolder` and the bind branch in `onBindViewHolder`, so a new type needs a case in
 * both methods.
 */
public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set in the constructor to 4 dp converted to pixels. It is then passed to the word, meaning
     * and top/bottom holders for their inner vertical padding.
     */
    public int padding = 0;
    /**
     * Rows currently on screen, in order. Adapter position p shows `items.get(p - 1)`.
     */
    ArrayList items;
    /**
     * Full ordered list of section rows given to `addWords`. `items` shows a subset of it, and
     * expand or collapse copies rows back from here by matching them with `indexOf` and
     * `removeAll`.
     */
    ArrayList sourceItems;
    /**
     * Maps a row type to the number of rows of that type shown before a "Show More..." row. Only
     * the types listed in `initializeCounts` have an entry.
     */
    HashMap visibleCounts;
    /**
     * Maps a row type to how many rows of that type `sourceItems` holds, counted once in
     * `initializeCounts`.
     */
    HashMap totalCounts;
    Context context;
    EntryCallback callback;
    Handler handler;
    Database dictionary;
    /**
     * Passes word long-presses on to the hosting `BottomSheetActivity`. With any other context it
     * returns false, so the press is not consumed.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View v) {
            Context context = HomeAdapter.this.context;
            return context instanceof BottomSheetActivity && ((BottomSheetActivity) context).onWordLongClick(v);
        }
    };
    Settings settings;
    /**
     * Greeting text from `Util`, appended to card titles such as "Word of the " + period.
     * `periodInitial` is its first letter upper-cased and goes into the small circle label, for
     * example "W/" + initial.
     */
    String period;
    String periodInitial;
    /**
     * Read only when the placeholder holder is created. It must be set before the first layout
     * pass, because holders that already exist keep their height.
     */
    boolean headerHidden = false;
    /**
     * The entry the page is showing or loading. `loadEntry`'s posted result compares against it
     * and discards itself when the two differ. The favorite, history and word getters also read
     * from it.
     */
    TextItem currentEntry = null;
    FavoriteChangeReceiver favoriteReceiver;
    private boolean showDetails;
    private RecyclerView recyclerView;
    private ScrollController headerListener;
    private NativeAdLoader nativeAdLoader;
    /**
     * Shared tap handler for clickable words in every row. The tap text comes from the view's tag
     * if that is non-empty, otherwise from the `TextView`'s own text.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            try {
                Object tag = view.getTag();
                String text = tag == null ? null : tag.toString();

                if (text == null || text.isEmpty()) {
                    text = ((TextView) view).getText().toString();
                }

                // Both the tag and the text are empty, so there is nothing to search for.
                if (text == null || text.isEmpty()) return;

                text = text.trim();

                // The second argument to `startSearch` is true when `Util` judges the text a
                // phrase or the split-search setting is on. Any exception, such as a cast on a
                // view that is not a `TextView`, is printed and the tap is dropped.
                HomeAdapter.this.startSearch(text, Util.isPhrase(text, HomeAdapter.this.context) || Util.isSplitSearchEnabled(HomeAdapter.this.context));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Needs a non-null context. The dictionary and callback may be null, and the methods that use
     * them check for that first.
     */
    public HomeAdapter(Context context, Database dictionary, EntryCallback callback) {
        this.callback = callback;
        this.dictionary = dictionary;
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.settings = Settings.getInstance(context);
        Util.applyTheme(this.context);
        // The font is loaded here but not kept
        Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-LightItalic.ttf");

        this.padding = Util.dpToPx(context.getResources(), 4);
        this.period = Util.getTimeOfDayGreeting(this.context);
        // Requires a non-empty greeting, since `substring(0, 1)` throws on an empty string.
        this.periodInitial = period.substring(0, 1).toUpperCase();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sample.favorite.component.updated");
        // Creates one receiver per adapter and registers it for the favorite-update action. It
        // stays registered until `unregisterReceiver` is called.
        if (this.favoriteReceiver == null) this.favoriteReceiver = new FavoriteChangeReceiver();
        LocalBroadcast.getInstance(this.context).registerReceiver(favoriteReceiver, intentFilter);
    }

    public final HomeAdapter withDetails() {
        this.showDetails = true;
        return this;
    }

    /**
     * Only affects placeholder holders created after this call, because `onCreateViewHolder` sets
     * the zero height once.
     */
    public final void setHeaderHidden() {
        this.headerHidden = true;
    }


    public final HomeAdapter setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public final HomeAdapter setHeaderListener(ScrollController scrollController) {
        this.headerListener = scrollController;
        return this;
    }

    /**
     * `loadEntry`'s main-thread step only adds sections when this same object is still current.
     * Call this with the entry before or just after `loadEntry`, or its results are thrown away.
     */
    public final void setCurrentEntry(TextItem currentEntry) {
        this.currentEntry = currentEntry;
    }

    public final void clearCurrent() {
        currentEntry = null;
    }

    public final TextItem getCurrentEntry() {
        return currentEntry;
    }

    public final View.OnLongClickListener getLongClickListener() {
        return this.longClickListener;
    }

    /**
     * Takes an index into `items`, not an adapter position. Out of range or a non-Item element
     * gives null instead of an exception.
     */
    public final Item getItemAt(int position) {
        try {
            return (Item) this.items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Marks the first type 1001 card as favorite or not. It then posts a payload refresh to the
     * main thread for every 1001 card and every type 4 meaning header. The post lets this run from
     * worker threads, as `refreshFavorite` does.
     */
    final void updateFavoriteState(boolean favorite) {
        int index = this.indexOfType(1001);
        if (index != -1) {
            Item item = this.getItemAt(index);
            // The cast to `TextItem` fails for a card that is only a `ListItem`. That failure is
            // printed and the UI refresh below still runs.
            if (item != null) {
                try {
                    ((TextItem) item).setFavorite(favorite);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The payload is an `ArrayList` holding 1. The partial bind matches it through
                    // `toString()` equal to "[1]" and only recolors the favorite icon instead of
                    // rebinding the row.
                    ArrayList<Integer> payload = new ArrayList<>();
                    payload.add(1);
                    HomeAdapter.this.notifyTypeChangedWithPayload(1001, payload);
                    HomeAdapter.this.notifyTypeChangedWithPayload(4, payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A hidden ad row also gets zero width and height so it takes no space.
     */
    private void setItemVisibility(RecyclerView.ViewHolder adViewHolder, int visibility) {
        adViewHolder.itemView.setVisibility(visibility);
        // Assumes the holder's item view is laid out by a RecyclerView, so its params are
        // `RecyclerView.LayoutParams`.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) adViewHolder.itemView.getLayoutParams();
        if (visibility == View.VISIBLE) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = 0;
            layoutParams.width = 0;
        }

        adViewHolder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Starts an entry page. It resets the callback, empties both lists and, when the entry has
     * text or a word, shows it alone while the details load on a worker thread. `query` is used
     * only to report a miss through `onNotFound`.
     */
    final void loadEntry(final TextItem entry, String query) {
        if (callback != null) this.callback.onReset();

        if (items != null) this.items.clear();
        if (sourceItems != null) this.sourceItems.clear();

        // Tells the RecyclerView about the cleared lists before anything is added back, so stale
        // rows are not bound against the new content.
        this.notifyDataSetChanged();

        // An entry with neither text nor word counts as not found, as does a null entry.
        if (entry != null && (entry.getText() != null || entry.getWord() != null)) {

            if (this.items == null) this.items = new ArrayList();

            this.items.add(entry);
            this.notifyDataSetChanged();

            // Loading details touches the dictionary, so it runs off the main thread. Only the
            // adapter mutations are posted back through `handler`.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    final Map details = Util.loadWordDetails(entry, dictionary, settings);
                    HomeAdapter.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // A search that came after this one owns the list now
                            if (entry != currentEntry) return;
                            // The `Util` helper is given this adapter to add the detail sections
                            // in the user's saved order. Only after that does the ad request run,
                            // so the ad placement can find section rows.
                            Util.addSectionsInSavedOrder(details, HomeAdapter.this, context);
                            // On the first call this creates the loader. Later entries reuse the
                            // same loader and call `reload`.
                            HomeAdapter.this.loadNativeAd("ca-app-pub-0000000000000000/0000000000");
                            (new Thread(new Runnable() {
                                @Override
                                public final void run() {
                                    try {
                                        // History saving runs on yet another worker thread.
                                        // `saveCurrentToHistory` returns -1 when there is no
                                        // current entry or word, and then `onEntryLoaded` is not
                                        // fired.
                                        int index = HomeAdapter.this.saveCurrentToHistory();
                                        if (index == -1) return;

                                        if (callback != null) {
                                            HomeAdapter.this.callback.onEntryLoaded();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            })).start();
                        }
                    });
                }
            }).start();
        } else {
            // Reports the miss with the original query string, which may be null, as in
            // `clearSelection`.
            if (callback != null) callback.onNotFound(query);
        }
    }

    /**
     * Drops the current entry's selection and rebuilds its whole page through `loadEntry`. The
     * entry is passed as itself, so it stays current.
     */
    public final void clearSelection() {
        if (currentEntry == null) return;

        this.currentEntry.setSelection(null);
        this.loadEntry(currentEntry, null);
    }

    /**
     * Called by the broadcast receiver with the word whose favorite flag changed. Words are
     * compared without case, and any exception, such as a null word, is printed and ignored.
     */
    public final void onFavoriteChanged(String word, boolean favorite) {
        try {
            // Current entry
            if (this.currentEntry != null) {
                if (this.currentEntry.getWord().equalsIgnoreCase(word)) {
                    this.currentEntry.setFavorite(favorite);
                }
            }

            boolean matchesTopWord = false;
            if (this.hasTopWord()) {
                // When a home card heads the list, the word saved under preference key "k44" is
                // also a match. `fetchWordOfDay` reads the same key as the word.
                matchesTopWord = word.equalsIgnoreCase(PreferenceStore.getString(this.context, "k44", null));
            }

            // With no current entry `getCurrentWord()` is null. Unless the top word matched, the
            // resulting exception goes to the catch and nothing is refreshed.
            boolean matches = matchesTopWord || this.getCurrentWord().equalsIgnoreCase(word);
            if (matches) {
                this.updateFavoriteState(favorite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * `addItem` and `insertItem` only change the list. Callers must send the matching notify call
     * themselves.
     */
    public final void addItem(Item item) {
        if (items == null) this.items = new ArrayList();

        this.items.add(item);
    }

    public final void insertItem(Item item, int index) {
        if (this.items == null) this.items = new ArrayList();

        this.items.add(index, item);
    }

    /**
     * Fills only `sourceItems`. Rows reach the screen when `initializeCounts` later copies a
     * limited view into `items`.
     */
    public final void addWords(List words) {
        if (this.items == null) this.items = new ArrayList();

        if (this.sourceItems == null) this.sourceItems = new ArrayList();

        // A null list is ignored, but both lists are still created first, so `initializeCounts`
        // can run on empty lists.
        if (words == null) return;

        this.sourceItems.addAll(words);

    }

    private void setTitles(String title, String circle, TextView titleView, TextView circleView) {
        titleView.setText(title);
        circleView.setText(circle);
    }

    /**
     * Returns the first type 1004 row, or null. `items` must be non-null.
     */
    public final SettingsItem getQuizItem() {
        for (int i = 0; i < this.items.size(); ++i) {
            if (((Item) this.items.get(i)).getType() == 1004) {
                return (SettingsItem) this.items.get(i);
            }
        }

        return null;
    }

    /**
     * Needs a quiz row in the list. The answered flag is set before the worker thread starts, so a
     * second submit returns at once.
     */
    public final void submitAnswer() {
        final SettingsItem quiz = this.getQuizItem();
        if (quiz.isAnswered()) return;

        quiz.markAnswered();
        // The choices are read before the thread starts. `fillQuestionDetails` then supplies the
        // answer indexes that are checked against these choices.
        final List choices = quiz.getQuestion().getChoices();

        (new Thread(new Runnable() {
            @Override
            public final void run() {
                Util.fillQuestionDetails(quiz.getQuestion(), Util.openDatabase(context));
                int[] answers = quiz.getQuestion().getAnswers();
                boolean correct = HomeAdapter.this.check(answers, choices);
                if (correct) {
                    // A correct answer adds one to the counter under "k81". The quiz card shows
                    // this counter as the score.
                    PreferenceStore.putInt(context, "k81", PreferenceStore.getInt(context, "k81", 0) + 1);
                    Util.showToastOnMainThread(HomeAdapter.this.context, "Answer is correct");
                } else {
                    Util.showToastOnMainThread(HomeAdapter.this.context, "Answer is wrong");
                }

                // Rebinds the quiz card on the main thread so the answer icons appear now that it
                // is marked answered.
                HomeAdapter.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        HomeAdapter.this.notifyTypeChanged(1004);
                    }
                });
            }
        })).start();
    }

    /**
     * Unlike `loadEntry`, this leaves the callback and `currentEntry` untouched.
     */
    public final void clearLists() {
        if (this.items != null) this.items.clear();

        if (this.sourceItems != null) this.sourceItems.clear();

        this.notifyDataSetChanged();
    }

    /**
     * True when the first row's type is 1000 or above, that is, a home card rather than an entry
     * page. `loadNativeAd` uses this to choose where to insert an ad.
     */
    public final boolean hasTopWord() {
        if (this.items == null || this.items.size() == 0) {
            return false;
        } else {
            return ((Item) this.items.get(0)).getType() >= 1000;
        }
    }

    /**
     * Removes the favorite receiver and sets the field to null, so a second call only repeats the
     * loader `destroy`.
     */
    public final void unregisterReceiver() {
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }


        try {
            if (this.favoriteReceiver != null) {
                LocalBroadcast.getInstance(this.context).unregisterReceiver(this.favoriteReceiver);
                favoriteReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the per-type show limits and totals, then fills `items` from all of `sourceItems`. It
     * requires `addWords` to have run first and `items` to be non-null. Afterwards row 0 must be
     * the entry as a `TextItem`, because the background step appends to it.
     */
    public final void initializeCounts() {
        int[] types = new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 21};
        this.visibleCounts = new HashMap();
        this.totalCounts = new HashMap();

        int index;
        for (int i = 0; i < types.length; ++i) {
            // Each of the eleven listed types gets its limit from `Settings`. Types outside this
            // list get no limit entry, and `buildVisibleItems` then shows all their rows.
            HashMap counts = this.visibleCounts;
            Integer key = types[i];
            int type = types[i];
            int limit;
            if (type == 18) {
                limit = this.settings.exampleLimit4;
            } else if (type == 19) {
                limit = 4;
            } else if (type == 15) {
                limit = this.settings.exampleLimit1;
            } else if (type == 16) {
                limit = this.settings.exampleLimit2;
            } else if (type == 17) {
                limit = this.settings.exampleLimit3;
            } else if (type == 10) {
                limit = this.settings.meaningLimit1;
            } else if (type == 11) {
                limit = this.settings.meaningLimit2;
            } else if (type == 12) {
                limit = this.settings.meaningLimit3;
            } else if (type == 13) {
                limit = this.settings.meaningLimit4;
            } else if (type == 14) {
                limit = this.settings.meaningLimit5;
            } else if (type == 20) {
                limit = this.settings.meaningLimit6;
            } else if (type == 21) {
                limit = this.settings.meaningLimit7;
            } else {
                limit = 5;
            }

            counts.put(key, limit);
        }

        // Counts every row of each type across the whole source. For example, seven type-15
        // examples give totalCounts[15] = 7.
        for (index = 0; index < this.sourceItems.size(); ++index) {
            int value = 0;
            if (this.totalCounts.get(((Item) this.sourceItems.get(index)).getType()) != null) {
                value = (Integer) this.totalCounts.get(((Item) this.sourceItems.get(index)).getType());
            }

            Integer key = ((Item) this.sourceItems.get(index)).getType();
            this.totalCounts.put(key, value + 1);
        }

        index = this.sourceItems.size();
        // The list is not cleared first, so rows already in `items`, such as the entry itself,
        // stay ahead of the sections.
        this.items.addAll(this.buildVisibleItems(0, index));
        this.notifyDataSetChanged();

        // Adds meanings from other apps to the header entry in the background
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Meanings from other apps are appended to the entry at row 0 off the main
                    // thread. Only the meaning header (type 4) is then rebound on the main thread.
                    Util.appendMeaningsFromOtherApps(context, (TextItem) HomeAdapter.this.items.get(0));
                    HomeAdapter.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                HomeAdapter.this.notifyTypeChanged(4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })).start();
    }

    /**
     * Copies source rows in [from, to) into a new list. Each limited type's rows are assumed to
     * sit together, starting at the first one met. The run length comes from `totalCounts`, which
     * covers the whole source, even when the range is one section.
     */
    private List<Item> buildVisibleItems(int from, int to) {
        ArrayList result = new ArrayList();

        for (int index = from; index < to; ++index) {
            Item item = (Item) this.sourceItems.get(index);
            // Types without a limit are copied row by row.
            if (this.visibleCounts.get(item.getType()) == null) {
                result.add(item);
            } else if ((Integer) this.visibleCounts.get(item.getType()) >= (Integer) this.totalCounts.get(item.getType())) {
                result.addAll(this.sourceItems.subList(index, index + (Integer) this.totalCounts.get(item.getType())));
                index += (Integer) this.totalCounts.get(item.getType()) - 1;
            } else if ((Integer) this.visibleCounts.get(item.getType()) < (Integer) this.totalCounts.get(item.getType())) {
                try {
                    // For example, with rows of type 15 at 5 to 11 (total 7) and limit 3, rows 5,
                    // 6 and 7 are copied. A "Show More..." row of type 6 is added and the index
                    // jumps to 11. A `subList` past the end throws, is printed, and that run adds
                    // nothing.
                    result.addAll(this.sourceItems.subList(index, index + (Integer) this.visibleCounts.get(item.getType())));
                    index += (Integer) this.totalCounts.get(item.getType()) - 1;
                    ListItem showMore = new ListItem(6, "Show More...");
                    result.add(showMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public final String getCurrentTitle() {
        return this.currentEntry == null ? null : this.currentEntry.getTitle();
    }

    /**
     * Prefers the entry's text and falls back to its word. This is the key used for favorites and
     * history.
     */
    public final String getCurrentWord() {
        if (this.currentEntry == null) {
            return null;
        } else {
            return this.currentEntry.getText() != null ? this.currentEntry.getText() : this.currentEntry.getWord();
        }
    }

    /**
     * Gold marks a favorite. Otherwise the icon takes a theme color resolved through
     * `Util.getThemeColorId`.
     */
    private void setIconColor(boolean highlighted, ImageView imageView) {
        if (highlighted) {
            Util.setTintFromResource(this.context, imageView, R.color.gold);
        } else {
            Util.setTintFromResource(this.context, imageView, Util.getThemeColorId(this.context, 9));
        }

    }

    /**
     * An empty or null list hides both the label and its title. Otherwise the list's `toString`
     * form, such as "[quick, fast]", becomes clickable text.
     */
    private void bindTagList(TextView valueView, TextView titleView, List<String> list, String prefix) {
        if (list == null || list.size() == 0) {
            valueView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            Util.setClickableText(valueView, list.toString(), this.clickListener, this.longClickListener, this.handler);
        }
    }

    /**
     * Fills the word, quote and history cards. Title goes to the top text and text to the lower
     * text, which is hidden when the text is null. Type 1003 becomes the quote card and 1001 the
     * word card. Any other type, which is 1007 from `onBindViewHolder`, becomes the history card.
     */
    private void bindDailyItem(WordViewHolder wordViewHolder, ListItem listItem) {
        wordViewHolder.englishText.setText(listItem.getTitle());
        wordViewHolder.banglaText.setText(listItem.getText());
        if (listItem.getText() == null) {
            wordViewHolder.banglaText.setVisibility(View.GONE);
        } else {
            wordViewHolder.banglaText.setVisibility(View.VISIBLE);
        }
        wordViewHolder.circularImage.setImageDrawable(Util.getHeaderDrawable(this.context));
        if (listItem.getType() == 1003) {

            setTitles("Quote of the " + period, "Q/" + periodInitial, wordViewHolder.titleView, wordViewHolder.circleText);

        } else if (listItem.getType() == 1001) {
            setTitles("Word of the " + period, "W/" + periodInitial, wordViewHolder.titleView, wordViewHolder.circleText);
        }
        else {
            // The history card hides its bottom panel and skips the favorite icon. That panel
            // exists only on `WordCardViewHolder`, the holder created for types 1003 and 1007.
            setTitles("History of the " + period, "H/" + periodInitial, wordViewHolder.titleView, wordViewHolder.circleText);
            wordViewHolder.bottomPanel.setVisibility(View.GONE);
            return;
        }
        // Quote and word cards must be `TextItem`s here to read their favorite flag.
        setIconColor(((TextItem) listItem).isFavorite(), wordViewHolder.favoriteIcon);

    }

    public final void addEntry(TextItem entry) {
        if (this.items == null) this.items = new ArrayList();

        this.items.add(entry);
        this.notifyDataSetChanged();
    }


    /**
     * Can be called from any thread. Only the posted runnable changes the word card, setting its
     * title to the word and its text to the meaning, as `bindDailyItem` reads them.
     */
    public final void updateWordAndMeaning(final String word, final String meaning) {
        // The shared items list is read and changed on the UI thread only
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                ListItem wordItem = (ListItem) findItemByType(1001);
                if (wordItem == null) return;

                wordItem.setText(meaning);
                wordItem.setTitle(word);
                // The rebind is posted as a second message, so it runs after the card has been
                // updated.
                HomeAdapter.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        HomeAdapter.this.notifyTypeChanged(1001);
                    }
                });
            }
        });
    }

    /**
     * Takes an index into `items`, which is the position tag stored by `onBindViewHolder`. It
     * turns a type 6 row ("Show More...") into type 7 ("Show Less...") by inserting the hidden
     * rows of the group above it, and the reverse for type 7.
     */
    public final void toggleMoreLess(int position) {
        Item item;
        try {
            item = (Item) this.items.get(position);
        } catch (Exception e) {
            return;
        }

        if (item.getType() == 6) {
            // The row just above the toggle is the last shown row of its group. Its index in
            // `sourceItems` locates the hidden rows that follow it.
            Item previous = (Item) this.items.get(position - 1);
            int sourceIndex = this.sourceItems.indexOf(previous);
            int start = sourceIndex + 1;
            // Inserts total − limit rows taken right after that source row. For example, with
            // total 7 and limit 3 and the last shown row at source index 7, `subList(8, 12)` adds
            // four rows before the toggle.
            this.items.addAll(position, this.sourceItems.subList(start,
                    (Integer) this.totalCounts.get(previous.getType()) + start
                            - (Integer) this.visibleCounts.get(previous.getType())));
            ((ListItem) item).update(7, "Show Less...");
            int next = position + 1;
            // Adds one to the position to allow for the placeholder row at adapter position 0.
            this.notifyItemRangeInserted(next, (Integer) this.totalCounts.get(previous.getType())
                    - (Integer) this.visibleCounts.get(previous.getType()));

            // Rebinds every row after the inserted block so each holder's stored position tag
            // matches its new index.
            for (int index = (Integer) this.totalCounts.get(previous.getType()) + next
                    - (Integer) this.visibleCounts.get(previous.getType()); index < this.items.size(); ++index) {
                this.notifyItemChanged(index);
            }
            return;
        }
        // For "Show Less..." the row above the toggle is the group's last row. The extra rows are
        // the total − limit source rows ending at it.
        if (item.getType() == 7) {
            Item previous = (Item) this.items.get(position - 1);
            int sourceIndex = this.sourceItems.indexOf(previous);
            // `first` is where the removed block begins in `items`. For example, a toggle at 20
            // with four extra rows gives `first` = 16, and the toggle moves to 16.
            int first = position - ((Integer) this.totalCounts.get(previous.getType())
                    - (Integer) this.visibleCounts.get(previous.getType()));
            int end = sourceIndex + 1;
            // Rows are removed by equality, not by position, so rows that compare equal elsewhere
            // in `items` would also go.
            this.items.removeAll(this.sourceItems.subList(end - ((Integer) this.totalCounts.get(previous.getType())
                    - (Integer) this.visibleCounts.get(previous.getType())), end));
            ((ListItem) item).update(6, "Show More...");
            this.notifyItemRangeRemoved(first + 1, (Integer) this.totalCounts.get(previous.getType())
                    - (Integer) this.visibleCounts.get(previous.getType()));

            // Rebinds from the removed block onward to refresh the position tags.
            while (first < this.items.size()) {
                this.notifyItemChanged(first + 1);
                ++first;
            }
        }

    }

    /**
     * Does nothing when ads are disabled or this ad slot is off. The first call builds the loader
     * and its listener, and later calls only reload it. Every loaded ad therefore comes through
     * the same `onAdLoaded` below.
     */
    public final void loadNativeAd(String adId) {
        if (context == null) {
            return;
        }
        if (!Util.canShowAds(context)) {
            return;
        }
        if (!Util.isAdSlotEnabled(context, 1)) {
            return;
        }
        if (nativeAdLoader == null) {
            nativeAdLoader = new NativeAdLoader(context, adId, new NativeAdListener() {
                @Override
                public final void onAdLoaded(Object loaded) {
                    if (HomeAdapter.this.items == null)
                        HomeAdapter.this.items = new ArrayList();
                    HomeAdapter adapter = HomeAdapter.this;
                    NativeAdLoader loader = adapter.nativeAdLoader;
                    if (adapter.context == null) {
                        return;
                    }
                    if (adapter.items == null) {
                        return;
                    }
                    if (loader == null) {
                        return;
                    }

                    // An existing ad row (type 23, 22 or 1008) is refilled in place instead of a
                    // second one being added. Only type 22 rows are told to rebind.
                    Item existingAd = null;
                    for (Object object : adapter.items) {
                        Item entry = (Item) object;
                        if (entry != null && (entry.getType() == 23 || entry.getType() == 22 || entry.getType() == 1008)) {
                            existingAd = entry;
                            break;
                        }
                    }

                    Object ad = loader.getAd();
                    boolean updated = false;
                    if (existingAd != null) {
                        AdItem adItem = (AdItem) existingAd;
                        if (ad != null) {
                            adItem.setAd(ad);
                            adapter.notifyTypeChanged(22);
                            updated = true;
                        }
                    }

                    // Past here no ad row exists. Entry pages and home lists place the new ad
                    // differently.
                    if (updated) return;

                    // Entry page: a non-empty list whose first row is not a home card.
                    if (!(adapter.items == null || adapter.items.size() == 0) && !adapter.hasTopWord()) {
                        Object nextAd = loader.getAd();
                        if (nextAd != null && adapter.items != null) {
                            AdItem adItem = new AdItem(nextAd);
                            // Used when there is no type 19 row and no row of type 0 to 3, giving
                            // `insertAt` 4.
                            int anchor = 3;
                            try {
                                // A type 19 row (derived words) takes precedence, and the ad goes
                                // right after it.
                                int derivedIndex = adapter.indexOfType(19);
                                if (derivedIndex == -1) {
                                    // Otherwise scans from the end for the last row of type 0 to
                                    // 3, the section headers built from the master header layout.
                                    // `anchor` is set one above it so the ad lands just before
                                    // that header. For example, headers at 2 and 8 give anchor 7
                                    // and `insertAt` 8.
                                    for (int index = adapter.items.size() - 1; index >= 0; --index) {
                                        if (((Item) adapter.items.get(index)).getType() == 2
                                                || ((Item) adapter.items.get(index)).getType() == 3
                                                || ((Item) adapter.items.get(index)).getType() == 1
                                                || ((Item) adapter.items.get(index)).getType() == 0) {
                                            anchor = index - 1;
                                            break;
                                        }
                                    }
                                } else {
                                    anchor = derivedIndex;
                                }
                            } catch (Exception e) {
                                // An error sends `anchor` to 500, so the ad is appended unless the
                                // list has over 500 rows.
                                anchor = 500;
                            }

                            // Positions past the end fall back to appending.
                            int insertAt = anchor + 1;
                            if (insertAt <= adapter.items.size()) {
                                adapter.insertItem(adItem, insertAt);
                            } else {
                                adapter.addItem(adItem);
                            }

                            // Looks up where the ad landed and adds one for the placeholder row.
                            adapter.notifyItemInserted(adapter.items.indexOf(adItem) + 1);
                        }

                        return;
                    }

                    // Home list: the ad goes after the first card, or first when the list is
                    // empty.
                    int insertAt = 0;
                    if (adapter.items.size() != 0) {
                        insertAt = 1;
                    }

                    if (insertAt == -1) return;

                    Object nextAd = loader.getAd();
                    if (nextAd != null) {
                        adapter.insertItem(new AdItem(nextAd), insertAt);
                        adapter.notifyItemInserted(insertAt + 1);
                    }
                }

                @Override
                public final void onAdFailed() {
                }

                @Override
                public final void onAdClicked() {
                }
            });
        } else {
            // Reload on an existing loader, so the listener above handles the new ad.
            nativeAdLoader.reload();
        }
    }

    /**
     * `view` is one option row. Its first `CompoundButton` child is kept in step with the choice.
     * Rows 1 to 4 map to choices 0 to 3, and an answered quiz refuses changes with a toast.
     */
    public final void onOptionClicked(View view) {
        SettingsItem quiz = this.getQuizItem();
        if (quiz.isAnswered()) {
            Util.showToast(this.context, "Sorry you already tried this question", Toast.LENGTH_LONG);
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        CompoundButton compoundButton = null;

        // The button may be missing. `toggleOption` then changes only the model.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof CompoundButton) {
                compoundButton = (CompoundButton) viewGroup.getChildAt(i);
                break;
            }
        }

        switch (view.getId()) {
            case R.id.mcq_linear1:
                this.toggleOption(0, quiz.getQuestion(), compoundButton);
                break;
            case R.id.mcq_linear2:
                this.toggleOption(1, quiz.getQuestion(), compoundButton);
                break;
            case R.id.mcq_linear3:
                this.toggleOption(2, quiz.getQuestion(), compoundButton);
                break;
            case R.id.mcq_linear4:
                this.toggleOption(3, quiz.getQuestion(), compoundButton);
                break;
            default:
                break;
        }
    }

    /**
     * Same task as the bind-time load, but with the flag set to true.
     */
    public final void loadNewQuestion() {
        (new Thread(new QuizLoadTask(this, true))).start();
    }

    /**
     * Rebinds every row of the given type, adding one to each index for the placeholder.
     * Exceptions from notify calls, such as during a layout pass, are swallowed.
     */
    public final void notifyTypeChanged(int type) {
        if (this.items == null) {
            return;
        }
        for (int index = 0; index < this.items.size(); ++index) {
            if (((Item) this.items.get(index)).getType() == type) {
                try {
                    this.notifyItemChanged(index + 1);
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Like `notifyTypeChanged`, but the payload routes the rebind to the partial
     * `onBindViewHolder` overload.
     */
    public final void notifyTypeChangedWithPayload(int type, List<Integer> payload) {
        if (this.items == null) return;

        for (int index = 0; index < this.items.size(); ++index) {
            if (((Item) this.items.get(index)).getType() == type) {
                try {
                    this.notifyItemChanged(index + 1, payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the first row of that type, in list order.
     */
    public final Item findItemByType(int type) {
        if (this.items == null) return null;

        for (int index = 0; index < this.items.size(); ++index) {
            if (((Item) this.items.get(index)).getType() == type) {
                return (Item) this.items.get(index);
            }
        }

        return null;
    }

    /**
     * Returns an index into `items`, or -1 when none is found or the scan throws. Add one to get
     * the adapter position.
     */
    public final int indexOfType(int type) {
        if (this.items == null) {
            return -1;
        } else {
            try {
                for (int index = 0; index < this.items.size(); ++index) {
                    if (((Item) this.items.get(index)).getType() == type) {
                        return index;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return -1;
        }
    }

    /**
     * Type 1002 is the row built from the remove-ads layout.
     */
    public final void removeUpsellItem() {
        int index = indexOfType(1002);
        if (index != -1) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Counts the placeholder at position 0. Up to 12 items also get a trailing placeholder at size
     * + 1, so 5 items give 7 positions while 13 items give 14.
     */
    @Override
    public final int getItemCount() {
        if (this.items == null) return 0;

        if (items.size() > 12) {
            return items.size() + 1;
        }
        return items.size() + 2;
    }

    /**
     * The leading and trailing placeholders both report type -1 and are built as
     * `HeaderPlaceholderViewHolder`s.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position == 0 || position == items.size() + 1) {
            return -1;
        }
        return ((Item) this.items.get(position - 1)).getType();
    }

    public final void pauseAdLoader() {
        if (this.nativeAdLoader == null) return;

        try {
            this.nativeAdLoader.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the word and meaning saved under "k44" and "k45" and hands them to `fetchWord`.
     */
    public final void fetchWordOfDay() {
        String word = PreferenceStore.getString(context, "k44", null);
        String meaning = PreferenceStore.getString(context, "k45", null);
        fetchWord(word, meaning);
    }

    /**
     * Needs a context and a dictionary, and at least one of word or meaning. The lookup runs on a
     * worker thread.
     */
    public final void fetchWord(String word, String meaning) {
        if (context == null) return;
        if (dictionary == null) return;
        if (word == null && meaning == null) return;

        (new Thread(new FetchWordTask(this, word, meaning))).start();
    }

    /**
     * Flips one choice's selection and mirrors it on the checkbox when one was found.
     */
    public final void toggleOption(int index, Question question, CompoundButton button) {
        Choice choice = (Choice) question.getChoices().get(index);
        choice.setSelected(!choice.isSelected());
        if (button != null) {
            button.setChecked(choice.isSelected());
        }

    }

    /**
     * Each search gets its own thread at the highest priority. Nothing cancels an earlier one, so
     * results are applied in the order the tasks deliver them.
     */
    public final void startSearch(String text, boolean wordFirst) {
        Thread thread = new Thread(new SearchTask(this, text, wordFirst));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Runs the query left pending in the session, if any, with the second argument true.
     */
    public final void searchFromVoice() {
        if (SessionManager.getInstance().hasPendingQuery()) {
            this.startSearch(SessionManager.getInstance().getPendingQuery(), true);
        }

        // The pending query is cleared whether or not a search started, so it runs at most once.
        SessionManager.getInstance().clearPendingQuery();
    }

    /**
     * Uses the current word, or else the "k44" word when the current one is null or blank. Without
     * a dictionary or a usable word it does nothing.
     */
    public final void refreshCurrentFavorite() {
        if (this.dictionary == null) return;

        String word = getCurrentWord();
        if (word == null || word.trim().isEmpty()) {
            word = PreferenceStore.getString(this.context, "k44", null);
        }

        if (word == null || word.trim().isEmpty()) return;

        this.refreshFavorite(word);
    }

    /**
     * The dictionary check runs off the main thread. The result goes to the current entry and to
     * `updateFavoriteState`, which posts the icon refresh.
     */
    public final void refreshFavorite(final String word) {
        if (this.dictionary == null) return;

        (new Thread(new Runnable() {
            @Override
            public final void run() {
                // `Util.existsInLwp` decides the favorite flag for the word.
                boolean favorite = Util.existsInLwp(word, dictionary);
                if (currentEntry != null) currentEntry.setFavorite(favorite);

                HomeAdapter.this.updateFavoriteState(favorite);
            }
        })).start();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter position 0 is the header placeholder
        position = position - 1;
        // The item view's tag holds the index into `items`. The more/less and section click
        // listeners read it back.
        holder.itemView.setTag(position);
        // Placeholders have nothing to bind, and they sit outside `items`.
        if (holder instanceof HeaderPlaceholderViewHolder)
            return;

        Item item = (Item) this.items.get(position);
        int type = item.getType();

        // Types 1008 and 22 skip to the ad binding at the end.
        if (type != 1008 && type != 22) {
            // Types 1011 to 1016 and 1000, 1002, 1005, 1006, 1010 and 1031 skip to the plain-text
            // binding near the end. Their holders are `InstantScanViewHolder`s or subclasses of
            // it.
            if ((type < 1011 || type > 1016) && type != 1006 && type != 1000 && type != 1010 && type != 1005 && type != 1002 && type != 1031) {
                if (type == 1001) {
                    WordViewHolder wordViewHolder = (WordViewHolder) holder;
                    this.bindDailyItem(wordViewHolder, (ListItem) item);
                    setAdsVisibility(wordViewHolder);
                    return;
                }
                // Types 1003 and 1007 fall through to the card binding near the end.
                if (type != 1003 && type != 1007) {
                    if (type == 1004) {
                        QuizViewHolder quizHolder = (QuizViewHolder) holder;
                        SettingsItem quiz = (SettingsItem) item;
                        // With no question yet, a load task starts and the card stays as it is
                        // until a later rebind.
                        if (quiz.getQuestion() == null) {
                            (new Thread(new QuizLoadTask(this, false))).start();
                        } else {
                            quizHolder.circularImage.setImageDrawable(Util.getHeaderDrawable(this.context));
                            this.setTitles("MCQ of the " + period, "M/" + periodInitial, quizHolder.titleView, quizHolder.circleText);
                            Question question = quiz.getQuestion();
                            List<Choice> choices = question.getChoices();
                            View[] icons = quizHolder.optionIcons;
                            CompoundButton[] checks = quizHolder.optionChecks;
                            TextView[] texts = quizHolder.optionTexts;

                            int index;
                            // The layout has exactly four option slots, so the question needs at
                            // least four choices. Answer icons are hidden first so a recycled
                            // holder shows none.
                            for (index = 0; index < 4; ++index) {
                                icons[index].setVisibility(View.GONE);
                                checks[index].setChecked(choices.get(index).isSelected());
                                texts[index].setText(choices.get(index).getText());
                            }

                            // The score is the correct-answer counter that `submitAnswer`
                            // increments.
                            quizHolder.scoreView.setText("" + PreferenceStore.getInt(this.context, "k81", 0));
                            quizHolder.questionView.setText(question.getText());
                            // After submission, the icon at each answer index is shown. Answer
                            // indexes must be 0 to 3.
                            if (quiz.isAnswered()) {
                                int[] answers = question.getAnswers();
                                icons = quizHolder.optionIcons;

                                for (index = 0; index < answers.length; ++index) {
                                    icons[answers[index]].setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        return;
                    }
                    if (type == 4) {
                        MeaningViewHolder meaningHolder = (MeaningViewHolder) holder;
                        TextItem entry = (TextItem) item;
                        // The word goes on top. The lower text is the entry's text when the word
                        // equals its title, and the title otherwise.
                        if (entry.getWord() != null) {
                            meaningHolder.englishText.setText(entry.getWord());
                            if (entry.getWord().equals(entry.getTitle())) {
                                Util.setClickableText(meaningHolder.banglaText, entry.getText(), this.clickListener, this.longClickListener, this.handler);
                            } else {
                                Util.setClickableText(meaningHolder.banglaText, entry.getTitle(), this.clickListener, this.longClickListener, this.handler);
                            }
                        }

                        if (entry.getPronunciation() != null) {
                            meaningHolder.pronunciationText.setVisibility(View.VISIBLE);
                            meaningHolder.pronunciationText.setText(entry.getPronunciation());
                        } else {
                            meaningHolder.pronunciationText.setVisibility(View.GONE);
                        }

                        if (entry.getOtherMeaning() != null) {
                            meaningHolder.otherAppsText.setVisibility(View.VISIBLE);
                            Util.setClickableText(meaningHolder.otherAppsText, entry.getOtherMeaning(), this.clickListener, this.longClickListener, this.handler);
                            meaningHolder.otherAppsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.otherMeaningTextSize);
                        } else {
                            meaningHolder.otherAppsText.setVisibility(View.GONE);
                        }

                        this.setIconColor(entry.isFavorite(), meaningHolder.meaningFavoriteIcon);
                        // `SessionManager` sets the back and forward buttons for its history. New
                        // listeners are attached on each bind.
                        SessionManager.getInstance().updateNavigation(meaningHolder.backButton, meaningHolder.forwardButton);
                        meaningHolder.backButton.setOnClickListener(new BackClickListener(this));
                        meaningHolder.forwardButton.setOnClickListener(new ForwardClickListener(this));
                        return;
                    }
                    // "Show More..." and "Show Less..." rows take their label from `ListItem`
                    // text. Their click handler was attached in `onCreateViewHolder`.
                    if (type == 6 || type == 7) {
                        EnglishViewHolder moreLessHolder = (EnglishViewHolder) holder;
                        ListItem toggleTitle = (ListItem) item;
                        moreLessHolder.englishText.setText(toggleTitle.getText());
                        moreLessHolder.englishText.setTextColor(context.getResources().getColor(R.color.suggesion_primary));
                        return;
                    }
                    // Section headers of types 0 to 3. The type is stored on the settings icon for
                    // its click handler, and the pointer icon shows compress when expanded and
                    // enlarge when collapsed.
                    if (holder instanceof BasicToggleViewHolder) {
                        BasicToggleViewHolder toggleViewHolder = (BasicToggleViewHolder) holder;
                        ListItem title = (ListItem) item;
                        toggleViewHolder.labelText.setText(title.getText());
                        toggleViewHolder.settingsToggle.setTag(title.getType());
                        if (((HeaderItem) title).isExpanded()) {
                            Util.setImageFromResource(this.context, toggleViewHolder.pointerIcon, R.drawable.thin_compress);
                        } else {
                            Util.setImageFromResource(this.context.getApplicationContext(), toggleViewHolder.pointerIcon, R.drawable.thin_enlarge);
                        }
                        return;
                    }
                    // Type 5 sub-headers show their text as the label and their title, when
                    // present, as a second clickable line.
                    if (holder instanceof SubHeaderViewHolder) {
                        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                        Util.setClickableText(labelViewHolder.labelText, ((ListItem) getItemAt(position)).getText(), this.clickListener, this.longClickListener, this.handler);
                        TextView infoView = ((SubHeaderViewHolder) holder).infoText;
                        String info = ((ListItem) getItemAt(position)).getTitle();
                        if (info != null && !info.isEmpty()) {
                            infoView.setVisibility(View.VISIBLE);
                            Util.setClickableText(infoView, info, clickListener, longClickListener, handler);
                        } else {
                            infoView.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // Rebuilds the derived-word rows on every bind. Child views are cleared first,
                    // so a recycled holder does not collect duplicates.
                    if (holder instanceof DerivedViewHolder) {
                        final DerivedViewHolder derivedViewHolder = (DerivedViewHolder) holder;
                        final DerivedItem derivedItem = (DerivedItem) item;
                        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                        final List<List<String>> derivedList = derivedItem.getDerivedWords();
                        // Labels follow `derivedGroups`' order: noun, verb, adjective, adverb. The
                        // derived list may therefore hold at most four lists.
                        final String[] partOfSpeech = new String[]{"Noun: ", "Verb: ", "Adjective: ", "Adverb: "};
                        for (int i = 0; i < derivedList.size(); i++) {
                            List<String> list = derivedList.get(i);
                            // Empty or null lists hide their group.
                            if (list == null || list.size() <= 0) {
                                derivedViewHolder.derivedGroups[i].setVisibility(View.GONE);
                                continue;
                            }
                            derivedViewHolder.derivedGroups[i].setVisibility(View.VISIBLE);
                            derivedViewHolder.derivedGroups[i].removeAllViews();
                            ViewGroup itemDerived = derivedViewHolder.derivedGroups[i];
                            TextView textView = new CustomFontTextView(context);
                            textView.setText(partOfSpeech[i]);
                            textView.setTypeface(typeface);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.englishTextSize);
                            textView.setTextColor(Util.getTextColor(this.context));
                            itemDerived.addView(textView);
                            // Each word view has no tag, so a tap searches its own text through
                            // `clickListener`.
                            for (int j = 0; j < list.size(); j++) {
                                CustomFontTextView wordView = new CustomFontTextView(context);
                                wordView.setText(list.get(j));
                                wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.englishTextSize);
                                wordView.setTextColor(Util.getTextColor(this.context));
                                itemDerived.addView(wordView);
                                wordView.setOnClickListener(clickListener);
                                wordView.setOnLongClickListener(this.longClickListener);
                                // Adds a comma between words but not after the last.
                                if (j < list.size() - 1) {
                                    TextView comma = new com.rey.material.widget.TextView(context);
                                    comma.setText(", ");
                                    comma.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.englishTextSize);
                                    comma.setTextColor(Util.getTextColor(context));
                                    itemDerived.addView(comma);
                                }
                            }
                        }
                        return;
                    }
                    // Every remaining type is bound as an `EnglishViewHolder`: the examples (15 to
                    // 18) and the top/bottom rows (10 to 14, 20, 21).
                    final EnglishViewHolder englishViewHolder = (EnglishViewHolder) holder;
                    final ListItem listItem = (ListItem) item;
                    Util.setClickableText(englishViewHolder.englishText, listItem.getText(), this.clickListener, this.longClickListener, this.handler);
                    if (englishViewHolder instanceof ExampleViewHolder) {

                        if (listItem.getType() != 19 && listItem.getType() != 21) {
                            ((ExampleViewHolder) englishViewHolder).numberingText.setText("" + ((ExampleItem) listItem).getNumber());
                        } else {
                            ((ExampleViewHolder) englishViewHolder).numberingText.setText("");
                        }
                        // A null title hides the example text.
                        if (listItem.getTitle() == null) {
                            ((ExampleViewHolder) englishViewHolder).exampleText.setVisibility(View.GONE);
                        } else {

                            ((ExampleViewHolder) englishViewHolder).exampleText.setVisibility(View.VISIBLE);
                            TextView exampleTextView = ((ExampleViewHolder) englishViewHolder).exampleText;
                            String exampleText = listItem.getTitle();
                            if (exampleText != null) {
                                // Splits the title on "::" and bullets each piece on its own line,
                                // then strips double quotes. For example, "a :: \"b\"" becomes "•
                                // a\n• b".
                                final String[] parts = exampleText.split("::");
                                final StringBuilder builder = new StringBuilder("");

                                int index;
                                // The loop handles all pieces but the last, which is appended
                                // below without a trailing newline.
                                for (index = 0; index < parts.length - 1; ++index) {
                                    builder.append("\u2022 ");
                                    builder.append(parts[index].trim());
                                    builder.append("\n");
                                }

                                String formatted = builder.append("\u2022 ")
                                        .append(parts[index].trim()).toString().replaceAll("\"", "");
                                exampleTextView.setVisibility(View.VISIBLE);
                                // The movement method is what makes the word spans below respond
                                // to taps.
                                exampleTextView.setMovementMethod(ClickableMovementMethod.getInstance(handler));
                                exampleTextView.setText(formatted, TextView.BufferType.SPANNABLE);
                                Spannable spannable = (Spannable) exampleTextView.getText();
                                // Steps through the text by word boundaries. Segments that start
                                // with a letter or digit get a clickable span, and spaces, bullets
                                // and punctuation are skipped.
                                final BreakIterator wordIterator = BreakIterator.getWordInstance(Locale.US);
                                wordIterator.setText(formatted);
                                int start = wordIterator.first();

                                for (int end = wordIterator.next(); end != BreakIterator.DONE; end = wordIterator.next()) {
                                    final String word = formatted.substring(start, end);
                                    if (Character.isLetterOrDigit(word.charAt(0))) {
                                        spannable.setSpan(new ClickableWordSpan(word, clickListener, longClickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    start = end;
                                }
                            } else {
                                exampleTextView.setVisibility(View.GONE);
                            }
                        }
                        ExampleViewHolder exampleViewHolder = (ExampleViewHolder) englishViewHolder;
                        TextView synonymsText = exampleViewHolder.synonymsText;
                        TextView synonymsTitle = exampleViewHolder.synonymsTitle;
                        ExampleItem exampleItem = (ExampleItem) listItem;
                        // Synonyms and antonyms each hide their title and text when their list is
                        // empty.
                        this.bindTagList(synonymsText, synonymsTitle, exampleItem.getSynonyms(), "synonym");
                        this.bindTagList(exampleViewHolder.antonymsText, exampleViewHolder.antonymsTitle, exampleItem.getAntonyms(), "antonym");
                    } else if (englishViewHolder instanceof TopBottomViewHolder) {
                        Util.setClickableText(((TopBottomViewHolder) englishViewHolder).banglaText, listItem.getTitle(), this.clickListener, this.longClickListener, this.handler);
                    }
                    return;
                }
                this.bindDailyItem((WordViewHolder) holder, (ListItem) item);
                return;
            }
            // Scan and upsell rows only show their text.
            InstantScanViewHolder instantScanViewHolder = (InstantScanViewHolder) holder;
            final ListItem listItem = (ListItem) item;
            instantScanViewHolder.textView.setText(listItem.getText());
            return;
        }
        // A null ad or a missing ad view collapses the row to zero size. Otherwise the row is made
        // visible again and filled, since a recycled holder may have been hidden.
        if (item instanceof AdItem) {
            NativeAd nativeAd = (NativeAd) ((AdItem) item).getAd();
            NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
            if (nativeAd == null) {
                this.setItemVisibility(adViewHolder, View.GONE);
            } else {
                NativeAdView adView = adViewHolder.getAdView();
                if (adView == null) {
                    this.setItemVisibility(adViewHolder, View.GONE);
                } else {
                    this.setItemVisibility(adViewHolder, View.VISIBLE);
                    Util.populateNativeAdView(adView, nativeAd);
                }
            }
        } else {
            // An ad-type row whose item is not an `AdItem` gets zero height.
            holder.itemView.getLayoutParams().height = 0;
        }
    }

    /**
     * Any failure while asking `AdManager` hides the ad area.
     */
    private void setAdsVisibility(WordViewHolder wordViewHolder) {
        try {
            if (AdManager.getInstance().shouldShowAds()) {
                wordViewHolder.adsView.setVisibility(View.VISIBLE);
            } else {
                wordViewHolder.adsView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            wordViewHolder.adsView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty payload only refreshes icons or ad visibility on type 1001, 1003 and 4 rows.
     * Other types ignore payload updates entirely.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            Item item;
            try {
                // Adapter position minus one gives the item. An index outside `items` is printed
                // and the update is skipped.
                item = (Item) items.get(position - 1);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            int type = item.getType();
            if (type == 1001) {
                Object payload = payloads.get(0);
                // The "[1]" payload from `updateFavoriteState` recolors the favorite star. Any
                // other payload re-checks the ad area.
                if (payload.toString().equals("[1]")) {
                    setIconColor(((TextItem) item).isFavorite(), ((WordViewHolder) holder).favoriteIcon);
                } else {
                    setAdsVisibility((WordViewHolder) holder);
                }
                return;
            } else if (type == 1003) {
                setIconColor(((TextItem) item).isFavorite(), ((WordViewHolder) holder).favoriteIcon);
                return;
            } else if (type == 4) {
                setIconColor(((TextItem) item).isFavorite(), ((MeaningViewHolder) holder).meaningFavoriteIcon);
            }
            return;
        }

        // With no payload, it falls back to the full bind.
        onBindViewHolder(holder, position);

    }

    /**
     * Maps a row type to a layout and holder. The ranges here must match the dispatch in
     * `onBindViewHolder`, and any type not listed throws.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both ad types use the same unified native ad layout.
        if (viewType == 1008) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false));
        } else if (viewType == 22) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false));
        } else if (viewType != 1006 && viewType != 1031 && viewType != 1010 && viewType != 1000 && viewType != 1005) {
            if (viewType == 1001) {
                return new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.word_of_day_item, parent, false), this.settings, this.context, this.padding);
            } else if (viewType == 1003) {
                return new WordCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes_of_day_item, parent, false), this.settings, this.context, this.padding);
            } else if (viewType == 1007) {
                return new CompactWordCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes_of_day_item, parent, false), this.settings, this.context, this.padding);
            } else if (viewType == 1004) {
                return new QuizViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_mcq_item, parent, false), this.settings);
            } else if (viewType == 1002) {
                return new UpsellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.remove_ads_item, parent, false), this.settings);
            } else if (viewType >= 1011 && viewType <= 1016) {
                return new UpsellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tithi_apps_item, parent, false), this.settings);
            } else if (viewType == -1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header_placeholder, parent, false);
                if (this.headerHidden) {
                    itemView.getLayoutParams().height = 0;
                }

                return new HeaderPlaceholderViewHolder(itemView);
            } else if (viewType == 4) {
                return new MeaningViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.meaning_header, parent, false), this.settings, this.context, this.padding);
            } else if (viewType == 10 || viewType == 11 || viewType == 12 || viewType == 13 || viewType == 14 || viewType == 21 || viewType == 20) {
                return new TopBottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_bottom, parent, false), settings, padding);
            } else if (viewType == 6 || viewType == 7) {
                // The more/less row reads its items index from the tag set during bind and toggles
                // there.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_less, parent, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        try {
                            int position = (Integer) clickedView.getTag();
                            HomeAdapter.this.toggleMoreLess(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return new EnglishViewHolder(itemView, this.settings);
            } else if (viewType == 19) {
                return new DerivedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.derived_layout, parent, false));
            } else if (viewType == 15 || viewType == 16 || viewType == 17 || viewType == 18) {
                return new ExampleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.english_example, parent, false), this.settings);
            } else if (viewType == 5) {
                return new SubHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_header, parent, false), this.settings);
            } else if (viewType != 3 && viewType != 2 && viewType != 0 && viewType != 1) {
                throw new RuntimeException("there is no type that matches the type " + viewType
                        + " + make sure your using types correctly");
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.master_header, parent, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        // The header listener is told first, then the section toggles, then the
                        // list scrolls.
                        if (HomeAdapter.this.headerListener != null) {
                            HomeAdapter.this.headerListener.onSectionClick();
                        }
                        int position = (Integer) clickedView.getTag();
                        try {
                            HomeAdapter.this.toggleSection(position);
                        } catch (Exception e) {
                            // A failed toggle is rethrown with the entry's word, key, title and
                            // text and both count maps. `items.get(0)` is assumed to be the entry.
                            HomeAdapter adapter = HomeAdapter.this;
                            String message = e.getMessage();
                            TextItem entry = (TextItem) adapter.items.get(0);
                            if (entry == null) {
                                throw new RuntimeException("list meaning header null\n" + message);
                            }
                            throw new RuntimeException("For Word: " + entry.getWord() + ":" + entry.getKey() + ":"
                                    + entry.getTitle() + ":" + entry.getText() + "\ntotal Count"
                                    + adapter.totalCounts.toString() + "\nvisible count" + adapter.visibleCounts.toString()
                                    + "\n" + message);
                        }
                        if (HomeAdapter.this.recyclerView != null) {
                            HomeAdapter.this.recyclerView.getLayoutManager().smoothScrollToPosition(HomeAdapter.this.recyclerView, null, position);
                        }
                    }
                });
                // The settings icon on a section header opens `ActivitySettings` on tab 1, with a
                // layout id chosen from the section type stored in its tag.
                itemView.findViewById(R.id.basic_toggle_settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        Intent intent = new Intent(HomeAdapter.this.context, ActivitySettings.class);
                        intent.putExtra("tab", 1);
                        int section = (Integer) clickedView.getTag();
                        // Section types 3, 2 and 1 map to 27, 26 and 25. Anything else, which is
                        // type 0, maps to 24.
                        intent.putExtra("layout_id",
                                section == 3 ? 27 : section == 2 ? 26 : section == 1 ? 25 : 24);
                        try {
                            Context activityContext = HomeAdapter.this.context;
                            // From an Activity the screen opens with request code 103, so the
                            // activity gets a result callback.
                            if (activityContext instanceof Activity) {
                                ((Activity) activityContext).startActivityForResult(intent, 103);
                            } else {
                                // Starting an activity from a non-Activity context requires
                                // `FLAG_ACTIVITY_NEW_TASK`.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activityContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return new BasicToggleViewHolder(itemView, this.settings);
            }
        } else {
            return new InstantScanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.instant_scanning_item, parent, false), this.settings);
        }
    }

    /**
     * Compares the selected choices against the answer indexes in one pass. The answers must be in
     * ascending order, because `matched` only moves forward. Null arrays count as wrong.
     */
    private boolean check(int[] answers, List choices) {
        if (answers != null && choices != null) {
            int matched = 0;
            int size = choices.size();

            // For example, with answers {1, 3}: index 0 is unselected and not expected. Index 1 is
            // selected and expected, so `matched` becomes 1. Index 2 is unselected and not
            // expected. Index 3 is selected and expected, so the result is true.
            for (int index = 0; index < size; ++index) {
                Choice choice = (Choice) choices.get(index);
                if (choice.isSelected()) {
                    // A selected choice only advances `matched` when it is the next expected
                    // answer.
                    if (matched < answers.length && answers[matched] == index) {
                        matched++;
                    }
                } else if (matched < answers.length && answers[matched] == index) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Flips one section header in `items`. `getChildCount` says how many source rows follow the
     * header in `sourceItems`. Collapsing removes them, and expanding re-inserts the limited view
     * of them.
     */
    public final void toggleSection(int position) {
        HeaderItem section = (HeaderItem) this.items.get(position);
        section.toggle();
        int childCount = section.getChildCount();
        // The header's own index in `sourceItems`. Its children start right after it.
        int sourceIndex = this.sourceItems.indexOf(section);

        if (!section.isExpanded()) {
            int sectionIndex = this.items.indexOf(section);
            sourceIndex++;
            // Collapse removes the section's children by equality, whether or not they were
            // showing.
            this.items.removeAll(this.sourceItems.subList(sourceIndex, childCount + sourceIndex));

            // Also removes up to five "Show More"/"Show Less" rows left directly under the header
            // once its children are gone.
            for (int i = 0; i < 5; ++i) {
                int next = sectionIndex + 1;
                if (next >= this.items.size() || ((Item) this.items.get(next)).getType() != 6 && ((Item) this.items.get(next)).getType() != 7) {
                    break;
                }

                this.items.remove(next);
            }
        } else {
            int insertAt = this.items.indexOf(section) + 1;
            sourceIndex++;
            // Expanding rebuilds the section through `buildVisibleItems`, so each group returns to
            // its limited view with fresh "Show More" rows.
            this.items.addAll(insertAt, this.buildVisibleItems(sourceIndex, childCount + sourceIndex));
        }

        // A full refresh is used because the number of rows removed or inserted is not tracked.
        this.notifyDataSetChanged();
    }

    /**
     * Runs on a worker thread from `loadEntry`. It returns -1 without a current entry or word, and
     * otherwise returns `Util.saveHistoryWord`'s result.
     */
    public final int saveCurrentToHistory() {
        if (currentEntry == null) return -1;
        final String word = getCurrentWord();
        if (word == null) return -1;

        // Starts its own thread to refresh the favorite flag for the word just loaded.
        this.refreshCurrentFavorite();
        // On API 26 and above, the launcher shortcut in slot 5 is replaced with one labelled
        // "word-title", for example "run-title".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Util.removeShortcut(this.context, ShareActivity.class, 5);
            String label = word + "-" + this.currentEntry.getTitle();
            Util.addShortcut(this.context, label, R.drawable.menu_history, ShareActivity.class, 5);
        }

        // The word is also added to `SessionManager`, which drives the back and forward buttons,
        // and to `SearchHistory`.
        int result = Util.saveHistoryWord(word, this.currentEntry.getTitle(), this.dictionary, this.context);
        SessionManager.getInstance().addWord(word);
        SearchHistory.getInstance(this.context).add(word);
        return result;
    }

    /**
     * Registered for the favorite-update action in the constructor.
     */
    private final class FavoriteChangeReceiver extends BroadcastReceiver {

        FavoriteChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Acts only on intents that carry a "favorite" extra. The word comes from "word", and
            // the flag defaults to false.
            if (intent != null && intent.hasExtra("favorite")) {
                HomeAdapter.this.onFavoriteChanged(intent.getStringExtra("word"), intent.getBooleanExtra("favorite", false));
            }

        }
    }

    /**
     * Holder for the quiz card. The four option slots are filled from parallel id arrays, so slot
     * i matches choice i and answer index i.
     */
    static final class QuizViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView circleText;
        ImageView circularImage;
        TextView questionView;
        TextView newView;
        TextView examView;
        TextView doneView;
        TextView scoreView;
        View[] optionIcons;
        CompoundButton[] optionChecks;
        TextView[] optionTexts;

        public QuizViewHolder(View view, Settings settings) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.circleText = view.findViewById(R.id.circle);
            this.scoreView = view.findViewById(R.id.score);
            this.circularImage = view.findViewById(R.id.circular_image);
            this.optionChecks = new CompoundButton[4];
            this.optionIcons = new View[4];
            this.optionTexts = new TextView[4];
            // All three id arrays must stay in the same option order.
            int[] iconIds = new int[]{R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4};
            int[] checkIds = new int[]{R.id.cb_option1, R.id.cb_option2, R.id.cb_option3, R.id.cb_option4};
            int[] textIds = new int[]{R.id.text_view_option1, R.id.text_view_option2, R.id.text_view_option3, R.id.text_view_option4};

            for (int i = 0; i < 4; ++i) {
                this.optionIcons[i] = view.findViewById(iconIds[i]);
                this.optionChecks[i] = view.findViewById(checkIds[i]);
                this.optionTexts[i] = view.findViewById(textIds[i]);
                this.optionTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.optionTextSize);
            }

            this.questionView = view.findViewById(R.id.question);
            this.doneView = view.findViewById(R.id.id_done);
            this.examView = view.findViewById(R.id.id_exam);
            this.newView = view.findViewById(R.id.id_new);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.titleTextSize);
            this.questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.questionTextSize);
            this.circleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.circleTextSize);
            this.newView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.detailsTextSize);
            this.examView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.detailsTextSize);
            this.doneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.detailsTextSize);
        }
    }

    /**
     * Example rows (types 15 to 18): an optional numbering, the bulleted example text and synonym
     * and antonym lines, each sized from `Settings`.
     */
    static final class ExampleViewHolder extends EnglishViewHolder {
        public TextView exampleText;
        public TextView numberingText;
        public TextView synonymsText;
        public TextView synonymsTitle;
        public TextView antonymsText;
        public TextView antonymsTitle;

        ExampleViewHolder(View view, Settings settings) {
            super(view, settings);
            this.exampleText = view.findViewById(R.id.example);
            this.numberingText = view.findViewById(R.id.numbering);
            this.exampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.englishTextSize);
            this.numberingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.numberingTextSize);
            this.synonymsText = view.findViewById(R.id.synonyms);
            this.synonymsTitle = view.findViewById(R.id.synonyms_title);
            this.antonymsText = view.findViewById(R.id.antonyms);
            this.antonymsTitle = view.findViewById(R.id.antonyms_title);
            this.synonymsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.synonymTextSize);
            this.synonymsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.synonymTextSize);
            this.antonymsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.synonymTextSize);
            this.antonymsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.synonymTextSize);
        }
    }

    /**
     * Base for rows with an upper and a lower text. When the inner layout exists, the outer
     * layout's padding and margins are zeroed and the inner layout gets `padding` above and below.
     */
    static class TopBottomViewHolder extends EnglishViewHolder {
        TextView banglaText;


        TopBottomViewHolder(View view, Settings settings, int padding) {
            super(view, settings);
            View topBottom = view.findViewById(R.id.top_bottom_inner_layout);
            View topBottomOuter = view.findViewById(R.id.top_bottom_outer_layout);
            if (topBottom != null) {
                if (topBottomOuter != null) {
                    topBottomOuter.setPadding(0, 0, 0, 0);
                }

                topBottomOuter = view.findViewById(R.id.top_bottom_outer_layout);
                if (topBottomOuter != null && topBottomOuter.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) topBottomOuter.getLayoutParams()).setMargins(0, 0, 0, 0);
                    topBottomOuter.requestLayout();
                }

                topBottom.setPadding(0, padding, 0, padding);
            }

            this.banglaText = view.findViewById(R.id.bangla);
            this.banglaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.banglaTextSize);
        }
    }

    /**
     * Single-text holder for scan and upsell rows, sized by `settings.scanTextSize`.
     */
    static class InstantScanViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        InstantScanViewHolder(View view, Settings settings) {
            super(view);
            this.textView = view.findViewById(R.id.text);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scanTextSize);
        }
    }


    /**
     * Used for the type -1 rows at either end of the list.
     */
    static final class HeaderPlaceholderViewHolder extends RecyclerView.ViewHolder {
        public HeaderPlaceholderViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Group order must match the part-of-speech labels in `onBindViewHolder`.
     */
    static final class DerivedViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup[] derivedGroups;

        DerivedViewHolder(View view) {
            super(view);
            this.derivedGroups = new ViewGroup[]{view.findViewById(R.id.noun_derived), view.findViewById(R.id.verb_derived), view.findViewById(R.id.adjective_derived),
                    view.findViewById(R.id.adverb_derived)};
        }
    }

    /**
     * Upsell rows reuse the single-text holder with a different layout.
     */
    static final class UpsellViewHolder extends InstantScanViewHolder {

        UpsellViewHolder(View view, Settings settings) {
            super(view, settings);
        }
    }

    /**
     * Section header of types 0 to 3, with the expand/collapse pointer and the settings icon that
     * carries the section type as its tag.
     */
    static final class BasicToggleViewHolder extends LabelViewHolder {

        public ImageView pointerIcon;
        View settingsToggle;

        BasicToggleViewHolder(View view, Settings settings) {
            super(view, settings);
            this.pointerIcon = view.findViewById(R.id.basic_toggle_pointer);
            this.settingsToggle = view.findViewById(R.id.basic_toggle_settings);
        }
    }

    /**
     * Type 5 sub-header with an optional info line sized by `secondaryTextSize`.
     */
    static final class SubHeaderViewHolder extends LabelViewHolder {

        public TextView infoText;

        SubHeaderViewHolder(View view, Settings settings) {
            super(view, settings);
            this.infoText = view.findViewById(R.id.info);
            this.infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.secondaryTextSize);
        }
    }

    /**
     * Type 1007 card: the quote layout with its bottom half hidden.
     */
    static final class CompactWordCardViewHolder extends WordCardViewHolder {
        CompactWordCardViewHolder(View view, Settings settings, Context context, int padding) {
            super(view, settings, context, padding);
            view.findViewById(R.id.bottom_half_dp).setVisibility(View.GONE);
        }
    }


    /**
     * Base for label rows, sized by `headerTextSize`.
     */
    static class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;

        LabelViewHolder(View view, Settings settings) {
            super(view);
            this.labelText = view.findViewById(R.id.label);
            this.labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.headerTextSize);
        }
    }


    /**
     * Meaning header for type 4. It is an inner class, and its click listeners are attached once
     * at creation with the holder itself.
     */
    final class MeaningViewHolder extends TopBottomViewHolder {
        TextView pronunciationText;
        TextView otherAppsText;
        View volumeIcon;
        View backButton;
        View forwardButton;
        View copyButton;
        View meaningVolumeIcon;
        ImageView meaningFavoriteIcon;
        View volumeLayout;

        public MeaningViewHolder(View view, Settings settings, Context context, int padding) {
            super(view, settings, padding);
            this.pronunciationText = view.findViewById(R.id.ucharon);
            this.otherAppsText = view.findViewById(R.id.other_apps_meaning);
            this.volumeIcon = view.findViewById(R.id.img_volume);
            this.backButton = view.findViewById(R.id.img_backward);
            this.forwardButton = view.findViewById(R.id.img_forward);
            this.copyButton = view.findViewById(R.id.img_copy_meaning);
            this.meaningVolumeIcon = view.findViewById(R.id.img_volume_meaning2);
            this.meaningFavoriteIcon = view.findViewById(R.id.img_favorite_meaning);
            this.volumeLayout = view.findViewById(R.id.volume_layout_mobtop);
            this.pronunciationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.secondaryTextSize);
            this.otherAppsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.otherMeaningTextSize);
            this.copyButton.setOnClickListener(new CopyMeaningClickListener(this));
            this.meaningVolumeIcon.setOnClickListener(new MeaningSpeakClickListener(this));
            this.volumeIcon.setOnClickListener(new WordSpeakClickListener(this));
            this.meaningFavoriteIcon.setOnClickListener(new FavoriteClickListener(this));
            // Replaces long-press handling on the word text with `WordLongClickListener`, built
            // from the given context.
            this.englishText.setOnLongClickListener(new WordLongClickListener(context));
        }
    }

    /**
     * Card holder for types 1003 and 1007. Only this branch assigns `bottomPanel`, which the
     * history card hides.
     */
    static class WordCardViewHolder extends WordViewHolder {

        WordCardViewHolder(View view, Settings settings, Context context, int padding) {

            super(view, settings, context, padding);
            bottomPanel = view.findViewById(R.id.bottom_panel);
        }
    }

    /**
     * Holder for the word card (type 1001) and base for the other cards. The details views exist
     * only in some layouts, hence the null checks.
     */
    static class WordViewHolder extends TopBottomViewHolder {
        View bottomPanel;
        TextView titleView;
        ImageView circularImage;
        TextView circleText;
        ImageView favoriteIcon;
        View adsView;
        TextView detailsView;
        TextView detailsView2;

        WordViewHolder(View view, Settings settings, Context context, int padding) {
            super(view, settings, padding);
            this.titleView = view.findViewById(R.id.title);
            this.circularImage = view.findViewById(R.id.circular_image);
            this.circleText = view.findViewById(R.id.circle);
            this.favoriteIcon = view.findViewById(R.id.favorite);
            this.adsView = view.findViewById(R.id.ads_word_of_day);
            this.detailsView = view.findViewById(R.id.detais);
            this.detailsView2 = view.findViewById(R.id.detais2);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.titleTextSize);
            this.circleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.circleTextSize);
            if (this.detailsView != null)
                this.detailsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.detailsTextSize);
            if (this.detailsView2 != null)
                this.detailsView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.detailsTextSize);
        }
    }

    /**
     * Holder for rows with one main text.
     */
    static class EnglishViewHolder extends RecyclerView.ViewHolder {
        public TextView englishText;


        EnglishViewHolder(View view, Settings settings) {
            super(view);
            this.englishText = view.findViewById(R.id.english);

            // `instanceof` here tests the subclass being built, so a `MeaningViewHolder` gets
            // `headerTextSize`. Every other holder gets `englishTextSize`.
            if (this instanceof MeaningViewHolder) {
                this.englishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.headerTextSize);
            } else if (this instanceof WordViewHolder) {
                this.englishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.englishTextSize);
            } else if (this instanceof TopBottomViewHolder) {
                this.englishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.englishTextSize);
            } else {
                this.englishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.englishTextSize);
            }

        }
    }

    /**
     * Wraps the unified native ad layout.
     */
    static final class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private NativeAdView adView;

        NativeAdViewHolder(View view) {
            super(view);
            // Registers each asset view with the `NativeAdView` so the ad knows which view shows
            // the headline, body, icon and other parts.
            this.adView = view.findViewById(R.id.ad_view);
            MediaView adMediaView = adView.findViewById(R.id.ad_media);
            this.adView.setMediaView(adMediaView);
            this.adView.setHeadlineView(this.adView.findViewById(R.id.ad_headline));
            this.adView.setBodyView(this.adView.findViewById(R.id.ad_body));
            this.adView.setCallToActionView(this.adView.findViewById(R.id.ad_call_to_action));
            this.adView.setIconView(this.adView.findViewById(R.id.ad_icon));
            this.adView.setPriceView(this.adView.findViewById(R.id.ad_price));
            this.adView.setStarRatingView(this.adView.findViewById(R.id.ad_stars));
            this.adView.setStoreView(this.adView.findViewById(R.id.ad_store));
            this.adView.setAdvertiserView(this.adView.findViewById(R.id.ad_advertiser));
        }

        public final NativeAdView getAdView() {
            return this.adView;
        }
    }
}

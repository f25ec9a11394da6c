/*
 * Shows a word list under a sliding strip of 24 tabs, in a RecyclerView whose adapter reads from
 * the database opened in onCreate. onCreate sets up the strip, list and scroll behaviour, then
 * schedules the adapter to be built on a Timer. A long press toggles a word's favourite state on a
 * worker thread and reports back on the UI thread. onDestroy cancels the timer and releases the ad
 * helper.
 */
package com.solrivo.android.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.astuetz.SlidingTabStrip;
import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;
import com.tithi.android.japanese.R;

import adapter.WordListAdapter;
import nativead.AdHelper;
import database.Database;
import listener.OnDataChangedListener;
import model.TextPair;
import scroll.ScrollController;

import java.util.Timer;

public class GREListActivity extends AppCompatActivity {

    /**
     * Pixel offset passed to the scroll controller as the tab strip's minimum translation; it is
     * set in onCreate.
     */
    int scrollOffset;


    WrapContentLinearLayoutManager layoutManager;
    WordListAdapter wordListAdapter;
    Database database;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread; it is passed to
     * the adapter.
     */
    Handler handler;
    View quickReturnFooter;
    RecyclerView recyclerView;
    View englishCharLayout;
    SlidingTabStrip tabStrip;
    private AdHelper templateAd;
    private Timer adapterTimer;

    protected View.OnClickListener clickListener = new WordClickListener();

    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public final boolean onLongClick(View view) {
            // The row view's tag holds its adapter position as an Integer; a null item still
            // returns true so the press is consumed.
            final TextPair pair = wordListAdapter.getItem(((Integer) view.getTag()).intValue());
            if (pair == null) {
                return true;
            }

            try {
                // The toggle touches the database, so it runs on its own thread and only the
                // result is sent back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        String word = pair.getFirst();
                        String meaning = pair.getSecond();
                        boolean favorite = Util.toggleFavorite(word, meaning, database, GREListActivity.this);
                        runOnUiThread(new FavoriteToggledTask(GREListActivity.this, word, favorite));
                    }
                }).start();
            } catch (Exception e) {
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    };

    /**
     * Builds the adapter without attaching it. setAdapter is only called from the data-changed
     * callback, which also refreshes it, so the list stays empty until the adapter reports its
     * first data.
     */
    protected final void initAdapter() {
        wordListAdapter = new WordListAdapter(this, handler, database, new OnDataChangedListener() {
            @Override
            public final void onDataChanged() {
                if (recyclerView != null) {
                    try {
                        recyclerView.setAdapter(wordListAdapter);
                        wordListAdapter.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        wordListAdapter.setItemClickListener(clickListener);
        wordListAdapter.setItemLongClickListener(longClickListener);
        wordListAdapter.setPosition(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gre_list_activity);
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = new Handler(Looper.getMainLooper());
        database = Util.openDatabase(this);
        tabStrip = this.findViewById(R.id.tabs);
        tabStrip.setShouldExpand(true);
        // The indicator color comes from the string stored under k99, falling back to
        // AppConstants.DEFAULT_TAB_COLOR; Color.parseColor throws IllegalArgumentException if the
        // string is not a color.
        tabStrip.setIndicatorColor(Color.parseColor(PreferenceStore.getString(this, "k99", AppConstants.DEFAULT_TAB_COLOR)));
        tabStrip.setAllCaps(false);

        tabStrip.setTextSize(Util.dpToPxInt(getResources(), this.getResources().getInteger(R.integer.pager_tab_strip_text)));
        tabStrip.setUnderlineHeight(Util.dpToPxInt(getResources(), 1));
        tabStrip.setDividerColor(this.getResources().getColor(android.R.color.transparent));
        tabStrip.setIndicatorHeight(Util.dpToPxInt(getResources(), 4));
        tabStrip.setOnPageChangeListener(new TabStripListener(this));
        // Builds the 24 tab titles, so i = 0 gives L1 and i = 23 gives L24.
        String[] titles = new String[24];
        for (int i = 0; i < 24; i++) {
            titles[i] = "L" + (i + 1);
        }
        tabStrip.setTabTitles(titles);
        englishCharLayout = findViewById(R.id.english_char_layout);

        recyclerView = findViewById(R.id.rv);
        quickReturnFooter = findViewById(R.id.quick_return_footer);
        quickReturnFooter.setVisibility(View.GONE);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, Util.getDividerDrawable(this)));
        // The adapter is built 10 ms later, after this layout pass has been queued.
        // The timer's thread is ended in onDestroy.
        adapterTimer = new Timer();
        // A TimerTask runs on the Timer's own thread, not the UI thread.
        adapterTimer.schedule(new InitAdapterTask(this), 10);

        int topHeight = getResources().getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);
        // The offset is the top area's height less 4 dp, negated: with a 96 px height and 4 dp =
        // 12 px at density 3, it is -96 + 12 = -84.
        scrollOffset = -topHeight + Util.dpToPxInt(getResources(), 4);
        ScrollController.Builder scrollControllerBuilder = new ScrollController.Builder(1);
        scrollControllerBuilder.view(tabStrip);
        scrollControllerBuilder.minTranslation(scrollOffset);
        scrollControllerBuilder.snappable();
        ScrollController scrollController = scrollControllerBuilder.build();
        recyclerView.addOnScrollListener(scrollController);
        templateAd = new AdHelper(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", (ViewGroup) findViewById(R.id.templateContainer));
    }


    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow enabled in onCreate, just closes the
        // screen.
        finish();
        return true;
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onDestroy() {
        // Cancelling drops the adapter task if it has not run yet, so it cannot build an adapter
        // for a destroyed activity.
        adapterTimer.cancel();
        if (templateAd != null) {
            templateAd.destroy();
        }
        super.onDestroy();
    }
}

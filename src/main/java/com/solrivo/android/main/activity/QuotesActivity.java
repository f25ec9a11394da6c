/*
 * Shows quotes in an expandable list whose grouping changes with the tapped tab; each group's
 * children are loaded the first time it is opened. Group clicks, child clicks, tab clicks and the
 * popup menu all go through the one adapter, which holds the current mode, which groups are loaded
 * and each quote's bookmark state. In the bookmarked grouping, toggling a bookmark reloads that
 * group so the list follows the change.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.PopupMenu;

import adapter.QuoteExpandableAdapter;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import model.OptionItem;
import nativead.AdHelper;

/**
 * The quotes of the database in expandable groups. The tabs choose the grouping of
 * QuoteExpandableAdapter (0 topics, 1 blocks of 50, 2 authors, 3 bookmarked); a tap on a quote
 * offers to bookmark it or share it.
 */
public class QuotesActivity extends StudyActivity {

    /**
     * Item ids for the quote popup; the click handler uses them to tell the two actions apart.
     */
    private static final int MENU_BOOKMARK = 1;
    private static final int MENU_SHARE = 2;

    ExpandableListView listView;
    ViewGroup tabs;
    QuoteExpandableAdapter adapter;
    private AdHelper templateAd;

    public QuotesActivity() {
        super(R.layout.activity_quotes, R.string.quotes_title);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabs = findViewById(R.id.quote_tabs);
        listView = findViewById(R.id.quote_list);
        // The adapter starts in mode 0, and the tab highlight is taken from the adapter's mode so
        // the two stay in step.
        adapter = new QuoteExpandableAdapter(this, 0);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group's quote ids are read on its first expansion.
                if (!adapter.isLoaded(groupPosition))
                    adapter.loadChildren(groupPosition);
                // Returning false lets the list expand the group as usual once the load has run.
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                showQuoteMenu(v, groupPosition, childPosition);
                // Returning true consumes the tap, so the list does nothing further with it.
                return true;
            }
        });
        Util.highlightSelectedTab(adapter.getMode(), tabs, false, this);

        templateAd = new AdHelper(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", (ViewGroup) findViewById(R.id.templateContainer));
    }

    public void onQuoteModeClick(View view) {
        // Each tab's tag holds its mode number as text; a tag that is not a number makes parseInt
        // throw.
        int mode = Integer.parseInt(view.getTag().toString());
        // Tapping the tab that is already selected does nothing.
        if (mode == adapter.getMode())
            return;
        // Groups of the old grouping are closed, since the rebuilt groups start unloaded.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            listView.collapseGroup(i);
        // The collapse loop runs before setMode, so it covers the old grouping's group count.
        adapter.setMode(mode);
        Util.highlightSelectedTab(mode, tabs, false, this);
    }

    private void showQuoteMenu(View anchor, final int groupPosition, final int childPosition) {
        final OptionItem quote = adapter.getChild(groupPosition, childPosition);
        // The text and bookmark are still being read by the adapter.
        if (quote.getQuote() == null)
            return;
        PopupMenu popup = new PopupMenu(this, anchor);
        // The first item's label follows the bookmark state: 1 means bookmarked and shows remove;
        // any other value shows add.
        popup.getMenu().add(Menu.NONE, MENU_BOOKMARK, 0, quote.getBookmark() == 1 ? R.string.remove_from_favorites : R.string.add_to_favorites);
        popup.getMenu().add(Menu.NONE, MENU_SHARE, 1, R.string.share_quote);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == MENU_BOOKMARK) {
                    // Flips 1 to 0 and any other value to 1, reading the quote captured when the
                    // menu opened.
                    adapter.updateBookmark(groupPosition, childPosition, quote.getBookmark() == 1 ? 0 : 1);
                    // The favourites group is read again, so a removed quote leaves it.
                    if (adapter.getMode() == 3)
                        adapter.loadChildren(groupPosition);
                    adapter.notifyDataSetChanged();
                } else {
                    // Shares the text the adapter gives for this child.
                    Util.shareText(QuotesActivity.this, adapter.getChildText(groupPosition, childPosition));
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    protected final void onDestroy() {
        if (templateAd != null) {
            templateAd.destroy();
        }
        super.onDestroy();
    }
}

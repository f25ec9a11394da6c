/*
 * Lists the word-book categories and lets the user reorder them by dragging. onCreate sets up the
 * list, its dividers and the drawer, then loadContent queries the categories on a background
 * thread and installs a new adapter and drag listener on the UI thread. The order is kept in two
 * preferences: "k98" holds the category ids and "k96" the display order as positions within that
 * id list.
 */
package com.solrivo.android.main.activity;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.WordCategoryAdapter;
import drag.OrderDragListener;
import database.Database;
import model.Category;
import theme.ThemeColors;

/**
 * "Word Category": the word-book categories (the Category table) with their word counts, in the
 * order the user has dragged them to. A tap opens the category's words; a long press starts
 * dragging the category to a new place.
 */
public class WordBookActivity extends DrawerListActivity implements WordCategoryAdapter.WordBookHost {

    /**
     * Shown while loadContent runs and hidden once the adapter is installed.
     */
    public View progressBar;
    RecyclerView recyclerView;
    /**
     * Created together with the drag listener in loadContent, so drag and click callbacks coming
     * from its rows find it set.
     */
    WordCategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views inflated afterwards pick it up.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_book);
        progressBar = findViewById(R.id.category_progress);
        recyclerView = findViewById(R.id.category_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, Util.getDividerDrawable(this)));
        setupListDrawer();
        loadContent();
    }

    public void onCategoryClick(View view, Category category) {
        // The category is opened by its id, as a string, together with its title.
        openCategory(String.valueOf(category.getId()), category.getTitle());
    }

    public void onCategoryLongClick(View view, Category category) {
        ClipData data = ClipData.newPlainText("category", category.getTitle());
        // The category travels as the drag's local state; the row is marked selected, by its
        // current adapter index and id, only when the drag really starts.
        if (ViewCompat.startDragAndDrop(view, data, new View.DragShadowBuilder(view), category, 0)) {
            adapter.setSelected(adapter.indexOf(category), category.getId());
        }
    }

    /**
     * Saves the new display order under "k96", as indexes into the "k98" id list.
     */
    public void onCategoryMoved(int to, int from) {
        String stringIds = PreferenceStore.getString(this, "k98", null);
        // Without the saved id list there is nothing to index into, so the new order is not saved.
        if (stringIds == null) {
            return;
        }
        // Example: "k98" is "5:2:9" and after the move the adapter shows ids 9, 5, 2, so "k96"
        // becomes "2:0:1"; an id absent from "k98" is written as -1.
        List<String> ids = Arrays.asList(stringIds.split(":"));
        StringBuilder builder = new StringBuilder();
        // The whole order is rebuilt from the adapter's rows as they stand after the move.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i > 0) {
                builder.append(":");
            }
            builder.append(ids.indexOf(String.valueOf(adapter.getCategory(i).getId())));
        }
        PreferenceStore.putString(this, "k96", builder.toString());
    }

    // The categories with their word counts, in database order (WordCategoryAdapter applies the saved order)
    private List<Category> loadCategories() {
        List<Category> categories = new ArrayList<Category>();
        Database db = getDatabase();
        // Each row holds the category serial, its word, the first meaning found for that word in
        // the words table, and the number of words whose catgry equals the serial; a null database
        // gives an empty list.
        Cursor cursor = db == null ? null : db.query("SELECT serial, word,"
                + " (SELECT meaning FROM words WHERE words.word = Category.word LIMIT 1),"
                + " (SELECT COUNT(*) FROM words WHERE catgry = Category.serial)"
                + " FROM Category ORDER BY serial");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Colours cycle by position through THEME_COLORS: with n colours, the category at
                // index n gets the first colour again.
                int index = categories.size();
                categories.add(new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        ThemeColors.THEME_COLORS[index % ThemeColors.THEME_COLORS.length],
                        R.drawable.commong_notification, cursor.getInt(3)));
            }
            cursor.close();
        }
        return categories;
    }

    @Override
    protected void loadContent() {
        progressBar.setVisibility(View.VISIBLE);
        // The query runs off the UI thread, and each load builds a fresh adapter and drag listener
        // that replace the earlier ones.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Category> categories = loadCategories();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new WordCategoryAdapter(categories, WordBookActivity.this, getDatabase(), WordBookActivity.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setOnDragListener(new OrderDragListener(recyclerView, adapter));
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    @Override
    protected String getCategoryName() {
        return null;
    }

    @Override
    protected void onWordOfDayReceived(Intent intent) {
        // The categories do not change with the word of the day.
    }
}

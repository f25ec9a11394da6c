package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;
import com.tithi.android.japanese.R;

import adapter.WordListAdapter;
import config.ListConfig;

/**
 * The words of one category, with the drawer. The extra "category" is "v" (verbs), "i" (idioms),
 * "p" (prepositions), "f" (favourites), "w" (the word list chosen under "k101") or the id of a
 * word-book category; "title" is the screen title. A tap opens the word's entry, a long press or
 * the star toggles it as a favourite. Without a category the word-book category list is shown.
 */
public class CategoryActivity extends DrawerListActivity {

    /**
     * Null until onCreate reads the extra; an activity without it finishes before any other method
     * uses it.
     */
    String category;
    RecyclerView recyclerView;
    WordListAdapter wordListAdapter;

    private final View.OnLongClickListener wordLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The row's tag holds its position in the adapter. Returning true consumes the press,
            // so the tap listener does not also open the entry.
            wordListAdapter.toggleFavorite(wordListAdapter.getItem((Integer) view.getTag()));
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the first inflated views use it.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        category = getIntent().getStringExtra("category");
        // Without a category this screen has nothing to list, so it hands over to the word-book
        // list and closes.
        if (category == null) {
            startActivity(new Intent(this, WordBookActivity.class));
            finish();
            return;
        }
        // With "k101" above 3 the chosen list is the GRE list, which has its own screen.
        if (category.equals("w") && Util.getWordTableName(this) == null) {
            startActivity(new Intent(this, GREListActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_word_category_list);
        String title = getIntent().getStringExtra("title");
        // Only the chosen word list falls back to its own name; other categories keep the label
        // from the manifest when no title is passed.
        if (title == null && category.equals("w")) {
            title = Util.getSelectedListName(this);
        }
        if (title != null) {
            setTitle(title);
        }
        recyclerView = findViewById(R.id.word_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, Util.getDividerDrawable(this)));
        setupListDrawer();
        loadContent();
    }

    @Override
    protected String getCategoryName() {
        return category;
    }

    // The rows of the category: table, selection and meaning column of its words.
    private WordListAdapter createAdapter() {
        String table = "words";
        ListConfig config;
        if (category.equals("v")) {
            // Verbs are the words with a past form (ext_derived id2 2; id1 + 333 is the wordid).
            config = new ListConfig("wordid IN (SELECT id1 + 333 FROM ext_derived WHERE id2 = ?)", new String[]{"2"}, "meaning", "word", 0);
        } else if (category.equals("i")) {
            config = new ListConfig("idioms IS NOT NULL AND idioms != ''", null, "meaning", "word", 0);
        } else if (category.equals("p")) {
            config = new ListConfig("preps IS NOT NULL AND preps != ''", null, "meaning", "word", 0);
        } else if (category.equals("f")) {
            table = "wn_lwp_new";
            config = new ListConfig(null, null, "b_meaning", "word", 0);
        } else if (category.equals("w")) {
            table = Util.getWordTableName(this);
            // Not null here on the first build: onCreate has already left for the GRE screen in
            // that case.
            if (table.equals("words")) {
                // The TOEFL list: the quiz words of the dictionary.
                config = new ListConfig("speciality = ?", new String[]{"1"}, "meaning", "word", 0);
            } else {
                config = new ListConfig(null, null, "b_meaning", "word", 0);
            }
        } else {
            // Any other value is a word-book category id, passed as a bound argument and not
            // spliced into the SQL.
            config = new ListConfig("catgry = ?", new String[]{category}, "meaning", "word", 0);
        }
        WordListAdapter adapter = new WordListAdapter(config, this, getMainHandler(), table, recyclerView);
        adapter.setItemClickListener(new WordClickListener());
        adapter.setItemLongClickListener(wordLongClickListener);
        return adapter;
    }

    @Override
    protected void loadContent() {
        // The adapter is built once per activity; later loads reuse it with the same table and
        // selection and only go back to position 0.
        if (wordListAdapter == null) {
            wordListAdapter = createAdapter();
        }
        wordListAdapter.setPosition(0);
    }

    @Override
    protected void onWordOfDayReceived(Intent intent) {
        // Only the chosen word list can be the word-of-day log.
        if (category.equals("w")) {
            loadContent();
        }
    }
}

package adapter;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;

import java.util.List;

/**
 * Stores the word-book category ids (the Category serials, in database order) under "k98", the
 * list the saved display order "k96" indexes into.
 */
final class CategoryLoader implements Runnable {
    private final WordCategoryAdapter adapter;

    CategoryLoader(WordCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Ordered by serial, so each id keeps its place in "k98" and the indexes in "k96" stay
        // valid.
        List<String> ids = Util.querySingleColumn("SELECT serial FROM Category ORDER BY serial", adapter.database);
        // With no rows, the stored "k98" is left as it was.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        // Joined with ":". For example, serials 3, 7 and 9 give "3:7:9".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                builder.append(":");
            }
            builder.append(ids.get(i));
        }
        PreferenceStore.putString(adapter.context, "k98", builder.toString());
    }
}

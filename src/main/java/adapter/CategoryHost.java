package adapter;

import android.view.View;

import com.solrivo.android.main.activity.WordBookActivity;

/**
 * Passes a tap on a category row to the word book screen.
 */
final class CategoryHost implements WordCategoryAdapter.CategoryViewHolder.CategoryClickListener {
    final WordCategoryAdapter adapter;

    CategoryHost(WordCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * position indexes adapter.categories. The host must be a WordBookActivity, or the cast
     * throws.
     */
    @Override
    public void onCategoryClick(View view, int position) {
        ((WordBookActivity) adapter.host).onCategoryClick(view, adapter.categories.get(position));
    }
}

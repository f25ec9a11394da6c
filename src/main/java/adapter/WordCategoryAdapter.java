/*
 * Shows word-book categories in a RecyclerView whose rows can be dragged to reorder them. The
 * constructor restores a saved order from two colon-separated preference strings, or else starts a
 * CategoryLoader thread. During a drag, setSelected records the dragged category id so its row is
 * hidden, and moveItem shifts the category in the list and tells the host activity. Clicks go
 * through the CategoryClickListener given to each holder. Long clicks look up the category at the
 * holder's position and pass it to the host.
 */
package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.WordBookActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import model.Category;
import database.Database;
import listener.ReorderListener;

import java.util.ArrayList;
import java.util.List;

public final class WordCategoryAdapter extends RecyclerView.Adapter implements ReorderListener {

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView title, meaning, count;
        public ImageView childImage, parentImage;
        private CategoryClickListener clickListener;

        /**
         * Reads the static settings field, which the adapter constructor sets; holders made in
         * onCreateViewHolder are created after that.
         */
        public CategoryViewHolder(View view, CategoryClickListener listener) {
            super(view);
            title = view.findViewById(R.id.cat);
            childImage = view.findViewById(R.id.child_image);
            parentImage = view.findViewById(R.id.parent_image);
            meaning = view.findViewById(R.id.meaning);
            count = view.findViewById(R.id.count);
            clickListener = listener;
            // Passes the holder's adapter position at the time of the click, not the position it
            // was bound at.
            view.setOnClickListener(v -> clickListener.onCategoryClick(v, getAdapterPosition()));
            view.setOnLongClickListener(this);

            // The Settings sizes are raw pixels.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.textSize);
            meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.textSize);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.countTextSize);
        }

        interface CategoryClickListener {
            void onCategoryClick(View view, int position);
        }

        @Override
        public boolean onLongClick(View view) {
            // The adapter position indexes the adapter's current list, so a long click during a
            // move acts on the category now at that slot.
            int position = getAdapterPosition();
            // The cast holds for holders made by onCreateViewHolder, which passes a CategoryHost
            // built with this adapter.
            WordCategoryAdapter adapter = ((CategoryHost) clickListener).adapter;
            ((WordBookActivity) adapter.host).onCategoryLongClick(view, adapter.categories.get(position));
            return true;
        }
    }

    List<Category> categories;
    WordBookHost host;
    Database database;
    Context context;
    /**
     * Id of the category being dragged, or -1 when none. onBindViewHolder hides the row with this
     * id.
     */
    private int draggedCategoryId = -1;
    /**
     * Static, so it is shared by every adapter instance and read by the holder constructors.
     */
    public static Settings settings;

    public WordCategoryAdapter(List<Category> categories, Context context, Database database, WordBookHost host) {
        this.categories = categories;
        this.context = context;
        this.database = database;
        this.host = host;

        // "k98" holds category ids and "k96" holds positions into that id list, both joined by
        // ":". For example, ids "7:3:5" with order "2:0:1" pick ids 5, 7 and 3, so the categories
        // come out in that order. Slot i of the incoming list also gets the picked id as its sort
        // order.
        String stringIds = PreferenceStore.getString(context, "k98", null);
        if (stringIds != null) {
            String indexSerial = PreferenceStore.getString(context, "k96", Util.joinIndexes(categories.size()));
            String[] orderIndexes = indexSerial.split(":");
            String[] ids = stringIds.split(":");
            // Counts the list as given, so both saved strings need at least as many entries as
            // there are categories.
            int size = getItemCount();
            List<Category> ordered = new ArrayList<Category>();
            for (int i = 0; i < size; i++) {
                int id = Integer.parseInt(ids[Integer.parseInt(orderIndexes[i])]);
                categories.get(i).setSortOrder(id);
                // Every category with the matching id is appended. An id with no match adds
                // nothing and shortens the result.
                for (Category category : categories) {
                    if (category.getId() == id) {
                        ordered.add(category);
                    }
                }
            }
            this.categories = ordered;
            notifyDataSetChanged();
        } else
            new Thread(new CategoryLoader(this)).start();

        settings = Settings.getInstance(context);
    }

    /**
     * The argument is not used; the host's progress bar is simply shown.
     */
    @Override
    public void showBar(int i) {
        ((WordBookActivity) host).progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Removing then inserting shifts the items between the two positions by one, and
     * notifyItemMoved animates the same change. The host gets the target position first, then the
     * source.
     */
    @Override
    public void moveItem(int fromPosition, int toPosition) {

        categories.add(toPosition, categories.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        ((WordBookActivity) host).onCategoryMoved(toPosition, fromPosition);
    }

    @Override
    public void setSelected(int position, int id) {
        draggedCategoryId = id;
        notifyItemChanged(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Visibility is set both ways because the same holder may later show another category.
        if (draggedCategoryId == categories.get(position).getId())
            ((CategoryViewHolder) holder).itemView.setVisibility(View.GONE);
        else
            ((CategoryViewHolder) holder).itemView.setVisibility(View.VISIBLE);
        ((CategoryViewHolder) holder).itemView.setTag(position);
        ((CategoryViewHolder) holder).title.setText(categories.get(position).getTitle());
        ((CategoryViewHolder) holder).parentImage.setColorFilter(context.getResources().getColor(categories.get(position).getColorRes()));
        ((CategoryViewHolder) holder).childImage.setImageResource(0);
        ((CategoryViewHolder) holder).childImage.setImageDrawable(context.getResources().getDrawable(categories.get(position).getIconRes()));
        // In English the meaning view is hidden.
        if (Util.isEnglishLanguage(context)) {
            ((CategoryViewHolder) holder).meaning.setVisibility(View.GONE);
        } else {
            ((CategoryViewHolder) holder).meaning.setText(categories.get(position).getMeaning());
        }
        ((CategoryViewHolder) holder).count.setText("Words:" + categories.get(position).getCount());
    }


    @Override
    public int indexOf(Object category) {
        return categories.indexOf(category);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category,
                parent, false);

        // create ViewHolder 

        return new CategoryViewHolder(itemLayoutView, new CategoryHost(this));
    }

    // Return the size of your dataset (invoked by the layout manager) 
    @Override
    public int getItemCount() {
        return categories.size();
    }

    public Category getCategory(int position) {
        return categories.get(position);
    }

    public interface WordBookHost {
    }
}

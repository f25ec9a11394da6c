/*
 * Word list adapter built on BaseListAdapter. It makes a TextPair of word and meaning from each
 * cursor row, binds it through WordViewHolder, and keeps the show-meaning switch in preferences
 * under "k72". The three constructors pick the list configuration, table and database. removeItem
 * and clearAll delete from the history table as well as from the loaded items.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import config.ListConfig;
import database.Database;
import listener.OnDataChangedListener;
import model.TextPair;
import holder.BaseViewHolder;
import holder.WordViewHolder;

public class WordListAdapter extends BaseListAdapter {


    @Override
    protected TextPair createItem(Cursor cursor, int wordIndex, int meaningIndex) {
        return new TextPair(cursor.getString(wordIndex), cursor.getString(meaningIndex));
    }

    @Override
    protected final void onProgress(long total, long current) {

    }

    @Override
    protected final void onLoadStart() {

    }

    /**
     * Defaults to true, so meanings show until the switch is turned off.
     */
    @Override
    protected final boolean isMeaningVisible() {
        return PreferenceStore.getBoolean(context, "k72", true);
    }

    @Override
    protected final void setMeaningVisible(boolean visible) {
        PreferenceStore.putBoolean(context, "k72", visible);
    }

    public WordListAdapter(ListConfig config, Context context, Handler handler, String tableName, RecyclerView recyclerView) {
        super(config, context, handler, tableName, recyclerView);
    }

    public WordListAdapter(ListConfig config, Context context, Handler handler, String orderBy, String tableName, RecyclerView recyclerView) {
        // orderBy is passed on as the table name and tableName is ignored; the order is always
        // "A".
        super(config, context, handler, orderBy, "A", recyclerView);
    }

    /**
     * Stores the given database and change listener after the base constructor has run.
     */
    public WordListAdapter(Activity activity, Handler handler, Database database, OnDataChangedListener listener) {
        // The GRE list: the quiz words of "words" in alphabetical order, split into 24 levels.
        super(new ListConfig("speciality = ?", new String[]{"1"}, "meaning", "word", 24), activity, handler, "words", null);
        this.database = database;
        dataChangedListener = listener;
    }

    @Override
    protected BaseViewHolder createViewHolder(View v, View.OnClickListener wordListener, View.OnLongClickListener longListener, View.OnClickListener starListener) {
        return new WordViewHolder(context, v, wordListener, longListener, starListener);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {

        // With meanings shown, the word and point views are tagged with the position and both
        // buttons with the pair. bindPair then fills the word and point views.
        if (meaningVisible) {
            TextPair pair = getItem(position);
            ((WordViewHolder) holder).pointView.setTag(position);
            ((WordViewHolder) holder).wordView.setTag(position);
            ((WordViewHolder) holder).wordButton.setTag(pair);
            ((WordViewHolder) holder).pointButton.setTag(pair);
            ((WordViewHolder) holder).meaningContainer.setVisibility(View.VISIBLE);
            if ("w" == "i") {
                try {
                    ((WordViewHolder) holder).meaningView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
            bindPair(position, pair, ((WordViewHolder) holder).wordView, ((WordViewHolder) holder).pointView);
        } else {
            // Without the meaning only the word and the tags are bound
            holder.bind(position, getItem(position));
            ((WordViewHolder) holder).meaningContainer.setVisibility(View.GONE);
            if ("w" == "i") {
                try {
                    ((WordViewHolder) holder).meaningView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final int getViewType() {
        // A single row type is used for every position.
        return 0;
    }

    @Override
    public final void onSelected(final int position) {
    }

    /**
     * The word is deleted from history by its text. Only a positive id from that call changes the
     * loaded items and the count, and the row removal is posted to the handler rather than done
     * here.
     */
    @Override
    public final void removeItem(int index) {
        TextPair pair = getItem(index);
        int id = Util.deleteHistoryWord(pair.getFirst(), database);
        if (id > 0) {
            items.remove(index - 1);
            count -= 1;
            handler.post(new RemoveRunnable(this, index));
        }
    }

    @Override
    public final void clearAll() {
        // Resets the count, deletes from the history table with no where clause, and clears the
        // loaded items before one full refresh.
        count = 0;
        database.delete("wn_history_new", null);
        items.clear();
        notifyDataSetChanged();
    }

    protected void onItemRangeChanged(int count) {
        throw new AbstractMethodError();
    }

    @Override
    public String getTableName() {
        // Returns "words" whatever table was passed to the constructor.
        return "words";
    }

    @Override
    protected int getLayoutResource() {
        if ("w" == "i")
            return R.layout.category_row_idioms;
        if ("w" == "p")
            return R.layout.category_row_prep;
        // category_row is the layout used when neither check above returns another.
        return R.layout.category_row;
    }
}

/*
 * Loads the words of one database table on a background thread and shows them under a header row
 * in a RecyclerView, while subclasses build the items, the row holders and the view type.
 * setPosition drives each load: it calls onSelected and onLoadStart, runs loadItems on a new
 * thread, and posts the result back through the Handler, where only the newest load replaces items
 * and count. The header's switch and refresh share the meaningVisible flag, which is read again
 * from the subclass before each redraw. Star taps and toggleFavorite change the favourites on
 * their own thread and post a FavoriteToggledTask through the same Handler.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.FavoriteToggledTask;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;

import config.ListConfig;
import database.Database;
import holder.BaseViewHolder;
import listener.OnDataChangedListener;
import model.TextPair;

/**
 * A word list read from one table of the database. Position 0 is a header row with the number of
 * words and the show-meaning switch; the words follow from position 1, so getItem(position) is
 * items[position - 1]. With a levelled ListConfig, setPosition picks the level shown.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter {
    /**
     * View type of the header row at position 0; getViewType must return a different value, or
     * word rows would be given a header holder.
     */
    private static final int TYPE_HEADER = -1;

    protected Context context;
    protected Handler handler;
    /**
     * Opened by loadItems on the first load if nothing has set it before; toggleFavorite passes it
     * on as it is.
     */
    protected Database database;
    protected List items = new ArrayList();
    /**
     * Number of loaded words, set from items.size() when a load is applied; getItemCount adds one
     * to it for the header row.
     */
    protected int count;
    /**
     * Copy of isMeaningVisible used while binding; it is read again in the constructor and in
     * refresh.
     */
    protected boolean meaningVisible;
    /**
     * When set, it is told about each applied load in place of refresh.
     */
    protected OnDataChangedListener dataChangedListener;

    private final ListConfig config;
    private final String tableName;
    private final String sortOrder;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    // Numbers the loads, so only the latest one is shown.
    private int loadCount;

    // The row's star toggles the favourite state of its pair.
    private final View.OnClickListener starListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The star view must carry its row's TextPair as its tag; any other tag fails this
            // cast.
            toggleFavorite((TextPair) v.getTag());
        }
    };

    public BaseListAdapter(ListConfig config, Context context, Handler handler, String tableName, RecyclerView recyclerView) {
        // Lists in ascending order.
        this(config, context, handler, tableName, "A", recyclerView);
    }

    /**
     * sortOrder "A" lists the rows in ascending order of the configured column, anything else in
     * descending order. A given RecyclerView shows this adapter at once.
     */
    public BaseListAdapter(ListConfig config, Context context, Handler handler, String tableName, String sortOrder, RecyclerView recyclerView) {
        this.config = config;
        this.context = context;
        this.handler = handler;
        this.tableName = tableName;
        this.sortOrder = sortOrder;
        // This calls the subclass's isMeaningVisible before the subclass constructor body has run,
        // so that method must not depend on fields the subclass sets.
        this.meaningVisible = isMeaningVisible();
        if (recyclerView != null) {
            // Attached at once, so the RecyclerView shows the header with a count of 0 until the
            // first setPosition load is applied.
            recyclerView.setAdapter(this);
        }
    }

    /**
     * Builds one item from the current cursor row; loadItems passes column 0 for the word and 1
     * for the meaning, and getItem casts the result to TextPair.
     */
    protected abstract Object createItem(Cursor cursor, int wordIndex, int meaningIndex);

    /**
     * Called on the loading thread after each row, with current counting from 1 up to total.
     */
    protected abstract void onProgress(long total, long current);

    /**
     * Runs on the calling thread before the loading thread starts.
     */
    protected abstract void onLoadStart();

    protected abstract boolean isMeaningVisible();

    protected abstract void setMeaningVisible(boolean visible);

    protected abstract BaseViewHolder createViewHolder(View v, View.OnClickListener wordListener, View.OnLongClickListener longListener, View.OnClickListener starListener);

    protected abstract void bindViewHolder(BaseViewHolder holder, int position);

    public abstract int getViewType();

    /**
     * setPosition calls this first, with the level it is about to load.
     */
    public abstract void onSelected(int position);

    public abstract void removeItem(int index);

    public abstract void clearAll();

    protected abstract int getLayoutResource();

    public String getTableName() {
        return tableName;
    }

    public TextPair getItem(int position) {
        // Position 1 maps to items[0]; position 0 is the header and would give index -1.
        return (TextPair) items.get(position - 1);
    }

    /**
     * Adds the pair to the favourites or removes it, in the background, then tells the app.
     */
    public void toggleFavorite(final TextPair pair) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean favorite = Util.toggleFavorite(pair.getFirst(), pair.getSecond(), database, context);
                // The state returned by Util.toggleFavorite is handed to FavoriteToggledTask,
                // which runs on the Handler's thread.
                handler.post(new FavoriteToggledTask(context, pair.getFirst(), favorite));
            }
        }).start();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Selects the level (or, for an unlevelled list, just reloads) and loads its rows in the
     * background. When they are in, the OnDataChangedListener is told, or the list is refreshed.
     */
    public void setPosition(final int position) {
        onSelected(position);
        // Tags this load. A later setPosition raises loadCount, so a stale result is dropped:
        // loads 1 and 2 start, and if load 1 finishes last, 1 != 2 and it is skipped. If load 1
        // finishes first, it is shown and then replaced by load 2.
        final int load = ++loadCount;
        onLoadStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List loaded = loadItems(position);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load != loadCount) {
                            return;
                        }
                        // items and count are both updated on the Handler's thread before any
                        // redraw is asked for.
                        items.clear();
                        items.addAll(loaded);
                        count = items.size();
                        if (dataChangedListener != null) {
                            dataChangedListener.onDataChanged();
                        } else {
                            // With no listener set, the adapter redraws itself and reads the
                            // show-meaning setting again.
                            refresh();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the loaded rows again, with the current show-meaning setting.
     */
    public void refresh() {
        meaningVisible = isMeaningVisible();
        notifyDataSetChanged();
    }

    /**
     * Helper for subclass bindings; both views must be TextViews.
     */
    protected void bindPair(int position, TextPair pair, View wordView, View meaningView) {
        ((TextView) wordView).setText(pair.getFirst());
        ((TextView) meaningView).setText(pair.getSecond());
    }

    // The rows of one level (all rows when the list has no levels); a failed query gives none.
    private List loadItems(int level) {
        List loaded = new ArrayList();
        Cursor cursor = null;
        try {
            if (database == null) {
                database = Util.openDatabase(context);
            }
            // A null selection leaves out the WHERE clause, and null arguments become an empty
            // array for rawQuery and queryNumEntries.
            String where = config.getSelection() == null ? "" : " WHERE " + config.getSelection();
            String[] args = config.getSelectionArgs() == null ? new String[0] : config.getSelectionArgs();
            // The table and column names are joined into the SQL text; the selection values and
            // the LIMIT and OFFSET numbers are bound as arguments.
            String sql = "SELECT word, " + config.getMeaningColumn() + " FROM " + tableName + where
                    + " ORDER BY " + config.getOrderColumn() + ("A".equals(sortOrder) ? " ASC" : " DESC");
            if (config.getLevels() > 0) {
                long rows = DatabaseUtils.queryNumEntries(database.getWritableDatabase(), tableName, config.getSelection(), args);
                // Rows per level, rounded up so that the last level takes the remainder. With 25
                // rows over 3 levels, size is 9: level 0 gets rows 0–8, level 1 rows 9–17 and
                // level 2 the last 7. A level past the end gets no rows.
                long size = (rows + config.getLevels() - 1) / config.getLevels();
                sql += " LIMIT ? OFFSET ?";
                // LIMIT and OFFSET follow the selection arguments, in the same order as their
                // placeholders in the SQL.
                String[] levelArgs = new String[args.length + 2];
                System.arraycopy(args, 0, levelArgs, 0, args.length);
                levelArgs[args.length] = String.valueOf(size);
                levelArgs[args.length + 1] = String.valueOf(size * level);
                args = levelArgs;
            }
            cursor = database.getWritableDatabase().rawQuery(sql, args);
            long total = cursor.getCount();
            long current = 0;
            while (cursor.moveToNext()) {
                loaded.add(createItem(cursor, 0, 1));
                onProgress(total, ++current);
            }
        } catch (Exception e) {
            // Any failure, including a failed open, ends the load with the rows read so far, and
            // those rows are still applied by setPosition.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return loaded;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header with 0 words.
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.word_list_header, parent, false));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
        // Every word row gets the listeners set at the time the holder is created; later setters
        // do not reach holders that already exist.
        return createViewHolder(view, itemClickListener, itemLongClickListener, starListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.countView.setText(context.getString(R.string.word_list_count, count));
            // Removes the listener before setChecked, so binding does not fire onCheckedChanged
            // and trigger refresh, which would redraw the header again.
            header.meaningSwitch.setOnCheckedChangeListener(null);
            header.meaningSwitch.setChecked(meaningVisible);
            header.meaningSwitch.setOnCheckedChangeListener(header);
            return;
        }
        bindViewHolder((BaseViewHolder) holder, position);
    }

    // The header row; its switch shows or hides the meanings of every row.
    final class HeaderViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        final TextView countView;
        final CompoundButton meaningSwitch;

        HeaderViewHolder(View view) {
            super(view);
            countView = view.findViewById(R.id.word_list_count);
            meaningSwitch = view.findViewById(R.id.word_list_show_meaning);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores the choice through the subclass; refresh then reads it back with
            // isMeaningVisible and redraws every row.
            setMeaningVisible(isChecked);
            refresh();
        }
    }
}

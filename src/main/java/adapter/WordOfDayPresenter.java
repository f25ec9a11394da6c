/*
 * Shows the word-of-the-day log as a list, newest entry first. loadItems reads every row of
 * wn_word_of_day into DefaultWordEntry objects. bindItem writes each entry's first and second
 * values, the word and its meaning, into the two text views of a LogViewHolder. addEntry puts an
 * entry at the head of the items list shared with the Presenter base.
 */
package adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;

import database.Database;
import model.DefaultWordEntry;

/**
 * The word-of-the-day log (table wn_word_of_day), newest first: each row a word and its meaning.
 */
public final class WordOfDayPresenter extends Presenter {
    private final Database database;

    public WordOfDayPresenter(FragmentActivity activity, Database database, List<Object> items) {
        super(activity, items);
        this.database = database;
    }

    @Override
    protected List<Object> loadItems() {
        List<Object> entries = new ArrayList<>();
        // Sorting by ins_time DESC gives newest first, the same order that addEntry keeps by
        // inserting at position 0.
        Cursor cursor = database.query("SELECT word, b_meaning, ins_time FROM wn_word_of_day ORDER BY ins_time DESC");
        // A null cursor gives an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the SELECT list: 0 is the word, 1 the meaning and 2 the
                // insert time, read as a long.
                entries.add(new DefaultWordEntry(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
            cursor.close();
        }
        return entries;
    }

    // A word logged while the list is open goes on top
    public void addEntry(DefaultWordEntry entry) {
        items.add(0, entry);
        // Notifying only position 0 lets the list animate the new row and shift the rows below it
        // by one without rebinding the whole list.
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot takes the layout params from the parent but leaves
        // attaching the row to the RecyclerView.
        return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.word_of_day_log_item, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        // Every item is expected to be a DefaultWordEntry; any other type in items fails this
        // cast.
        DefaultWordEntry entry = (DefaultWordEntry) item;
        LogViewHolder logHolder = (LogViewHolder) holder;
        logHolder.wordView.setText(entry.getFirst());
        logHolder.meaningView.setText(entry.getSecond());
    }

    static final class LogViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView meaningView;

        LogViewHolder(View view) {
            super(view);
            wordView = view.findViewById(R.id.log_word);
            meaningView = view.findViewById(R.id.log_meaning);
        }
    }
}

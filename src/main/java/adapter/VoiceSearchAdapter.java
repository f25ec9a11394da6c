/*
 * Shows a list of TextPair items, with the first value as the word and the second as the point,
 * each turned into text. setItems swaps in a new list and refreshes; until then the adapter is
 * empty.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tithi.android.japanese.R;

import model.TextPair;

import java.util.List;

public final class VoiceSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setItems is called, and getItemCount treats that as zero rows.
     */
    List<TextPair> items = null;
    int layoutRes = R.layout.voice_search_item;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new VoiceSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Prefixed with "" so any value type becomes text; a null value shows as "null".
        String word = "" + items.get(position).getFirst();
        String point = "" + items.get(position).getSecond();
        ((VoiceSearchHolder) holder).itemView.setTag(position);
        ((VoiceSearchHolder) holder).wordView.setText(word);
        ((VoiceSearchHolder) holder).pointView.setText(point);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Keeps the given list itself and rebinds every row.
     */
    public void setItems(List<TextPair> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static final class VoiceSearchHolder extends RecyclerView.ViewHolder {
        TextView wordView, pointView;

        VoiceSearchHolder(View view) {
            super(view);
            wordView = view.findViewById(R.id.word);
            pointView = view.findViewById(R.id.point);
        }
    }
}

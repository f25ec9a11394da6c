/*
 * Shows OrderEntry labels as rows and reorders the list in place through the ReorderListener calls
 * made during a drag. A long press starts a system drag and passes the row's entry along with it;
 * the drag side can find that entry's index with indexOf and call moveItem. moveItem moves the
 * entry, animates the move and reports the whole list to the change listener. A short tap passes
 * the row's entry to the item click listener.
 */
package adapter;

import android.content.ClipData;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tithi.android.japanese.R;

import listener.ReorderListener;
import model.OrderEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The reorderable list of result sections. A long press starts dragging a row (the drag's local
 * state is the row's entry, read by drag.OrderDragListener); every move is reported with the
 * new order.
 */
public final class OrderAdapter extends RecyclerView.Adapter implements ReorderListener {

    /**
     * The caller's list, changed in place by moveItem and returned as it is by getEntries.
     */
    ArrayList<OrderEntry> entries;
    Context context;
    /**
     * Needed for taps: onClick calls it without checking for null.
     */
    OnItemClickListener itemClickListener;
    /**
     * Optional; while it is null, moves are not reported.
     */
    OnOrderChangeListener changeListener;

    public OrderAdapter(ArrayList<OrderEntry> entries, Context context, OnItemClickListener listener) {
        this.entries = entries;
        this.context = context;
        this.itemClickListener = listener;
    }

    public void setChangeListener(OnOrderChangeListener listener) {
        this.changeListener = listener;
    }

    public ArrayList<OrderEntry> getEntries() {
        return entries;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Removes the entry, then inserts it at toPosition. [A,B,C,D] moved from 0 to 2 becomes
        // [B,C,D] and then [B,C,A,D], so A ends at index 2, which is what notifyItemMoved expects.
        entries.add(toPosition, entries.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        if (changeListener != null) {
            // The listener gets the live list, not a copy, after each single move.
            changeListener.onOrderChanged(entries);
        }
    }

    @Override
    public int indexOf(Object entry) {
        // Uses OrderEntry equality and gives -1 when the entry is not in the list.
        return entries.indexOf(entry);
    }

    // No progress bar, and the dragged row stays shown
    @Override
    public void showBar(int i) {
    }

    @Override
    public void setSelected(int mode, int id) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.order_row_item,
                parent, false);
        return new OrderViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderViewHolder) holder).labelView.setText(entries.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, OrderEntry entry);
    }

    public interface OnOrderChangeListener {
        void onOrderChanged(List<OrderEntry> entries);
    }

    final class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView labelView;

        OrderViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.order_row_label);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(view, entries.get(getAdapterPosition()));
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            // The clip data holds only the label; the entry itself travels as the drag's local
            // state, with flags 0.
            ClipData data = ClipData.newPlainText("order", entries.get(position).getLabel());
            // Returns whether the drag started, so the long press is consumed only when it did.
            return ViewCompat.startDragAndDrop(view, data, new View.DragShadowBuilder(view), entries.get(position), 0);
        }
    }
}

package drag;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listener.ReorderListener;

/**
 * Drop target of a reorderable list (OrderAdapter, WordCategoryAdapter): the dragged item (the
 * drag's local state) is moved to the row under the drop point, or to the end when dropped below
 * the last row. When the drag ends its row is shown again.
 */
public final class OrderDragListener implements View.OnDragListener {

    private final RecyclerView recyclerView;
    private final ReorderListener adapter;
    private int fromPosition;

    public OrderDragListener(RecyclerView recyclerView, ReorderListener adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    // Starts with no row being dragged
    public void init() {
        fromPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                fromPosition = adapter.indexOf(event.getLocalState());
                // Returning false for an item that is not in this list means this view gets no
                // further events for that drag.
                return fromPosition != RecyclerView.NO_POSITION;
            case DragEvent.ACTION_DROP:
                int toPosition = findTargetPosition(event.getX(), event.getY());
                // Nothing moves when there is no target row or the item is dropped on its own row.
                if (toPosition != RecyclerView.NO_POSITION && toPosition != fromPosition) {
                    adapter.moveItem(fromPosition, toPosition);
                }
                fromPosition = RecyclerView.NO_POSITION;
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                // The item is looked up again because a drop has already reset fromPosition and
                // may have moved the item.
                adapter.setSelected(adapter.indexOf(event.getLocalState()), -1);
                fromPosition = RecyclerView.NO_POSITION;
                return true;
            default:
                return true;
        }
    }

    private int findTargetPosition(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child != null) {
            return recyclerView.getChildAdapterPosition(child);
        }
        // With no children the index is -1 and getChildAt returns null, so an empty list gives
        // NO_POSITION.
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (last != null && y > last.getBottom()) {
            // A drop below the last visible row goes to the last adapter position.
            return recyclerView.getAdapter().getItemCount() - 1;
        }
        return RecyclerView.NO_POSITION;
    }
}

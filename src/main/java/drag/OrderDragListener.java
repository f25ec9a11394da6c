package drag;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.OrderAdapter;

/**
 * Drop target of the order list: a row dragged by OrderAdapter (local state = its position) is
 * moved to the row under the drop point, or to the end when dropped below the last row.
 */
public final class OrderDragListener implements View.OnDragListener {

    private final RecyclerView recyclerView;
    private final OrderAdapter adapter;
    private int fromPosition;

    public OrderDragListener(RecyclerView recyclerView, OrderAdapter adapter) {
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
                if (!(event.getLocalState() instanceof Integer)) {
                    return false;
                }
                fromPosition = (Integer) event.getLocalState();
                return true;
            case DragEvent.ACTION_DROP:
                int toPosition = findTargetPosition(event.getX(), event.getY());
                if (toPosition != RecyclerView.NO_POSITION && toPosition != fromPosition) {
                    adapter.moveItem(fromPosition, toPosition);
                }
                fromPosition = RecyclerView.NO_POSITION;
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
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
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (last != null && y > last.getBottom()) {
            return adapter.getItemCount() - 1;
        }
        return RecyclerView.NO_POSITION;
    }
}

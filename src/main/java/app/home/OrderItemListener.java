package app.home;

import android.view.View;

import adapter.OrderAdapter;
import model.OrderEntry;

/**
 * A tap on a result section moves it one place up; a long press drags it.
 */
final class OrderItemListener implements OrderAdapter.OnItemClickListener {
    final HomeFragment fragment;

    @Override
    public final void onItemClick(View view, OrderEntry entry) {
        int from = fragment.orderAdapter.getEntries().indexOf(entry);
        // The top row (0) and an entry not in the list (-1) stay where they are.
        if (from > 0) {
            fragment.orderAdapter.moveItem(from, from - 1);
        }
    }

    OrderItemListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

package app.home;

import com.solrivo.android.main.utility.PreferenceStore;

import java.util.List;

import adapter.OrderAdapter;
import model.OrderEntry;

/**
 * Saves a new order of the result sections to "b57" (indexes joined by ':') and shows the word's
 * entry again in that order.
 */
final class OrderChangeListener implements OrderAdapter.OnOrderChangeListener {
    final HomeFragment fragment;

    @Override
    public final void onOrderChanged(List<OrderEntry> entries) {
        // Entries with indexes 2, 0, 1 save "2:0:1".
        StringBuilder order = new StringBuilder();
        fragment.searchOrderIndexes.clear();
        for (OrderEntry entry : entries) {
            if (order.length() > 0) {
                order.append(':');
            }
            order.append(entry.getIndex());
            fragment.searchOrderIndexes.add(String.valueOf(entry.getIndex()));
        }
        // The in-memory order is already rebuilt; a detached fragment only skips saving it.
        if (fragment.getActivity() == null) {
            return;
        }
        PreferenceStore.putString(fragment.getActivity(), "b57", order.toString());
        fragment.wordAdapter.clearSelection();
    }

    OrderChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

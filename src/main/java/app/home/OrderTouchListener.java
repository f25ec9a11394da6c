package app.home;

import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a gesture that starts on the section-order list to that list, so its rows can be
 * dragged without the parent taking the touch over.
 */
final class OrderTouchListener implements RecyclerView.OnItemTouchListener {
    final HomeFragment fragment;

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Asked on every ACTION_DOWN, since a parent clears this request when a new gesture
        // starts.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = recyclerView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // False leaves the touch to the list itself; only the parent is kept out.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    OrderTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

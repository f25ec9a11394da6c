package app.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.fab.FloatingActionButton;

import scroll.ScrollController;

/**
 * A screen part with a floating button that hides while its list scrolls down and comes back
 * when it scrolls up, and a grid of shortcut tiles.
 */
public abstract class BaseFragment extends Fragment {
    public FloatingActionButton fab;
    protected ScrollController scrollHelper;
    protected View shortcutGrid;

    // The view holding the shortcut tiles, and the scroll helper the list reports to
    protected void setupBaseViews(View view) {
        shortcutGrid = view;
        // Built anew each time the views are set up; attachScrollListeners then registers it on
        // the list.
        scrollHelper = new ScrollController.Builder(1).build();
    }

    // Registers the scroll helper and its listeners on the list once the view exists
    protected abstract void attachScrollListeners();

    /**
     * Hides the floating button while the list scrolls down and shows it when it scrolls up.
     */
    static final class FabScrollListener implements ScrollController.Listener {
        final BaseFragment fragment;

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Read on every scroll, since the fragment may set or clear its button at any time.
            FloatingActionButton fab = fragment.fab;
            // Moves of 4 pixels or less either way are ignored so small jitter doesn't flicker the
            // button; dy 3 does nothing, dy 5 hides it.
            if (fab == null || Math.abs(dy) <= 4) {
                return;
            }
            // Positive dy means the content scrolls down.
            if (dy > 0) {
                fab.hide(true);
            } else {
                fab.show(true);
            }
        }

        FabScrollListener(BaseFragment fragment) {
            this.fragment = fragment;
        }
    }
}

/*
 * Hooks into a RecyclerView's scroll events, forwards them to an optional outer listener and to
 * the added listeners, and turns each vertical delta into new translations for the header and the
 * footer. The current translations live in two fields, so each move starts where the last one
 * ended, and each translation is clamped between zero and its hidden offset. Instances come only
 * from Builder, whose mode bits decide which views are kept.
 */
package scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick return for a list: as the list scrolls down the header slides up (to its negative offset)
 * and the footer slides down (to its positive offset); scrolling up brings them back. When
 * snappable, a half-moved view settles fully in or out once the scroll stops. The mode chooses
 * the views that move: 1 the header, 4 the footer, 5 both.
 */
public class ScrollController extends RecyclerView.OnScrollListener {

    private static final int HEADER = 1;
    private static final int FOOTER = 4;
    private static final int SNAP_DURATION = 200;

    private final View headerView;
    private final int headerOffset;
    private final View footerView;
    private final int footerOffset;
    private final boolean snappable;
    private final List<Listener> listeners = new ArrayList<>();
    private RecyclerView.OnScrollListener onScrollListener;
    private boolean enabled = true;
    private int headerTranslation;
    private int footerTranslation;

    private ScrollController(Builder builder) {
        // A view whose bit is missing from the mode becomes null and the move methods then skip
        // it; with mode 4, a header view set on the builder is ignored.
        headerView = (builder.mode & HEADER) != 0 ? builder.headerView : null;
        headerOffset = builder.headerOffset;
        footerView = (builder.mode & FOOTER) != 0 ? builder.footerView : null;
        footerOffset = builder.footerOffset;
        snappable = builder.snappable;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Brings the header and the footer fully back into view.
     */
    public void onSectionClick() {
        // Both moves animate toward zero, the shown position, while the stored translations drop
        // to zero at once, before the animation ends.
        moveHeader(0, true);
        moveFooter(0, true);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The outer listener hears every event even while disabled; the added listeners and the
        // view moves do not.
        if (onScrollListener != null) {
            onScrollListener.onScrolled(recyclerView, dx, dy);
        }
        if (!enabled) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onScrolled(recyclerView, dx, dy);
        }
        // Header example: with offset -120 and current -50, dy 30 gives -80, and dy -100 gives 50,
        // which is clamped to 0. The footer mirrors this with a positive offset.
        moveHeader(Math.max(headerOffset, Math.min(0, headerTranslation - dy)), false);
        moveFooter(Math.min(footerOffset, Math.max(0, footerTranslation + dy)), false);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(recyclerView, newState);
        }
        // Snapping waits for SCROLL_STATE_IDLE, so it does not fight a scroll or a fling that is
        // still moving.
        if (!enabled || !snappable || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // With offset -120, the halfway point is -60: a header at -50 returns to 0, and one at -70
        // hides at -120. Integer division rounds toward zero, so an offset of -121 also gives -60.
        moveHeader(headerTranslation > headerOffset / 2 ? 0 : headerOffset, true);
        moveFooter(footerTranslation < footerOffset / 2 ? 0 : footerOffset, true);
    }

    private void moveHeader(int translation, boolean animate) {
        if (headerView == null) {
            return;
        }
        headerTranslation = translation;
        move(headerView, translation, animate);
    }

    private void moveFooter(int translation, boolean animate) {
        if (footerView == null) {
            return;
        }
        footerTranslation = translation;
        move(footerView, translation, animate);
    }

    private static void move(View view, int translation, boolean animate) {
        // Cancelling first stops a running snap animation from overwriting the new position.
        view.animate().cancel();
        if (animate) {
            view.animate().translationY(translation).setDuration(SNAP_DURATION);
        } else {
            view.setTranslationY(translation);
        }
    }

    public interface Listener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public static class Builder {
        private final int mode;
        private View headerView;
        private int headerOffset;
        private View footerView;
        private int footerOffset;
        private boolean snappable;

        public Builder(int mode) {
            this.mode = mode;
        }

        public Builder setHeaderView(View view) {
            headerView = view;
            return this;
        }

        /**
         * The header's translation when fully hidden (zero or negative).
         */
        public Builder setHeaderOffset(int offset) {
            headerOffset = offset;
            return this;
        }

        public Builder setFooterView(View view) {
            footerView = view;
            return this;
        }

        /**
         * The footer's translation when fully hidden (zero or positive).
         */
        public Builder setFooterOffset(int offset) {
            footerOffset = offset;
            return this;
        }

        /**
         * This does the same as snappable(); no builder method turns snapping off once it is on.
         */
        public Builder enableAutoHide() {
            return snappable();
        }

        /**
         * view and minTranslation set the header fields, so they take effect only when the mode
         * includes the header bit.
         */
        public Builder view(View view) {
            return setHeaderView(view);
        }

        public Builder minTranslation(int translation) {
            return setHeaderOffset(translation);
        }

        public Builder snappable() {
            snappable = true;
            return this;
        }

        public ScrollController build() {
            return new ScrollController(this);
        }
    }
}

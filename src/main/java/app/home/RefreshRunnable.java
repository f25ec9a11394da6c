package app.home;

/**
 * Redraws the saved-word row (type 1005) after its meaning was looked up.
 */
final class RefreshRunnable implements Runnable {
    final HomeFragment fragment;

    @Override
    public final void run() {
        // Nothing happens while the home list has no adapter.
        if (fragment.wordAdapter != null) {
            fragment.wordAdapter.notifyTypeChanged(1005);
        }
    }

    RefreshRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

package app.home;

/**
 * Brings the floating button in once the home view is laid out.
 */
final class FabShowRunnable implements Runnable {
    final HomeFragment fragment;

    @Override
    public final void run() {
        // Does nothing if the button isn't set or the fragment has left its activity by now.
        if (fragment.fab != null && fragment.getActivity() != null) {
            fragment.fab.show(true);
        }
    }

    FabShowRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

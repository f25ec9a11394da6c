package app.home;

/**
 * Once the home view is built, a query left pending by the search session is searched.
 */
final class LoadTask implements Runnable {
    final HomeFragment fragment;

    @Override
    public final void run() {
        // Posted to the UI handler so the restore runs on the main thread, after the work already
        // queued there.
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have left its activity before the post runs.
                if (fragment.getActivity() != null) {
                    fragment.restoreSearchState();
                }
            }
        });
    }

    LoadTask(HomeFragment fragment) {
        this.fragment = fragment;
    }
}

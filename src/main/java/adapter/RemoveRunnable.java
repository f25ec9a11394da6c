package adapter;

/**
 * Posted after a word has left the list: the adapter shows the removal of its row.
 */
final class RemoveRunnable implements Runnable {
    private final WordListAdapter adapter;
    private final int position;

    RemoveRunnable(WordListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // position is an adapter position, in which the header is row 0.
        adapter.notifyItemRemoved(position);
        // The header row shows the word count.
        adapter.notifyItemChanged(0);
    }
}

package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Loads a list's items off the main thread and shows them as rows. A row click records the row's
 * item before it is handed to the click listener.
 */
public abstract class Presenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * The list is filled in place, so the caller's list changes too.
     */
    protected final List<Object> items;
    /**
     * Bound to the main looper, so items change and whenLoaded runs only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View.OnClickListener clickListener;
    private Object selectedItem;

    protected Presenter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    // Runs on a background thread
    protected abstract List<Object> loadItems();

    protected abstract void bindItem(RecyclerView.ViewHolder holder, Object item);

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Replaces the items with the loaded ones, then runs whenLoaded on the main thread.
     */
    public void load(final Runnable whenLoaded) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread and must not touch views.
                final List<Object> loaded = loadItems();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loads are not numbered; when two overlap, the one that finishes last
                        // wins.
                        items.clear();
                        items.addAll(loaded);
                        notifyDataSetChanged();
                        // whenLoaded must not be null; it is always called.
                        whenLoaded.run();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, items.get(position));
        // The listener reads the position at click time, so it stays right after rows move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = holder.getAdapterPosition();
                // The row is being removed or is not laid out; the click is ignored.
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // Set before the listener runs, so getSelectedItem inside onClick gives this row's
                // item.
                selectedItem = items.get(index);
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

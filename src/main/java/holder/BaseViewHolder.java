package holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.TextPair;

/**
 * A row of a word list.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Rows are reused across positions, so bind must set every tag again each time.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the row's word and tags the clickable views: the word views with the adapter
     * position, the buttons with the pair.
     */
    public abstract void bind(int position, TextPair pair);
}

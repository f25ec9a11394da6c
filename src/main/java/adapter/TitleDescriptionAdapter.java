/*
 * Shows two parallel string arrays as two-line rows, with the title above the description for each
 * index.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tithi.android.japanese.R;

/**
 * Row i shows titles[i] above descriptions[i].
 */
public final class TitleDescriptionAdapter extends RecyclerView.Adapter {

    String[] titles;
    String[] descriptions;

    public TitleDescriptionAdapter(String[] titles, String[] descriptions) {
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, so the rows take the theme of the RecyclerView's
        // screen.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_description_row_item,
                parent, false);
        return new TitleDescriptionHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TitleDescriptionHolder) holder).titleView.setText(titles[position]);
        ((TitleDescriptionHolder) holder).descriptionView.setText(descriptions[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone, so descriptions needs at least as many entries.
        return titles.length;
    }

    static final class TitleDescriptionHolder extends RecyclerView.ViewHolder {
        TextView titleView, descriptionView;

        TitleDescriptionHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_description_row_title);
            descriptionView = view.findViewById(R.id.title_description_row_description);
        }
    }
}

/*
 * Lists the choices of a string-array resource as radio rows and checks the one whose position
 * equals the saved preference. All rows share one click listener, which receives the row view and
 * can read the row's position from its tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.PreferenceStore;
import com.tithi.android.japanese.R;

/**
 * The choices of the list-item setting (pref "k95", the chosen position); the saved choice is
 * shown checked. Rows are tagged with their Integer position for the click listener.
 */
public final class SettingItemAdapter extends RecyclerView.Adapter {

    String[] choices;
    Context context;
    View.OnClickListener itemClickListener;

    public SettingItemAdapter(Context context) {
        this.context = context;
        // Loaded once; row positions are indexes into this array.
        this.choices = context.getResources().getStringArray(R.array.setting_list_items);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.setting_item_row_item,
                parent, false);
        // The listener must be set before the rows are created; rows made earlier keep the
        // listener they were given.
        itemLayoutView.setOnClickListener(itemClickListener);
        return new SettingItemHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingItemHolder settingHolder = (SettingItemHolder) holder;
        // The tag is an Integer and is set on every bind, because recycled rows change position.
        settingHolder.itemView.setTag(position);
        settingHolder.titleView.setText(choices[position]);
        // The preference is read on every bind and defaults to 0, so the first choice is checked
        // when nothing has been saved. Moving the check after a change needs a redraw.
        settingHolder.checkView.setChecked(position == PreferenceStore.getInt(context, "k95", 0));
    }

    @Override
    public int getItemCount() {
        return choices.length;
    }

    static final class SettingItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RadioButton checkView;

        SettingItemHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.setting_item_row_title);
            checkView = view.findViewById(R.id.setting_item_row_check);
        }
    }
}

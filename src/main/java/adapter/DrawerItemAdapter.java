/*
 * Shows the navigation drawer's OptionItem rows, with an icon and a title styled from Settings.
 * Each click passes the row view to the hosting DBhandlerActivity, which reads the method name
 * from the row's tag set in onBindViewHolder. The item list is the caller's own, and
 * onAdFreeEnabled removes the full-version row from it in place.
 */
package adapter;

import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.DBhandlerActivity;
import com.solrivo.android.main.utility.Settings;
import com.tithi.android.japanese.R;

import model.OptionItem;

import java.util.List;

/**
 * Rows of the navigation drawer. Each row carries its OptionItem's handler method name as its
 * tag; a click hands the row to DBhandlerActivity.onDrawerItemClick, which calls that method.
 */
public final class DrawerItemAdapter extends RecyclerView.Adapter {

    /**
     * Must hold only OptionItem objects; every lookup and every bind casts to that type.
     */
    List<Object> items;
    Settings settings;

    public DrawerItemAdapter(List<Object> items, Settings settings) {
        this.items = items;
        this.settings = settings;
    }

    // The purchase is done: the "Ads free full version" row goes away
    public void onAdFreeEnabled() {
        for (int i = 0; i < items.size(); i++) {
            // Only the first row with this handler is removed, and only that position is notified;
            // if no row matches, nothing changes.
            if ("onFullVersionClick".equals(((OptionItem) items.get(i)).getMethodName())) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public OptionItem getWallpaperItem() {
        for (Object item : items) {
            // The first row whose handler is onSetLWPClick, or null when the drawer has no such
            // row.
            if ("onSetLWPClick".equals(((OptionItem) item).getMethodName())) {
                return (OptionItem) item;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row_item,
                parent, false);
        // The row's context must be a DBhandlerActivity, or the cast in the click handler fails.
        itemLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DBhandlerActivity) view.getContext()).onDrawerItemClick(view);
            }
        });
        return new DrawerViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionItem item = (OptionItem) items.get(position);
        DrawerViewHolder drawerHolder = (DrawerViewHolder) holder;
        // Set on every bind, because a recycled row may now show a different item and the activity
        // dispatches on this tag.
        drawerHolder.itemView.setTag(item.getMethodName());
        drawerHolder.iconView.setImageResource(item.getIconRes());
        drawerHolder.titleView.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class DrawerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        DrawerViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.drawer_row_icon);
            titleView = view.findViewById(R.id.description);
            // Icons take the theme's accent colour; text follows the app's text-size setting
            iconView.setColorFilter(settings.accentColor, PorterDuff.Mode.SRC_IN);
            // settings.textSize is applied in pixels.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.textSize);
        }
    }
}

/*
 * Queries the current records on a background thread, then rebuilds the container's rows on the UI
 * thread. Rows follow the order that queryRecords returns, ranked from 1 in that order. The row
 * whose id equals the activity's insertedRecordId gets a shaded background.
 */
package com.solrivo.android.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.List;

import model.RecordItem;

/**
 * Reads the records of the current settings off the UI thread, then lists them in the container,
 * fastest first, with the latest saved record highlighted.
 */
final class RecordsLoader implements Runnable {
    final WordSearchActivity activity;
    final LinearLayout container;

    RecordsLoader(WordSearchActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void run() {
        final List<RecordItem> records = WordSearchActivity.queryRecords(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Cleared first, so loading again replaces the rows instead of adding to them.
                container.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(activity);
                // With no records, a single plain message view is shown and no rows are inflated.
                if (records.isEmpty()) {
                    TextView empty = new TextView(activity);
                    empty.setText(R.string.word_search_no_records);
                    container.addView(empty);
                    return;
                }
                for (int i = 0; i < records.size(); i++) {
                    RecordItem record = records.get(i);
                    // Inflated with the container as parent for its layout params but not
                    // attached, because addView attaches it below.
                    View row = inflater.inflate(R.layout.word_search_record_item, container, false);
                    ((TextView) row.findViewById(R.id.record_rank)).setText((i + 1) + ".");
                    String name = record.getName();
                    ((TextView) row.findViewById(R.id.record_name)).setText(name == null || name.isEmpty() ? "NoName" : name);
                    ((TextView) row.findViewById(R.id.record_time)).setText(Util.formatMinutesSeconds(record.getDuration()));
                    // Example: if insertedRecordId is 7 and the third record has id 7, the row
                    // ranked "3." is shaded.
                    if (record.getId() == activity.insertedRecordId) {
                        row.setBackgroundColor(activity.getResources().getColor(R.color.black15PercentOverlay));
                    }
                    container.addView(row);
                }
            }
        });
    }
}

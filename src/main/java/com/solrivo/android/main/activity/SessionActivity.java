/*
 * Lists the history words of the current session and opens a tapped one in the dictionary.
 * onCreate wires the list view, its empty-state text and a two-line adapter over the shared rows
 * list, then calls loadWords. loadWords reads the history on a background thread into a separate
 * list and copies it into rows on the UI thread. rows is therefore only changed on the UI thread,
 * where the adapter is notified.
 */
package com.solrivo.android.main.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import database.Database;

/**
 * The words searched in the current session: the history rows saved with the session id "a7",
 * newest first. A tap opens the word in the dictionary.
 */
public class SessionActivity extends StudyActivity {

    /**
     * Backing list of the adapter; it is refilled in place and never reassigned, because the
     * SimpleAdapter keeps a reference to this same list object.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    public SessionActivity() {
        super(R.layout.study_list, R.string.session_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = findViewById(R.id.study_list);
        TextView empty = findViewById(R.id.study_empty);
        empty.setText(R.string.session_empty);
        list.setEmptyView(empty);
        // The keys "word" and "meaning" must match the keys loadWords puts into each row map, or
        // the rows show blank lines.
        adapter = twoLineAdapter(rows, "word", "meaning");
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight onto rows because no header views are added to the list.
                Util.openTextInDictionary(rows.get(position).get("word"), SessionActivity.this);
            }
        });
        loadWords();
    }

    private void loadWords() {
        // The id is read on the UI thread and passed as a string query argument; when "a7" is
        // unset it falls back to -1, so only rows stored with session_id -1 would match.
        final String sessionId = String.valueOf(PreferenceStore.getLong(this, "a7", -1L));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Map<String, String>> loaded = new ArrayList<Map<String, String>>();
                Database db = Util.openDatabase(SessionActivity.this);
                // With no database the loaded list stays empty and the UI step still runs, which
                // leaves the empty view showing.
                if (db != null) {
                    Cursor cursor = db.getWritableDatabase().rawQuery(
                            "select word,b_meaning from wn_history_new where session_id=? order by ins_time desc",
                            new String[]{sessionId});
                    while (cursor.moveToNext()) {
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("word", cursor.getString(0));
                        row.put("meaning", cursor.getString(1));
                        loaded.add(row);
                    }
                    cursor.close();
                }
                // The swap and notifyDataSetChanged run on the UI thread so the list view never
                // reads rows while it is being changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rows.clear();
                        rows.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}

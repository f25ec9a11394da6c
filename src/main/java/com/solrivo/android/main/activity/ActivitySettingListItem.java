/*
 * Shows a list of setting choices in a RecyclerView. Tapping one saves its zero-based position
 * under preference key "k95", shows a toast with the one-based number, and closes the screen.
 * onCreate applies the theme before super.onCreate, builds the list with the adapter wired to the
 * shared click listener, and creates an ad helper that onDestroy releases.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;
import com.tithi.android.japanese.R;

import adapter.SettingItemAdapter;
import nativead.AdHelper;

public class ActivitySettingListItem extends AppCompatActivity {

    private AdHelper adHelper;

    // Stores the index of the tapped item and closes the screen.
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // The view's tag must hold an Integer; for example, tag 2 stores 2 and shows "Item 3
            // is set".
            int position = (Integer) v.getTag();
            Util.showToast(ActivitySettingListItem.this, "Item " + (position + 1) + " is set", Toast.LENGTH_LONG);
            PreferenceStore.putInt(ActivitySettingListItem.this, "k95", position);
            ActivitySettingListItem.this.finish();
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any views are inflated.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list_item);

        // getSupportActionBar returns null when the theme has no action bar, and the catch keeps
        // that from stopping onCreate.
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setHasFixedSize(true);

        rv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rv.setItemAnimator(new DefaultItemAnimator());

        SettingItemAdapter adapter = new SettingItemAdapter(this);
        adapter.setOnItemClickListener(itemClickListener);

        rv.setAdapter(adapter);

        // The helper is kept in a field so that onDestroy can release it.
        adHelper = new AdHelper(this, "ca-app-pub-0000000000000000/0000000000", (ViewGroup) findViewById(R.id.templateContainer));
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow enabled above, closes the screen without saving a
        // choice.
        finish();
        return true;
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onDestroy() {
        AdHelper adHelper = this.adHelper;
        // The helper is still null if onCreate failed before creating it.
        if (adHelper != null) {
            adHelper.destroy();
        }
        super.onDestroy();
    }
}

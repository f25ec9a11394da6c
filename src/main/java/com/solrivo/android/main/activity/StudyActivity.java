package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.Util;

import java.util.List;
import java.util.Map;

/**
 * The frame the study tools and the other drawer screens share: the theme, their layout and
 * title, the up button that closes the screen, and the screen-on and orientation settings.
 */
public abstract class StudyActivity extends AppCompatActivity {

    private final int layoutId;
    private final int titleId;

    /**
     * layoutId and titleId are resource ids that each subclass passes in.
     */
    protected StudyActivity(int layoutId, int titleId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the views are built
        // with it.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setTitle(titleId);
        // getSupportActionBar is null under a theme without an action bar; then only the up button
        // is lost.
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applied on every creation, so a changed setting takes effect when the screen is made
        // again.
        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen, returning to whatever opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Two-line rows: the value of titleKey over the value of detailKey
    protected SimpleAdapter twoLineAdapter(List<Map<String, String>> rows, String titleKey, String detailKey) {
        return new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{titleKey, detailKey}, new int[]{android.R.id.text1, android.R.id.text2});
    }
}

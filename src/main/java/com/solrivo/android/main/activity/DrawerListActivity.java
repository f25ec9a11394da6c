package com.solrivo.android.main.activity;

import android.content.res.Configuration;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

/**
 * A word-list screen with the drawer (CategoryActivity, WordBookActivity): the drawer opens from
 * the action bar's home button, and the screen shows no ad.
 */
public abstract class DrawerListActivity extends DBhandlerActivity {

    private ActionBarDrawerToggle drawerToggle;

    // Sets up the drawer of the layout in place; call after setContentView.
    protected final void setupListDrawer() {
        setupDrawer();
        // The main screen tiles the drawer header with its background image; the theme colour stands in here.
        headerLayout.setBackgroundColor(Util.getThemeColor(this));
        findViewById(R.id.bottom_item).setBackgroundColor(Util.getThemeColor(this));
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.word_list_drawer_open, R.string.word_list_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Synced after the up button is enabled, so the toggle's icon matches the drawer's current
        // open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's icon in step after rotation and other configuration changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home-button press opens or closes the drawer and is consumed here; other items fall
        // through to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void refreshAdState() {
        // This screen shows no ad.
    }

    @Override
    protected void refreshContent() {
        loadContent();
    }
}

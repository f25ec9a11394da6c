/*
 * Registered as a drawer listener that holds its activity. Only the opened event does work; the
 * slide, closed and state-change callbacks are left empty.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.solrivo.android.main.utility.Util;

/**
 * On opening the drawer the keyboard goes away and the wallpaper row shows the current state.
 */
final class DrawerStateListener implements DrawerLayout.DrawerListener {
    final DBhandlerActivity activity;

    @Override
    public final void onDrawerOpened(View drawerView) {
        Util.hideKeyboard(activity, drawerView);
        // Either the adapter or its wallpaper item may be null, and then nothing is refreshed.
        // Otherwise the item is updated in place and notifyDataSetChanged redraws the row.
        if (activity.itemAdapter != null && activity.itemAdapter.getWallpaperItem() != null) {
            activity.updateWallpaperItem(activity.itemAdapter.getWallpaperItem());
            activity.itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    DrawerStateListener(DBhandlerActivity activity) {
        this.activity = activity;
    }
}

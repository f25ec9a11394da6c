/*
 * Keeps the GRE word list in step with the tab pager: selecting a page tells the word adapter the
 * new level and jumps the list back to its first row.
 */
package com.solrivo.android.main.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the level of the selected tab (L1 is position 0) from its top.
 */
final class TabStripListener implements ViewPager.OnPageChangeListener {
    private final GREListActivity activity;

    TabStripListener(GREListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.wordListAdapter.setPosition(position);
        // Without this the scroll offset of the previous level would carry over into the newly
        // selected level's list.
        activity.recyclerView.scrollToPosition(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

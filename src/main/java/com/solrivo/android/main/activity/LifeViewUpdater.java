/*
 * Makes the number of bar views in the life container match the activity's lives count, adding
 * bars at the end or removing them from the end. It reads the container's measured width, which is
 * why it is posted to that view rather than run directly.
 */
package com.solrivo.android.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

final class LifeViewUpdater implements Runnable {
	final ActivityProntest activity;

	@Override
	public final void run() {
		ViewGroup lifeContainerView = this.activity.findViewById(R.id.life);
		int width = lifeContainerView.getMeasuredWidth();
		int barCount = lifeContainerView.getChildCount();
		for (int i = barCount; i < this.activity.lives; ++i) {
			View bar = new View(this.activity);
			// Each bar gets a tenth of the container width minus 4dp, plus 2dp margins on each
			// side; e.g. 1000px wide where 4dp is 8px gives 100 - 8 = 92px bars.
			int barWidth = width / 10;
			int marginPx = Util.dpToPxInt(this.activity.getResources(), 4);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(barWidth - marginPx, LinearLayout.LayoutParams.MATCH_PARENT);
			int margin = Util.dpToPxInt(this.activity.getResources(), 2);
			layoutParams.setMargins(margin, margin, margin, margin);
			bar.setLayoutParams(layoutParams);
			bar.setBackgroundColor(this.activity.getResources().getColor(R.color.colorSwitchThumbNormal));
			lifeContainerView.addView(bar);
		}
		if (barCount > this.activity.lives) {
			// Removes from the last index downward; e.g. 10 bars and 7 lives removes indices 9, 8
			// and 7.
			for (int i = barCount; i > this.activity.lives; --i) {
				lifeContainerView.removeViewAt(i - 1);
			}
		}
	}

	LifeViewUpdater(ActivityProntest activity) {
		this.activity = activity;
	}
}

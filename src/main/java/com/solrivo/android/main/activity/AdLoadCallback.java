/*
 * Fills the native ad slot in a bottom sheet that the activity owns once an ad arrives. It returns
 * early if the sheet, its root view or the slot inside it does not exist yet, so an ad that
 * arrives late or too early changes nothing. Only the load event does any work.
 */
package com.solrivo.android.main.activity;

import android.view.View;
import android.view.ViewGroup;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import ads.NativeAdListener;

final class AdLoadCallback implements NativeAdListener {
	final BottomSheetActivity activity;

	@Override
	public final void onAdPrepared() {
	}

	@Override
	public final void onAdLoaded(Object nativeAd) {
		if (this.activity.bottomSheet == null) {
			return;
		}
		View sheetView = activity.sheetView;
		if (sheetView == null) {
			return;
		}
		View adView = sheetView.findViewById(R.id.ad_view);
		if (adView == null) {
			return;
		}
		Util.populateNativeAdView(adView, nativeAd);
		// Skipped while the sheet is hidden; a showing sheet is measured again to fit the ad.
		if (this.activity.bottomSheet.isShowing()) {
			sheetView.requestLayout();
			// Resetting the window to full width and wrapped height makes the dialog grow to the
			// new ad's height instead of keeping its old size.
			this.activity.bottomSheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public final void onAdDismissed() {
	}

	AdLoadCallback(BottomSheetActivity activity) {
		this.activity = activity;
	}
}

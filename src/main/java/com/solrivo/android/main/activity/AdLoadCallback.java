package com.solrivo.android.main.activity;

import android.view.View;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import ads.NativeAdListener;

/**
 * Puts a loaded native ad into the bottom sheet's ad view if the sheet and view still exist.
 */
final class AdLoadCallback implements NativeAdListener {
	final BottomSheetActivity activity;

	@Override
	public final void onAdPrepared() {
	}

	@Override
	public final void onAdLoaded(Object nativeAd) {
		// The sheet may be gone or not built when the ad arrives late; the ad is then dropped.
		if (this.activity.bottomSheet == null) {
			return;
		}
		View sheetView = activity.sheetView;
		if (sheetView == null) {
			return;
		}
		View merged = sheetView.findViewById(R.id.ad_view);
		if (merged == null) {
			return;
		}
		Util.bindNativeAdView(merged, nativeAd);
		// Skipped when v() returns -1; otherwise the sheet is reset via x() and w(0) then w(-2).
		if (this.activity.bottomSheet.v() != -1) {
			this.activity.bottomSheet.x();
			this.activity.bottomSheet.w(0);
			this.activity.bottomSheet.w(-2);
		}
	}

	@Override
	public final void onAdDismissed() {
	}

	AdLoadCallback(BottomSheetActivity activity) {
		this.activity = activity;
	}
}

/*
 * Reacts to the outcome of an install step for the OCR reader. On success it starts the capture
 * activity in this app's package for a result, with request code 116, autofocus on and flash off.
 * On failure it shows a long toast asking the user to check the network.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.widget.Toast;

import com.solrivo.android.main.utility.Util;

import listeners.InstallCallback;

final class OcrInstallCallback implements InstallCallback {
	final DictionaryActivity activity;

	@Override
	public final void launchOcrCapture() {
		// Any failure to start the capture screen, such as the class being absent, is only
		// printed.
		try {
			Intent intent = new Intent();
			intent.setClassName(activity.getPackageName(), "com.google.android.gms.samples.vision.ocrreader.OcrCaptureActivity");
			intent.putExtra("AutoFocus", true);
			intent.putExtra("UseFlash", false);
			activity.startActivityForResult(intent, 116);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onInstallFailed(Exception e) {
		Util.showToast(activity, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
	}

	 OcrInstallCallback(DictionaryActivity activity) {
		this.activity = activity;
	}
}

/*
 * Handles speech input for the pronunciation test. When the recognizer is ready, it shows the
 * listening views and starts a fresh countdown. Final results and no-match errors both go to the
 * activity's shared result handler, where null stands for nothing recognized.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.tithi.android.japanese.R;

import speech.RecognitionListenerAdapter;

final class SpeechRecognitionListener extends RecognitionListenerAdapter {
	final ActivityProntest activity;

	@Override
	public final void onReadyForSpeech(Bundle params) {
		this.activity.findViewById(R.id.recognition_view).setVisibility(View.VISIBLE);
		this.activity.findViewById(R.id.tap).setVisibility(View.VISIBLE);
		// Cancels any earlier timer so only one countdown runs per listening turn.
		if (this.activity.countDownTimer != null) {
			this.activity.countDownTimer.cancel();
		}
		this.activity.countDownTimer = new SpeechCountDownTimer(this.activity);
		// The limit scales with timeFactor; e.g. a factor of 3 gives 6000 ms.
		this.activity.remainingMillis = 2000 * this.activity.timeFactor;
		this.activity.countDownTimer.start();
	}

	 SpeechRecognitionListener(ActivityProntest activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int error) {
		// No match is handled as a result with no data; other errors are ignored.
		if (error == SpeechRecognizer.ERROR_NO_MATCH) {
			ActivityProntest.handleRecognitionResult(this.activity, null);
		}
	}

	@Override
	public final void onResults(Bundle data) {
		ActivityProntest.handleRecognitionResult(this.activity, data);
	}
}

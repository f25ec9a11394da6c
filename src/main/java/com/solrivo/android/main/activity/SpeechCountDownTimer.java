package com.solrivo.android.main.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.tithi.android.japanese.R;

/**
 * Counts the activity's remainingMillis down while the recogniser listens, showing it on the
 * recognition_view bar; when it runs out the answer counts as not recognised.
 */
final class SpeechCountDownTimer implements Runnable {
    /**
     * Tick length in ms. remainingMillis drops by this much per tick, e.g. 5000 ms lasts 50 ticks.
     */
    private static final long INTERVAL = 100;

    final ActivityProntest activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SpeechCountDownTimer(ActivityProntest activity) {
        this.activity = activity;
    }

    // Reads remainingMillis when started, so the listener sets it after construction
    void start() {
        ProgressBar bar = activity.findViewById(R.id.recognition_view);
        // The bar's maximum is the starting time, so the bar empties as the time runs out.
        bar.setMax((int) activity.remainingMillis);
        bar.setProgress((int) activity.remainingMillis);
        handler.postDelayed(this, INTERVAL);
    }

    void cancel() {
        // Removes only the pending tick; remainingMillis keeps its value.
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        activity.remainingMillis -= INTERVAL;
        // At zero or below, the timeout fires once and no further tick is posted.
        if (activity.remainingMillis <= 0) {
            activity.onListeningTimeout();
            return;
        }
        ((ProgressBar) activity.findViewById(R.id.recognition_view)).setProgress((int) activity.remainingMillis);
        handler.postDelayed(this, INTERVAL);
    }
}

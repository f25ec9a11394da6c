package com.solrivo.android.main.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; posted to the main thread by callers on other threads.
 */
public final class ToastRunnable implements Runnable {

    private final Context context;
    private final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // A toast needs a Looper thread, hence the posting to the main thread.
        Util.showToast(context, message, Toast.LENGTH_SHORT);
    }
}

// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK), written from the app's
// calls. Initialization completes at once; no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /**
     * The configuration is ignored here.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}

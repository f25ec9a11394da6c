package com.solrivo.android.main.utility;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told when the ads SDK has initialized. Ads are requested when a screen needs one, so nothing
 * waits for this.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    /**
     * The status is not read; ad requests do not wait for this call.
     */
    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}

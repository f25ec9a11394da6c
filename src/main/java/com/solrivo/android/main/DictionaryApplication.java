package com.solrivo.android.main;

import android.app.Application;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;

/**
 * The application; it gives static code the app context.
 */
public class DictionaryApplication extends Application {
    private static DictionaryApplication instance;

    public static DictionaryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() answers null until this line has run.
        instance = this;
        // A new search session each start; the history rows of this run carry its id
        PreferenceStore.putLong(this, "a7", System.currentTimeMillis());
    }

    // Ads show only outside the grace period, which covers the ad-free purchase ("a40")
    public boolean canShowAds() {
        return Util.canShowAds(this);
    }
}

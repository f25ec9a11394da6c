package com.solrivo.android.main;

import android.app.Application;

import com.solrivo.android.main.utility.PreferenceStore;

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
        instance = this;
        // A new search session each start; the history rows of this run carry its id
        PreferenceStore.putLong(this, "a7", System.currentTimeMillis());
    }

    // Ads show only while the ad-free version ("a40") has not been bought
    public boolean canShowAds() {
        return !PreferenceStore.getBoolean(this, "a40", false);
    }
}

// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): the events of an ad
// that the app's native-ad loader listens to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}

// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK): the
// events of a shown interstitial that the app's AdManager listens to.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}

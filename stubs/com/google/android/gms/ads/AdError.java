// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK). The app reads nothing
// from it.
package com.google.android.gms.ads;

public class AdError {
}

// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK): the error of a
// request that got no ad.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}

// Stand-in for com.android.billingclient.api.SkuDetails (Google Play Billing): a product found by
// querySkuDetailsAsync, handed on to the purchase flow. The app reads nothing from it.
package com.android.billingclient.api;

public final class SkuDetails {
    SkuDetails() {
    }
}

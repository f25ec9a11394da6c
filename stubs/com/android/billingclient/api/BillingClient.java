// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing, the SkuDetails-era
// API), written from the app's calls. There is no Play Store here, so nothing is ever paid: the
// connection succeeds, the owned-purchases query finds none, and a launched purchase flow ends
// with USER_CANCELED and no purchase. Only a test may record a purchase (recordPurchaseForTest).
// Every answer reaches its listener on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    // In-app purchases recorded by tests, by SKU.
    private static final Map<String, Purchase> recordedPurchases = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test-only: records an owned, not yet acknowledged in-app purchase of {@code sku}, which
     * later purchase queries report as PURCHASED. Nothing in the app calls it.
     */
    public static void recordPurchaseForTest(String sku) {
        recordedPurchases.put(sku, new Purchase(sku, UUID.randomUUID().toString(), false));
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            owned.addAll(recordedPurchases.values());
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        // One empty SkuDetails per requested SKU, whatever the SKU or type; the real client
        // returns details only for products the store knows.
        for (String sku : params.skus) {
            details.add(new SkuDetails());
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "No store to pay in"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Map.Entry<String, Purchase> entry : recordedPurchases.entrySet()) {
            Purchase purchase = entry.getValue();
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                entry.setValue(new Purchase(entry.getKey(), purchase.getPurchaseToken(), true));
            }
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases, unlike Play Billing, whose build
         * throws then.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

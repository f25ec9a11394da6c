package com.solrivo.android.main.activity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Told when Play has acknowledged the ad-free purchase; the purchase was applied already, and an
 * unacknowledged one is acknowledged again at the next purchase check.
 */
final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    /**
     * Any result, a failure included, is ignored; the ad-free state was already applied before
     * this call.
     */
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }

    AcknowledgeListener() {
    }
}

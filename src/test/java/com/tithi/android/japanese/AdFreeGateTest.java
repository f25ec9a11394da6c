/*
 * Checks under Robolectric that one recorded in-app purchase turns the ad-free state on everywhere
 * the app reads it. The test installs data and opens the home screen with the gate closed. It then
 * records a purchase of the package's ".ra" product, asks the activity to check purchases and
 * drains the main looper so the billing callbacks run. Finally it checks the gate again and counts
 * the acknowledged owned purchases.
 */
package com.tithi.android.japanese;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.android.billingclient.api.BillingClient;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;

/** The ad-free gate (pref a40) opens through a purchase reported by the billing path. */
@RunWith(RobolectricTestRunner.class)
public class AdFreeGateTest {

    @Before
    public void reset() {
        // Resets the shared test state through TestData before every test, so one test's
        // preferences do not carry into the next.
        TestData.reset();
    }

    @Test
    public void purchaseOpensTheAdFreeGate() throws Exception {
        Context ctx = TestData.context();
        TestData.install();
        // launch counter past the advanced-mode threshold, so the drawer offers the full version
        PreferenceStore.putInt(ctx, "k106", 10);
        DictionaryActivity activity = TestData.home();
        assertGate(activity, false);

        // The product id is the package name plus ".ra", so it follows whatever package the test
        // build runs under.
        BillingClient.recordPurchaseForTest(ctx.getPackageName() + ".ra");
        activity.checkPurchases();
        // The billing results arrive through work posted to the main looper; without idling it,
        // the gate would still read closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertGate(activity, true);
        // Exactly one acknowledged owned purchase means the purchase was neither left
        // unacknowledged nor reported twice.
        assertEquals(1, ownedAcknowledged());
    }

    /**
     * All five readings of the gate must agree: the stored pref, Util.isAdFree, ad slot 1, the
     * AdManager singleton and the drawer's full-version row, which is present only while ads still
     * show.
     */
    private static void assertGate(DictionaryActivity activity, boolean adFree) {
        assertEquals(adFree, PreferenceStore.getBoolean(activity, "a40", false));
        assertEquals(adFree, Util.isAdFree(activity));
        assertEquals(!adFree, Util.isAdSlotEnabled(activity, 1));
        assertEquals(!adFree, AdManager.getInstance().shouldShowAds());
        assertEquals(!adFree, TestData.drawerRow(activity, "Ads free full version") != null);
    }

    // Acknowledged purchases the store now reports as owned
    private static int ownedAcknowledged() {
        // A one-element array lets the lambda increment the count, because a lambda can only
        // capture effectively final locals.
        final int[] count = new int[1];
        BillingClient.newBuilder(TestData.context()).build().queryPurchasesAsync(BillingClient.SkuType.INAPP,
                (result, purchases) -> {
                    for (com.android.billingclient.api.Purchase p : purchases) {
                        if (p.isAcknowledged()) count[0]++;
                    }
                });
        // The count is read only after idling the main looper, which runs the posted query
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }
}

package com.tithi.android.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesResponseListener;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;

/** The ad-free gate (pref a40) opens only through a purchase reported by the billing path. */
@RunWith(RobolectricTestRunner.class)
public class AdFreeGateTest {

    @After
    public void forgetPurchases() throws Exception {
        // the stand-in keeps recorded purchases in a static map, which outlives this test
        Field field = BillingClient.class.getDeclaredField("recordedPurchases");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    @Test
    public void purchaseOpensTheAdFreeGateAndNothingElseDoes() {
        Context ctx = TestData.context();
        TestData.install();
        // launch counter past the advanced-mode threshold, so the drawer offers the full version
        PreferenceStore.putInt(ctx, "k106", 10);
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // the drawer is set up 250 ms after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertGate(activity, false);

        // unpaid: the owned-items query finds nothing and the purchase flow is cancelled
        activity.checkPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertGate(activity, false);

        BillingClient.recordPurchaseForTest(ctx.getPackageName() + ".ra");
        activity.checkPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertGate(activity, true);
        assertEquals(1, ownedAcknowledged());
    }

    private static void assertGate(DictionaryActivity activity, boolean adFree) {
        assertEquals(adFree, PreferenceStore.getBoolean(activity, "a40", false));
        assertEquals(adFree, Util.isAdFree(activity));
        assertEquals(!adFree, Util.isAdSlotEnabled(activity, 1));
        assertEquals(!adFree, AdManager.getInstance().shouldShowAds());
        assertEquals(!adFree, drawerTitles(activity).contains("Ads free full version"));
    }

    // The text of every drawer row, each bound as the list binds it (also those scrolled out of view)
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> drawerTitles(DictionaryActivity activity) {
        RecyclerView list = activity.findViewById(R.id.all_item);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collectText(holder.itemView, titles);
        }
        return titles;
    }

    private static void collectText(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    // Acknowledged purchases the store now reports as owned
    private static int ownedAcknowledged() {
        final int[] count = new int[1];
        BillingClient.newBuilder(TestData.context()).build().queryPurchasesAsync(BillingClient.SkuType.INAPP,
                (PurchasesResponseListener) (result, purchases) -> {
                    for (com.android.billingclient.api.Purchase p : purchases) {
                        if (p.isAcknowledged()) count[0]++;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }
}

package nativead;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import ads.NativeAdListener;
import n5.NativeAdLoader;

/**
 * A native ad in a screen's ad container. The container stays hidden until an ad arrives, and
 * after the ad-free purchase ("a40") no ad is asked for.
 */
public final class AdHelper {
    private NativeAdLoader loader;

    public AdHelper(final Activity activity, String adUnitId, final ViewGroup container) {
        // Hidden before the ad-free check, so an ad-free user never sees an empty container.
        container.setVisibility(View.GONE);
        // Returns with no loader, so destroy then does nothing.
        if (Util.isAdFree(activity)) {
            return;
        }
        loader = new NativeAdLoader(activity, adUnitId, new NativeAdListener() {
            @Override
            public void onAdLoaded(Object nativeAd) {
                View adLayout = LayoutInflater.from(activity).inflate(R.layout.ad_unified, container, false);
                Util.populateNativeAdView(adLayout.findViewById(R.id.ad_view), nativeAd);
                // Clears any earlier ad, so the container holds one ad view at a time.
                container.removeAllViews();
                container.addView(adLayout);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed() {
                // Hides the container on failure, even if an earlier ad was in it.
                container.setVisibility(View.GONE);
            }
        });
    }

    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
    }
}

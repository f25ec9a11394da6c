/*
 * Wraps an AdLoader whose two callbacks, the native-ad callback and the failure listener, work
 * with three flags: loading blocks overlapping requests, paused holds back reports, and destroyed
 * stops further work. The constructor builds the loader and asks for the first ad, so callbacks
 * may arrive right after construction. Clicks and closes are passed on whatever the flags say.
 */
package n5;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.solrivo.android.main.utility.Util;

import ads.NativeAdListener;

/**
 * Loads native ads of one ad unit, starting at once, and reports each to its listener. The last
 * loaded ad is kept for {@link #getAd()}. While paused, results are kept but not reported.
 */
public final class NativeAdLoader {
    private final Context context;
    private final NativeAdListener listener;
    private final AdLoader adLoader;
    private NativeAd ad;
    private boolean loading;
    private boolean paused;
    private boolean destroyed;

    public NativeAdLoader(Context context, String adUnitId, NativeAdListener listener) {
        this.context = context;
        this.listener = listener;
        this.adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(this::onNativeAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // The flag is cleared before the checks, so a later load can run even when
                        // this failure is not reported.
                        loading = false;
                        if (!paused && !destroyed) {
                            NativeAdLoader.this.listener.onAdFailed();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        NativeAdLoader.this.listener.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        NativeAdLoader.this.listener.onAdDismissed();
                    }
                })
                .build();
        load();
    }

    private void load() {
        // When a request is already in flight or the loader is destroyed, this returns at once, so
        // reload never stacks requests.
        if (loading || destroyed) {
            return;
        }
        loading = true;
        adLoader.loadAd(Util.buildAdRequest(context));
    }

    private void onNativeAdLoaded(NativeAd loaded) {
        loading = false;
        // An ad that arrives after destroy is released at once and never stored.
        if (destroyed) {
            loaded.destroy();
            return;
        }
        // The ad is stored even while paused, so getAd returns it, but it is not sent to the
        // listener when reporting resumes; reload asks for a fresh one instead.
        ad = loaded;
        if (!paused) {
            listener.onAdLoaded(loaded);
        }
    }

    public Object getAd() {
        return ad;
    }

    /** Reports results again and asks for a new ad. */
    public void reload() {
        paused = false;
        load();
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        // The flag is set first, so any result still in flight is dropped by the callbacks.
        destroyed = true;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}

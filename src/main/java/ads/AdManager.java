package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solrivo.android.main.DictionaryApplication;
import com.solrivo.android.main.utility.Util;

import java.lang.ref.WeakReference;

import listener.AdListener;
import n5.NativeAdLoader;

/**
 * The app's interstitial ad, one for the whole process, shown over the activity in front. It
 * also loads the native ad handed to the listener given to {@link #create}. After the ad-free
 * purchase ("a40") nothing is loaded or shown.
 */
public final class AdManager {
    private static final String INTERSTITIAL_AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    private static final String NATIVE_AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    // showIfDue() shows an interstitial at most this often.
    private static final long SHOW_INTERVAL_MS = 3 * 60 * 1000L;

    /**
     * One manager per process; create() destroys the old one before replacing it.
     */
    private static AdManager instance;

    private final Application application;
    private final NativeAdListener nativeAdListener;
    private final Application.ActivityLifecycleCallbacks activityTracker = new ActivityTracker();
    private WeakReference<Activity> resumedActivity;
    private NativeAdLoader nativeAdLoader;
    private InterstitialAd interstitialAd;
    private boolean loading;
    private AdListener adListener;
    // When the last interstitial was shown (elapsedRealtime); set so that the first one is due.
    private long lastShownAt = -SHOW_INTERVAL_MS;

    private AdManager(Application application, NativeAdListener nativeAdListener) {
        this.application = application;
        this.nativeAdListener = nativeAdListener;
        // The tracker stays registered until destroy(), so a manager left undestroyed keeps
        // hearing activity events.
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    /** The manager made by the last {@link #create}, or null before it or after destroy(). */
    public static AdManager getInstance() {
        return instance;
    }

    /** Replaces the manager with a new one whose native ad goes to {@code listener}. */
    public static AdManager create(NativeAdListener listener) {
        if (instance != null) {
            // The old manager's activity tracker and native loader are dropped so they don't run
            // beside the new one.
            instance.destroy();
        }
        // The application instance is only set once DictionaryApplication.onCreate has run.
        instance = new AdManager(DictionaryApplication.getInstance(), listener);
        return instance;
    }

    public boolean shouldShowAds() {
        return !Util.isAdFree(application);
    }

    /** Asks for an interstitial and for the listener's native ad. */
    public void loadAd() {
        if (!shouldShowAds()) {
            return;
        }
        loadInterstitial();
        // The first call builds the native loader; later calls reuse it, so a manager holds one
        // loader at most.
        if (nativeAdLoader == null) {
            nativeAdLoader = new NativeAdLoader(application, NATIVE_AD_UNIT, nativeAdListener);
        } else {
            nativeAdLoader.reload();
        }
    }

    private void loadInterstitial() {
        // At most one interstitial request in flight and one loaded ad held; a repeat call
        // meanwhile does nothing.
        if (!shouldShowAds() || interstitialAd != null || loading) {
            return;
        }
        // Both callbacks clear this flag, so a failed load lets the next call try again.
        loading = true;
        InterstitialAd.load(application, INTERSTITIAL_AD_UNIT, Util.buildAdRequest(application),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                        if (adListener != null) {
                            adListener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // interstitialAd stays null after a failure, so showInterstitial asks for
                        // a new one.
                        loading = false;
                        if (adListener != null) {
                            adListener.onAdFailed();
                        }
                    }
                });
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Shows the loaded interstitial over the activity in front; the listener hears onAdClosed when
     * it is dismissed. Without a loaded ad, one is asked for instead.
     */
    public void showInterstitial() {
        // Null while no activity is resumed, since the tracker clears it on pause.
        Activity activity = resumedActivity == null ? null : resumedActivity.get();
        // lastShownAt is not touched here, so the next showIfDue tries again rather than waiting
        // the interval.
        if (interstitialAd == null || activity == null || !shouldShowAds()) {
            loadInterstitial();
            return;
        }
        InterstitialAd ad = interstitialAd;
        // Cleared before showing, so a call during the full-screen ad can't show it twice and
        // loadInterstitial may fetch the next one.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                // A fresh ad is requested once this one is closed, ready for the next show.
                loadInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                if (adListener != null) {
                    adListener.onAdFailed();
                }
                loadInterstitial();
            }
        });
        // Stamped before show(), so an ad that fails to show also starts the interval.
        lastShownAt = SystemClock.elapsedRealtime();
        ad.show(activity);
    }

    /** Shows the interstitial unless one was shown less than SHOW_INTERVAL_MS ago. */
    public void showIfDue() {
        // E.g. last shown at 100000 ms: a call at 250000 is 150000 ms later, under 180000, and is
        // skipped; a call at 280000 shows.
        if (SystemClock.elapsedRealtime() - lastShownAt < SHOW_INTERVAL_MS) {
            return;
        }
        showInterstitial();
    }

    public void showBackPressAd() {
        showIfDue();
    }

    public void handleBackPress() {
        showBackPressAd();
    }

    /** Asks for a new interstitial when none is loaded or loading. */
    public void resume() {
        loadInterstitial();
    }

    /** Drops the ads and the listeners; getInstance() answers null until the next create(). */
    public void destroy() {
        // A replaced manager stops hearing activity events.
        application.unregisterActivityLifecycleCallbacks(activityTracker);
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        interstitialAd = null;
        adListener = null;
        // Only clears the static field when it still points here, so destroying an older manager
        // leaves a newer one in place.
        if (instance == this) {
            instance = null;
        }
    }

    public void release() {
        destroy();
    }

    // Remembers the activity in front, which an interstitial is shown over.
    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // A weak reference, so the manager doesn't keep a finished activity in memory.
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the remembered activity clears the field, so a late pause of another activity
            // leaves the one in front.
            if (resumedActivity != null && resumedActivity.get() == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

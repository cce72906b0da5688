package com.melsaren.switchmobile.fast.xsharefiles.adsMethod;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.melsaren.switchmobile.fast.xsharefiles.activities.SplashScreen;

/**
 * The app-open ad. MyApplication creates the one instance when the app starts; it loads an ad
 * then and each time the app comes back to the foreground, and shows it over the current screen.
 * Once the ad is over (dismissed, or not loaded at all) the splash may offer Start.
 */
public final class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * True once the app-open ad is over; the splash's Start works only then. The splash clears
     * it in onPause, and the next return to the foreground sets it again.
     */
    public static boolean adShowing;
    /** Set by SplashScreen.onCreate: a splash exists whose views toggleViews can switch. */
    public static boolean splashVisible;

    private final Application application;
    private Activity currentActivity;
    private int startedActivities;
    private boolean inBackground;
    private boolean loading;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        if (loading) {
            return;
        }
        loading = true;
        AppOpenAd.load(application, AdManager.APP_OPEN_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loading = false;
                        showAd(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        adFinished();
                    }
                });
    }

    private void showAd(AppOpenAd ad) {
        // Not over an interstitial, nor while the app is in the background.
        if (AdManager.isInterstitialShowing || startedActivities == 0 || currentActivity == null) {
            adFinished();
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adFinished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                adFinished();
            }
        });
        ad.show(currentActivity);
    }

    private static void adFinished() {
        adShowing = true;
        if (splashVisible) {
            SplashScreen.Companion.toggleViews();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        startedActivities++;
        if (startedActivities == 1 && inBackground) {
            inBackground = false;
            fetchAd();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

/*
 * Checks that the splash screen's Start button leads to ActivityChooseDevice in two cases: when
 * the app-open ad fails to load, and when a loaded interstitial fails to show. Each test first
 * sets the ad skip count in AdManager's companion to zero, so its outcome does not depend on an
 * earlier test. Each test then runs the main looper, because the ad library delivers its load
 * callbacks as posted messages rather than calling them inline.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.melsaren.switchmobile.fast.xsharefiles.R;
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Test
    public void startShowsOnceTheAppOpenAdFailsAndOpensChooseDevice() {
        AdManager.AdsManagerCompanion.setAdSkipCount(0);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        View start = splash.findViewById(R.id.btnStart);
        // the app's AppOpenManager has asked for an app-open ad; the stand-in's failure arrives on the looper
        ShadowLooper.idleMainLooper();
        // These visibility checks only hold after the idle above, because the load failure is
        // posted to the looper and is still queued until it runs.
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());

        start.performClick();
        // The click records the started intent instead of launching anything. The splash must also
        // be finishing so it does not stay on the back stack.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityChooseDevice.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** An interstitial was loaded, but the phone cannot show it when Start is tapped. */
    @Test
    public void startMovesOnWhenTheInterstitialFailsToShow() {
        AdManager.AdsManagerCompanion.setAdSkipCount(0);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Puts a hand-made interstitial into AdManager's shared slot. It keeps whatever callback
        // the app sets and reports a show failure synchronously, inside show().
        AdManager.AdsManagerCompanion.setSplashInterstitialAd(new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        });
        splash.findViewById(R.id.btnStart).performClick();
        // Advances the main looper clock by 1.5 s so that any delayed step queued after the
        // failure runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityChooseDevice.class.getName(), next.getComponent().getClassName());
        // A show failure must also close the loading dialog and clear AdManager's static flag that
        // marks an interstitial as showing.
        assertFalse(splash.getLoadingDialog().isShowing());
        assertFalse(AdManager.isInterstitialShowing);
    }
}

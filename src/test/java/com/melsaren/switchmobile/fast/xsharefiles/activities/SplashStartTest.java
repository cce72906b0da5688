package com.melsaren.switchmobile.fast.xsharefiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melsaren.switchmobile.fast.xsharefiles.R;
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Test
    public void startShowsOnceTheAppOpenAdFailsAndOpensChooseDevice() {
        AdManager.AdsManagerCompanion.setAdSkipCount(0);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        View start = splash.findViewById(R.id.btnStart);
        // the app's AppOpenManager has asked for an app-open ad; the stand-in's failure arrives on the looper
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());

        start.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityChooseDevice.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

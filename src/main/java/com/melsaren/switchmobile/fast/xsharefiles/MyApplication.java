package com.melsaren.switchmobile.fast.xsharefiles;

import android.app.Application;

import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AppOpenManager;

public final class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers itself for the activity lifecycle and loads the first app-open ad.
        new AppOpenManager(this);
    }
}

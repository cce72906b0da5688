/*
 * Checks whether the installer recorded for this app's package is com.android.vending. It returns
 * false if the installer differs, is null or a lookup throws; exceptions are logged at debug
 * level, not rethrown.
 */
package com.melsaren.switchmobile.fast.xsharefiles.adsMethod;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import constants.AppConstants;

public abstract class InstallSourceChecker {

    // Function to check if the app was installed from the Google Play Store
    public static final boolean isInstalledFromPlayStore(Context mContext) {
        // Sits outside the try, so a null context throws here rather than yielding false.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        boolean source = false;
        try {
            ApplicationInfo info = mContext.getPackageManager().
                    getApplicationInfo(mContext.getApplicationInfo().packageName, 0);
            Intrinsics.checkNotNullExpressionValue(info, "getApplicationInfo(...)");
            // areEqual is null-safe, so an unknown (null) installer gives false instead of
            // throwing.
            source = Intrinsics.areEqual("com.android.vending",
                    mContext.getPackageManager().getInstallerPackageName(info.packageName));
        } catch (Exception e) {
            Log.d(AppConstants.labels.getLogTag(), "showAdd: " + e);
        }
        return source;
    }
}

/*
 * Checks that InstallSourceChecker.isInstalledFromPlayStore answers true only when the package
 * manager reports "com.android.vending" as the installer of the context's package. Robolectric's
 * package manager lets each test set the installer name directly. The answer must be false with no
 * installer set, with another store's name, or when the package cannot be found.
 */
package com.melsaren.switchmobile.fast.xsharefiles.adsMethod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallSourceCheckerTest {
    @Test
    public void onlyThePlayStoreInstallerCounts() {
        Application app = RuntimeEnvironment.getApplication();
        // No installer has been recorded for the package yet.
        assertFalse(InstallSourceChecker.isInstalledFromPlayStore(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.otherstore");
        assertFalse(InstallSourceChecker.isInstalledFromPlayStore(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(InstallSourceChecker.isInstalledFromPlayStore(app));
    }

    @Test
    public void failedLookupIsFalse() {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // This wrapper reports a package name the package manager does not know. The real package
        // is set to the Play Store installer just above, so a false result can only come from the
        // failed lookup.
        ContextWrapper unknown = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo();
                info.packageName = "no.such.package";
                return info;
            }
        };
        assertFalse(InstallSourceChecker.isInstalledFromPlayStore(unknown));
    }
}

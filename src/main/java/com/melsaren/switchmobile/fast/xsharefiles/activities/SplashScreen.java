/*
 * Splash screen that starts ad loading, waits for a start button and then moves to
 * `ActivityChooseDevice`, sometimes after an interstitial. onResume shows the button only when
 * `AppOpenManager.adShowing` is set, and onPause clears that flag. Tapping the button calls
 * showInterstitialAd, which uses a shared skip counter in `AdManager` to show the loaded ad at
 * most every other time. The binding is static so the `Companion` can reveal the button from
 * outside the instance. The `navigated` flag, set by openChooseDevice, keeps onPause from hiding
 * the button while the screen is leaving.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.melsaren.switchmobile.fast.xsharefiles.R;
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AdManager;
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AppOpenManager;

import binding.SplashScreenBinding;

public final class SplashScreen extends AppCompatActivity {
    /**
     * Set only in openChooseDevice.
     */
    private boolean navigated;
    /**
     * Created in onCreate. It covers the 1.5 s wait before the interstitial and is dismissed when
     * the ad shows or fails to show.
     */
    private Dialog loadingDialog;
    /**
     * Static, so it holds the views of the most recently created splash and is reachable from
     * `Companion.toggleViews`.
     */
    private static SplashScreenBinding binding;
    public static final Companion Companion = new Companion(null);

    /**
     * A tap does nothing unless `adShowing` is still set.
     */
    private static final void onCreate$lambda$3(SplashScreen this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (AppOpenManager.adShowing) {
            this$0.showInterstitialAd();
        }
    }

    /**
     * Runs 1.5 s after being posted. The not-null check throws if the splash ad was cleared in the
     * meantime.
     */
    private static final void showInterstitialAd$lambda$1(SplashScreen this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        InterstitialAd interstitialAd = AdManager.AdsManagerCompanion.getSplashInterstitialAd();
        Intrinsics.checkNotNull(interstitialAd);
        interstitialAd.show(this$0);
    }

    public static final SplashScreenBinding getBinding() {
        return binding;
    }

    public final Dialog getLoadingDialog() {
        return this.loadingDialog;
    }

    /**
     * Example: with a count of 0 and an ad loaded, the count becomes 1 and the ad is shown. On the
     * next call the count drops back to 0 and navigation happens with no ad.
     */
    public final void showInterstitialAd() {
        AdManager.AdsManagerCompanion adCompanion = AdManager.AdsManagerCompanion;
        // A positive counter skips this ad opportunity
        if (adCompanion.getAdSkipCount() > 0) {
            adCompanion.setAdSkipCount(adCompanion.getAdSkipCount() - 1);
        } else {
            if (adCompanion.getSplashInterstitialAd() != null) {
                adCompanion.setAdSkipCount(adCompanion.getAdSkipCount() + 1);
                // The loading dialog is shown only if it is not already up, so the wait before the
                // ad is covered.
                Dialog dialog = this.loadingDialog;
                Intrinsics.checkNotNull(dialog);
                Boolean dialogShowing = dialog.isShowing();
                if (!dialogShowing) {
                    dialog = this.loadingDialog;
                    Intrinsics.checkNotNull(dialog);
                    dialog.show();
                }

                (new Handler()).postDelayed(() -> showInterstitialAd$lambda$1(this), 1500L);
                // The flag is raised as soon as the ad is scheduled, during the 1.5 s wait and not
                // only while the ad is on screen.
                AdManager.isInterstitialShowing = true;
                InterstitialAd interstitialAd = adCompanion.getSplashInterstitialAd();
                Intrinsics.checkNotNull(interstitialAd);
                // The callback is attached right away, well before the delayed show() runs on the
                // same looper.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdManager.isInterstitialShowing = false;
                        AdManager.AdsManagerCompanion adCompanion = AdManager.AdsManagerCompanion;
                        // The used ad is dropped and a new one requested, then the app navigates
                        // on.
                        adCompanion.setSplashInterstitialAd(null);
                        adCompanion.getAdManager().loadAd(SplashScreen.this);
                        SplashScreen.this.openChooseDevice();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Intrinsics.checkNotNullParameter(adError, "p0");
                        // Nothing showed: the dialog goes and the app moves on as after the ad.
                        SplashScreen.this.getLoadingDialog().dismiss();
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // A null dialog makes `checkNotNull` throw. It is created in onCreate, so
                        // it is set here.
                        Dialog dialog = SplashScreen.this.getLoadingDialog();
                        Boolean showing = dialog != null ? dialog.isShowing() : null;
                        Intrinsics.checkNotNull(showing);
                        if (showing) {
                            dialog = SplashScreen.this.getLoadingDialog();
                            Intrinsics.checkNotNull(dialog);
                            dialog.dismiss();
                        }

                    }
                });
                // Skips the direct openChooseDevice below. Navigation then waits for the ad to be
                // dismissed or to fail to show.
                return;
            }

            // No ad is ready, so a load is requested and the app navigates without one.
            adCompanion.setSplashInterstitialAd(null);
            adCompanion.getAdManager().loadAd(this);
        }

        // Reached both when this opportunity is skipped and when no ad was ready.
        openChooseDevice();
    }

    /**
     * Empty, so back presses are ignored on the splash.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreenBinding inflated = SplashScreenBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        binding = inflated;
        this.setContentView(inflated.getRoot());
        AdManager.AdsManagerCompanion adCompanion = AdManager.AdsManagerCompanion;
        // Ad loading starts here, so an ad may be ready by the time the start button is tapped.
        adCompanion.getAdManager().preloadAd(this);
        adCompanion.getAdManager().loadAd(this);
        // The loading dialog must exist before showInterstitialAd, which asserts it is non-null.
        this.createLoadingDialog(this);
        AdManager adManager = adCompanion.getAdManager();
        SplashScreenBinding current = binding;
        // The binding was just assigned, so these checks do not throw here.
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        FrameLayout splashBanner = current.splashBanner;
        Intrinsics.checkNotNullExpressionValue(splashBanner, "splashBanner");
        adManager.loadBanner(this, splashBanner);
        current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        // Starts hidden. Only onResume (when `adShowing` is set) or toggleViews reveals it.
        current.btnStart.setVisibility(View.GONE);
        AppOpenManager.splashVisible = true;
        current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        current.btnStart.setOnClickListener(view -> onCreate$lambda$3(this, view));
    }

    @Override
    protected void onPause() {
        // Hides the button on pause unless the screen is leaving. Clearing `adShowing` means the
        // button shows on the next resume only if the flag is set again.
        super.onPause();
        if (!this.navigated) {
            SplashScreenBinding current = binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            current.btnStart.setVisibility(View.GONE);
        }

        AppOpenManager.adShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With `adShowing` set, the progress bar is swapped for the start button. Otherwise the
        // bar shows and the button keeps its current visibility.
        if (AppOpenManager.adShowing) {
            SplashScreenBinding current = binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            current.progressBar.setVisibility(View.GONE);
            current = binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            current.btnStart.setVisibility(View.VISIBLE);
        } else {
            SplashScreenBinding current = binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            current.progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("TAG", "onStart: ");
    }

    public final void openChooseDevice() {
        // Set before startActivity, so the pause that follows does not hide the button. finish()
        // removes the splash from the back stack.
        this.navigated = true;
        this.startActivity(new Intent(this, ActivityChooseDevice.class));
        this.finish();
    }

    public final void createLoadingDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Replaces any earlier dialog. Only the layout is set here, and the dialog is shown later.
        this.loadingDialog = new Dialog(context);
        Dialog dialog = this.loadingDialog;
        Intrinsics.checkNotNull(dialog);
        dialog.setContentView(R.layout.dialog_loading);
    }

    public static final class Companion {
        /**
         * Does the same view switch as onResume's `adShowing` branch, but from a static context.
         * It throws if no splash has been created yet.
         */
        public final void toggleViews() {
            SplashScreenBinding current = SplashScreen.getBinding();
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            current.progressBar.setVisibility(View.GONE);
            current = SplashScreen.getBinding();
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            current.btnStart.setVisibility(View.VISIBLE);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}

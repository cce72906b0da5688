package com.melsaren.switchmobile.fast.xsharefiles.adsMethod

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * The app's ads: the AdMob interstitial of the splash, the AppLovin MAX interstitial of the
 * selection screens, and the banners. The screens show the interstitials themselves; this class
 * loads them and keeps the state they share.
 */
class AdManager private constructor() {
    private var splashAdLoading = false
    private val retryHandler = Handler(Looper.getMainLooper())

    /** Requests the splash interstitial unless one is already loaded. */
    fun preloadAd(context: Context) {
        if (splashInterstitialAd == null) {
            loadAd(context)
        }
    }

    /** Requests the splash interstitial; on failure splashInterstitialAd stays null. */
    fun loadAd(context: Context) {
        if (splashAdLoading) {
            return
        }
        splashAdLoading = true
        InterstitialAd.load(context, SPLASH_INTERSTITIAL_ID, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    splashAdLoading = false
                    splashInterstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    splashAdLoading = false
                    splashInterstitialAd = null
                }
            })
    }

    /** Puts a banner into container; the container is hidden while no banner is loaded. */
    fun loadBanner(activity: Activity, container: FrameLayout) {
        val adView = MaxAdView(BANNER_ID, activity)
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                container.visibility = View.VISIBLE
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                container.visibility = View.GONE
            }

            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) {}
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
        })
        container.addView(adView)
        adView.loadAd()
    }

    /**
     * Loads the MAX interstitial unless it is ready. A failed load is retried after 2, 4, 8, 16,
     * 32 and 64 s (2^retryAttempt, as the screens' own listeners wait), then no more until the
     * next call; a successful load resets retryAttempt.
     */
    fun loadInterstitial(activity: Activity) {
        val interstitial = interstitialAd
        if (interstitial.isReady) {
            return
        }
        // One chain of retries at a time.
        retryHandler.removeCallbacksAndMessages(null)
        interstitial.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                retryAttempt = 0.0
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                retryAttempt += 1.0
                if (retryAttempt <= MAX_RETRY_EXPONENT) {
                    val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt).toLong())
                    retryHandler.postDelayed({ loadInterstitial(activity) }, delayMillis)
                }
            }

            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) {}
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
        })
        interstitial.loadAd()
    }

    companion object AdsManagerCompanion {
        const val SPLASH_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
        const val APP_OPEN_ID = "ca-app-pub-3940256099942544/9257395921"
        const val INTERSTITIAL_ID = "max-interstitial-ad-unit"
        const val BANNER_ID = "max-banner-ad-unit"
        private const val MAX_RETRY_EXPONENT = 6.0

        val adManager = AdManager()

        /**
         * Ad opportunities to skip before the next interstitial, shared by every screen: showing
         * one raises it to 1, so shown and skipped opportunities alternate.
         */
        var adSkipCount = 0

        /** Failed MAX interstitial loads in a row. */
        var retryAttempt = 0.0

        /** The splash's AdMob interstitial, null until one has loaded. */
        var splashInterstitialAd: InterstitialAd? = null

        /** The selection screens' MAX interstitial, created on first use. */
        val interstitialAd: MaxInterstitialAd by lazy { MaxInterstitialAd(INTERSTITIAL_ID) }

        /** True while an interstitial (either one) is on screen. */
        @JvmField
        var isInterstitialShowing = false
    }
}

// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: initialisation completes at once
// and no ad ever loads, so the app always takes its no-ad path.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

object MobileAds {
    fun initialize(context: Context, onInitializationComplete: () -> Unit) = onInitializationComplete()
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

/** An empty banner: loading fills nothing. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""

    fun setAdSize(size: AdSize) {}

    fun loadAd(request: AdRequest) {}
}

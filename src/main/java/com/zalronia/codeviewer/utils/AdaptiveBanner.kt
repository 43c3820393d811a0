/*
 * Puts one new banner in the container, replacing whatever it held. The banner is sized for the
 * current orientation at the container's width, and loading starts at once.
 */
package com.zalronia.codeviewer.utils

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zalronia.codeviewer.R

/** An anchored adaptive banner as wide as its container. */
object AdaptiveBanner {
    fun show(activity: Activity, container: FrameLayout) {
        val metrics = activity.resources.displayMetrics
        // Before layout the container's width is 0, so the screen width is used instead. Pixels
        // are divided by density to get dp: 1080 px at density 2.75 gives 392.
        val widthPixels = if (container.width > 0) container.width else metrics.widthPixels
        val adView = AdView(activity)
        adView.adUnitId = activity.getString(R.string.banner_ad)
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (widthPixels / metrics.density).toInt()))
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}

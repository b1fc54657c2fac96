// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served): a banner that is
// never filled. loadAd reports no fill; only a test's own call to fill() makes it load.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class LoadAdError(val code: Int, val message: String)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adListener: AdListener? = null
    var unitId: String? = null
    var size: AdSize? = null

    fun setAdUnitId(id: String) { unitId = id }

    fun setAdSize(size: AdSize) { this.size = size }

    fun loadAd(request: AdRequest) {
        adListener?.onAdFailedToLoad(LoadAdError(3, "No fill."))
    }

    fun fill() {
        adListener?.onAdLoaded()
    }
}

package app.ads

import ads.AdSlot
import ads.NativeAdLoader
import com.google.android.gms.ads.nativead.NativeAd

/**
 * kind 15: keeps the native ad loaded for [target] (an AdSlot) in NativeAdLoader's cache and tells
 * the slot's collectors.
 */
class ActivityRewardListener(private val kind: Int, private val target: Any?) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        val slot = target as AdSlot
        NativeAdLoader.adCache[slot] = ad
        NativeAdLoader.adEvents.tryEmit(slot)
    }
}

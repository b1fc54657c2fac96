/*
 * Starts native ad requests and holds ad state: the delays used by the delayed-load blocks, a
 * per-slot cache and a slot event flow. loadNativeAd picks the unit id, then builds one AdLoader
 * whose native ad goes to ActivityRewardListener and whose load events go to NativeAdLoadListener.
 */
package ads

import app.util.AppContextHolder
import app.util.LogUtils

import app.ads.ActivityRewardListener

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import kotlinx.coroutines.flow.MutableSharedFlow

import java.util.LinkedHashMap

object NativeAdLoader {

    const val maxRetries = 6

    const val firstDelayMs = 5000L
    const val secondDelayMs = 5000L

    val adCache = LinkedHashMap<AdSlot, NativeAd>()
    var unusedCounter = 0

    /**
     * replay = 1 lets a collector that subscribes late still receive the last emitted slot.
     */
    val adEvents = MutableSharedFlow<AdSlot>(replay = 1)

    fun loadNativeAd(slot: AdSlot, unitId: String) {
        LogUtils.log("ad", "start loadNativeAd")

        val context = AppContextHolder.context!!
        val adUnitId = if (AppContextHolder.useTestAds) "ca-app-pub-3940256099942544/2247696110" else unitId

        AdLoader.Builder(context, adUnitId)
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(1)
                    .setMediaAspectRatio(2)
                    .build()
            )
            .forNativeAd(ActivityRewardListener(15, slot))
            .withAdListener(NativeAdLoadListener(1, unitId, slot))
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}

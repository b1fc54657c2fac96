package ads

import app.util.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/** kind 1: the native ad load's listener for [unitId]; a failed load leaves the slot empty. */
class NativeAdLoadListener(private val kind: Int, private val unitId: String, private val slot: AdSlot) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        LogUtils.log("ad", "native ad $slot ($unitId) failed: ${error.message}")
    }
}

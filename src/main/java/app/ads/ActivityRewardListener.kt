package app.ads

import ads.AdSlot
import ads.NativeAdLoader
import androidx.lifecycle.lifecycleScope
import app.help.switchResetTask
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import kotlinx.coroutines.launch

/**
 * kind 15: keeps the native ad loaded for [target] (an AdSlot) in NativeAdLoader's cache and tells
 * the slot's collectors. kind 16: the button visibility screen's rewarded ad was earned, so the
 * switch that waited for it changes (switchResetTask).
 */
class ActivityRewardListener(private val kind: Int, private val target: Any?) : NativeAd.OnNativeAdLoadedListener,
    OnUserEarnedRewardListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        val slot = target as AdSlot
        NativeAdLoader.adCache[slot] = ad
        NativeAdLoader.adEvents.tryEmit(slot)
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        val activity = target as CustomButtonVisibilityActivity
        activity.lifecycleScope.launch { switchResetTask(activity) }
    }
}

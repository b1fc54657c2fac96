package app.automation

import app.logging.LogKeys
import app.ui2.LoadingDialog
import app.util.AppContextHolder
import app.util.LogUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Kinds 0 to 2 return Unit. Any other kind does nothing and returns the fragment.
 */
class RewardAdAction(val fragment: HomeFragment, val actionKind: Int) : () -> Any {
    override fun invoke(): Any {
        when (actionKind) {
            0 -> {
                HomeFragment.loadRewardAd(fragment)
                LoadingDialog.showLoadingDialog(fragment.requireActivity())
                LogKeys.logger.logEvent("key_log_click_gm_dlg_watch_ad")
            }
            1 -> {
                // With useTestAds set, the test ad unit id is loaded instead of the real one.
                val quality = if (!AppContextHolder.useTestAds) "YOUR_VIP_REWARDED_AD_UNIT_ID" else "ca-app-pub-3940256099942544/5224354917"
                val adRequest = AdRequest.Builder().build()
                RewardedAd.load(fragment.requireContext(), quality, adRequest, RewardedAdLoadListener(1, fragment))
                LogUtils.log("ad", "load rewardAd")
                // The dialog has to be showing when onAdLoaded fires, or the loaded ad is dropped
                // without being shown.
                LoadingDialog.showLoadingDialog(fragment.requireActivity())
                LogKeys.logger.logEvent("key_log_click_vip_dlg_watch_ad")
            }
            /* Kind 2 (the scenario's rewarded ad) has no caller (ComputeTask 9 and 10 have none):
            2 -> {
                val callback = ScenarioCallback(fragment, 0)
                val adRequest = AdRequest.Builder().build()
                // Here the dialog opens before the load starts.
                LoadingDialog.showLoadingDialog(fragment.requireActivity())
                val quality = if (!AppContextHolder.useTestAds) "YOUR_SCENARIO_REWARDED_AD_UNIT_ID" else "ca-app-pub-3940256099942544/5224354917"
                RewardedAd.load(fragment.requireContext(), quality, adRequest, RewardedAdCallback(fragment, callback))
                LogUtils.log("ad", "load rewardAd")
            }
            */
            else -> return fragment
        }
        return Unit
    }
}

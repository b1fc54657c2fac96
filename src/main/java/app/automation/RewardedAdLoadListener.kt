package app.automation

import android.widget.Toast
import app.ads.ActivityRewardListener
import app.logging.LogKeys
import app.ui2.LoadingDialog
import app.util.LogUtils
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * adKind picks the slot: 0 fills rewardAdMain, 1 fills rewardAdExtra, and any other value fills
 * the activity's rewardedAd. owner must match that slot's type.
 */
class RewardedAdLoadListener(val adKind: Int, val owner: Any) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (adKind) {
            0 -> {
                LogUtils.log("gggl", loadAdError.toString())
                // The loading dialog is closed on failure too, so the user is not left waiting on
                // it.
                LoadingDialog.dismissDialog()
                val fragment = owner as HomeFragment
                fragment.rewardAdMain = null
                // A null error message is sent as an empty string, and the code travels as text.
                LogKeys.logger.logEventWithMessage("key_log_gm_ad_failed", loadAdError.message ?: "", mapOf("errorCode" to loadAdError.code.toString()))
                Toast.makeText(fragment.requireContext(), R.string.watch_ads_error, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                LogUtils.log("ad", loadAdError.toString())
                LoadingDialog.dismissDialog()
                val fragment = owner as HomeFragment
                fragment.rewardAdExtra = null
                LogKeys.logger.logEventWithMessage("key_log_vip_ad_load_failed", loadAdError.message ?: "", mapOf("errorCode" to loadAdError.code.toString()))
                Toast.makeText(fragment.requireContext(), R.string.watch_ads_error, Toast.LENGTH_SHORT).show()
            }
            else -> {
                LogUtils.log("ad", loadAdError.toString())
                LoadingDialog.dismissDialog()
                val activity = owner as CustomButtonVisibilityActivity
                activity.rewardedAd = null
                LogKeys.logger.logEventWithMessage("key_log_gm_ad_failed", loadAdError.message ?: "", mapOf("errorCode" to loadAdError.code.toString()))
                Toast.makeText(activity, R.string.watch_ads_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onAdLoaded(ad: RewardedAd) {
        when (adKind) {
            0 -> {
                LogUtils.log("gggl", "LoadingDialogHelper.isDialogShowing() = " + LoadingDialog.isDialogShowing())
                // The ad is shown only while the loading dialog is still up. If the dialog is
                // already gone, the loaded ad is dropped without being stored.
                if (LoadingDialog.isDialogShowing()) {
                    val fragment = owner as HomeFragment
                    fragment.rewardAdMain = ad
                    // The callback is set before show, so a dismiss or failed show clears this
                    // same field.
                    ad.fullScreenContentCallback = FullScreenAdCallback(0, fragment)
                    fragment.rewardAdMain!!.show(fragment.requireActivity(), RewardEventListener(fragment, 1))
                    LoadingDialog.dismissDialog()
                    LogKeys.logger.logEvent("key_log_gm_ad_loaded")
                }
            }
            // Unlike the other kinds, kind 1 sends no loaded event.
            1 -> {
                LogUtils.log("gggl", "LoadingDialogHelper.isDialogShowing() = " + LoadingDialog.isDialogShowing())
                if (LoadingDialog.isDialogShowing()) {
                    val fragment = owner as HomeFragment
                    fragment.rewardAdExtra = ad
                    ad.fullScreenContentCallback = FullScreenAdCallback(1, fragment)
                    fragment.rewardAdExtra!!.show(fragment.requireActivity(), RewardEventListener(fragment, 2))
                    LoadingDialog.dismissDialog()
                }
            }
            else -> {
                LogUtils.log("ad", "LoadingDialogHelper.isDialogShowing() = " + LoadingDialog.isDialogShowing())
                if (LoadingDialog.isDialogShowing()) {
                    val activity = owner as CustomButtonVisibilityActivity
                    activity.rewardedAd = ad
                    // Kind 3 sends FullScreenAdCallback into its else branch, which clears the
                    // activity's field.
                    ad.fullScreenContentCallback = FullScreenAdCallback(3, activity)
                    activity.rewardedAd!!.show(activity, ActivityRewardListener(16, activity))
                    LoadingDialog.dismissDialog()
                    LogKeys.logger.logEvent("key_log_gm_ad_loaded")
                }
            }
        }
    }
}

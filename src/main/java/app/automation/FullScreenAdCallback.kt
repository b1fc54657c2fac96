package app.automation

import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.logging.LogKeys
import app.util.LogUtils

/**
 * adKind 0, 1 and 2 require owner to be a HomeFragment; any other value requires a
 * CustomButtonVisibilityActivity. A mismatched owner throws ClassCastException on dismiss or on a
 * failed show.
 */
class FullScreenAdCallback(val adKind: Int, val owner: Any) :
    FullScreenContentCallback() {

    override fun onAdClicked() {
        when (adKind) {
            0 -> { LogUtils.log("gggl", "Ad was clicked."); LogKeys.logger.logEvent("key_log_gm_ad_clicked") }
            // Kind 1 logs locally but sends no click event.
            1 -> { LogUtils.log("gggl", "Ad was clicked.") }
            2 -> { LogUtils.log("gggl", "Ad was clicked."); LogKeys.logger.logEvent("key_log_record_ad_clicked") }
            else -> { LogUtils.log("gggl", "Ad was clicked."); LogKeys.logger.logEvent("key_log_gm_ad_clicked") }
        }
    }

    /**
     * Clearing the stored ad on dismiss means each loaded ad is shown once, and the next show
     * needs a fresh load.
     */
    override fun onAdDismissedFullScreenContent() {
        when (adKind) {
            0 -> { LogUtils.log("gggl", "Ad was onAdDismissedFullScreenContent."); (owner as HomeFragment).rewardAdMain = null }
            1 -> { LogUtils.log("gggl", "Ad was onAdDismissedFullScreenContent."); (owner as HomeFragment).rewardAdExtra = null }
            2 -> { LogUtils.log("gggl", "Ad was onAdDismissedFullScreenContent."); (owner as HomeFragment).rewardAdBackup = null }
            else -> { LogUtils.log("gggl", "Ad was onAdDismissedFullScreenContent."); (owner as CustomButtonVisibilityActivity).rewardedAd = null }
        }
    }

    /**
     * A failed show clears the field the same way, so a broken ad is never kept for reuse.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (adKind) {
            0 -> { LogUtils.log("gggl", "Ad was onAdFailedToShowFullScreenContent."); (owner as HomeFragment).rewardAdMain = null }
            1 -> { LogUtils.log("gggl", "Ad was onAdFailedToShowFullScreenContent."); (owner as HomeFragment).rewardAdExtra = null }
            2 -> { LogUtils.log("gggl", "Ad was onAdFailedToShowFullScreenContent."); (owner as HomeFragment).rewardAdBackup = null }
            else -> { LogUtils.log("gggl", "Ad was onAdFailedToShowFullScreenContent."); (owner as CustomButtonVisibilityActivity).rewardedAd = null }
        }
    }

    /**
     * Unknown kinds report the same impression event as kind 0.
     */
    override fun onAdImpression() {
        when (adKind) {
            0 -> { LogUtils.log("ad", "onAdImpression"); LogKeys.logger.logEvent("key_log_gm_ad_show") }
            1 -> { LogUtils.log("ad", "onAdImpression"); LogKeys.logger.logEvent("key_log_vip_ad_show") }
            2 -> { LogUtils.log("ad", "onAdImpression"); LogKeys.logger.logEvent("key_log_record_ad_show") }
            else -> { LogUtils.log("ad", "onAdImpression"); LogKeys.logger.logEvent("key_log_gm_ad_show") }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (adKind) {
            0 -> LogUtils.log("ad", "onAdShowedFullScreenContent")
            1 -> LogUtils.log("ad", "onAdShowedFullScreenContent")
            2 -> LogUtils.log("ad", "onAdShowedFullScreenContent")
            else -> LogUtils.log("ad", "onAdShowedFullScreenContent")
        }
    }
}

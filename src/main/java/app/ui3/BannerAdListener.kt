/*
 * Reports banner ad load outcomes to the event logger under the CUSTOM_UI key. Each of the two
 * callbacks logs a single fixed event name. The variation value picks a branch, but every branch,
 * including values other than 0 to 2, logs that same name.
 */
package app.ui3

import analytics.EventLogger
import analytics.LogKeys
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(val variation: Int) : AdListener() {

    /**
     * Called when the banner fails to load. The error argument is not passed to the logger.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (variation) {
            0 -> EventLogger.log(LogKeys.CUSTOM_UI, "key_log_custom_banner_load_failed")
            1 -> EventLogger.log(LogKeys.CUSTOM_UI, "key_log_custom_banner_load_failed")
            2 -> EventLogger.log(LogKeys.CUSTOM_UI, "key_log_custom_banner_load_failed")
            else -> EventLogger.log(LogKeys.CUSTOM_UI, "key_log_custom_banner_load_failed")
        }
    }

    /**
     * Called when the banner finishes loading successfully.
     */
    override fun onAdLoaded() {
        when (variation) {
            0 -> EventLogger.log(LogKeys.CUSTOM_UI, "key_log_custom_banner_loaded")
            1 -> EventLogger.log(LogKeys.CUSTOM_UI, "key_log_custom_banner_loaded")
            2 -> EventLogger.log(LogKeys.CUSTOM_UI, "key_log_custom_banner_loaded")
            else -> EventLogger.log(LogKeys.CUSTOM_UI, "key_log_custom_banner_loaded")
        }
    }
}

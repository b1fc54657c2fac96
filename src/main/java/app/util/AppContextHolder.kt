package app.util

import android.content.Context

/**
 * App-wide values: the application's context, set when the app starts, for code that has none at
 * hand; useTestAds picks the ad network's test units instead of the app's own.
 */
object AppContextHolder {
    var context: Context? = null

    @JvmField
    var useTestAds = false
}

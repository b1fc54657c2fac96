package app.util

/**
 * App-wide values: useTestAds picks the ad network's test units instead of the app's own.
 */
object AppContextHolder {
    @JvmField
    var useTestAds = false
}

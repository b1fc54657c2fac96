package app.util

import android.content.Context

/** The application's context for code that has none at hand; set when the app starts. */
object AppContextHolder {
    var context: Context? = null

    /** Loads the ads SDK's test units instead of the app's own. */
    var useTestAds = false
}

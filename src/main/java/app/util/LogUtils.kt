package app.util

import android.util.Log

/** The app's log. */
object LogUtils {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}

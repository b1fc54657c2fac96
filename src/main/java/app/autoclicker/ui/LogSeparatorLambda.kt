package app.autoclicker.ui

import app.util.LogUtils

/**
 * Writes a separator line to the log, whatever the cause.
 */
object LogSeparatorLambda : (Throwable?) -> Unit {
    /**
     * This has the shape of a completion handler; the cause, even cancellation, is ignored.
     */
    override fun invoke(cause: Throwable?) {
        LogUtils.log("gggl", "------------------------------")
    }
}

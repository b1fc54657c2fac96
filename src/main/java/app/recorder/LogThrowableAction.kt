/*
 * Logs a fixed separator line for any throwable, ignoring its contents; ZERO_INSTANCE is a shared
 * instance.
 */
package app.recorder

import app.util.LogUtils

class LogThrowableAction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogUtils.d("gggl", "------------------------------")
    }

    companion object {
        val ZERO_INSTANCE = LogThrowableAction()
    }
}

/*
 * Function0 whose result depends on kind: 0 logs a button-visibility dialog cancel event and
 * returns Unit, and any other value returns whether AutoClickerService.controller is non-null.
 */
package app.help

import com.briberix.android.autoclicker.service.AutoClickerService
import analytics.EventLogger
import analytics.LogKeys

class DialogCancelOrServiceCheck(private val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                EventLogger.logEvent(LogKeys.instance, "key_log_button_visibility_dlg_cancel")
                return Unit
            }
            else -> return AutoClickerService.controller != null
        }
    }

    /**
     * Shared instances, one for each branch of invoke, so callers can pass them instead of
     * building new ones.
     */
    companion object {
        @JvmField
        val CANCEL = DialogCancelOrServiceCheck(0)

        @JvmField
        val SERVICE_CHECK = DialogCancelOrServiceCheck(1)
    }
}

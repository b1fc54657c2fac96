package app.automation

import app.logging.LogKeys
import com.briberix.android.autoclicker.service.AutoClickerService

class DialogCancelAction(val actionKind: Int) : () -> Any {
    override fun invoke(): Any {
        // Kinds 0 and 1 log and return Unit. Kind 2 and unknown kinds return whether the service
        // has a controller. Kind 3 does nothing.
        return when (actionKind) {
            0 -> { LogKeys.logger.logEvent("key_log_click_gm_dlg_cancel"); Unit }
            1 -> { LogKeys.logger.logEvent("key_log_click_vip_dlg_cancel"); Unit }
            2 -> AutoClickerService.controller != null
            3 -> Unit
            else -> AutoClickerService.controller != null
        }
    }

    companion object {
        val gmCancelAction = DialogCancelAction(0)
        val vipCancelAction = DialogCancelAction(1)
        // Reports whether the service has an active controller
        val serviceRunningCheck = DialogCancelAction(2)
        val noOpAction = DialogCancelAction(3)
        /**
         * Kind 4 falls to the else branch, so it behaves like serviceRunningCheck.
         */
        val serviceRunningCheckAlt = DialogCancelAction(4)
    }
}

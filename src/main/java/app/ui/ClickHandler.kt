package app.ui

import android.app.Dialog
import android.view.View
import com.briberix.android.autoclicker.views.AdvanceSettingItem

/** Clicks that close or open: kind 4 closes the VIP offer's dialog, kind 17 opens a settings row's screen. */
class ClickHandler(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind other than 4 and 17 does nothing on click.
        when (kind) {
            4 -> {
                // The cancel action runs before the dialog is dismissed.
                app.automation.DialogCancelAction.vipCancelAction()
                (target as Dialog).dismiss()
            }
            17 -> (target as AdvanceSettingItem).openSetting()
        }
    }
}

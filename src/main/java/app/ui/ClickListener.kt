package app.ui

import android.app.Dialog
import android.view.View
import app.automation.DialogCancelAction

/** [kind] 6: the game mode ad dialog's cancel, which closes it. */
class ClickListener(val kind: Int, val dialog: Dialog) : View.OnClickListener {
    /**
     * kind is not checked: every click runs the cancel action and then dismisses the dialog.
     */
    override fun onClick(v: View?) {
        DialogCancelAction.gmCancelAction()
        dialog.dismiss()
    }
}

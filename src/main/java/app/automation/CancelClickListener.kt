package app.automation

import android.content.DialogInterface
import analytics.EventLogger

/** The already-running dialog's cancel: kind 0 on the home tab, 1 on the list; the running scenario stays. */
class CancelClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every kind other than 0 logs the list event, not only kind 1.
        EventLogger.logEvent(if (kind == 0) "home_start_cancel_because_running" else "list_start_cancel_because_running")
        dialog.dismiss()
    }
}

package app.permission.dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.briberix.android.autoclicker.R

/**
 * Asks the user's consent before the accessibility permission is asked for; agreeing runs onAgree.
 */
class OverlayPermissionDialog(val activity: FragmentActivity, val onAgree: () -> Any?) {
    fun show() {
        // Decline has a null listener, so it only dismisses the dialog; onAgree runs only on the
        // positive button.
        AlertDialog.Builder(activity)
            .setTitle(R.string.accessibility_consent_title)
            .setMessage(R.string.accessibility_consent_message)
            .setPositiveButton(R.string.accessibility_consent_agree) { _, _ -> onAgree() }
            .setNegativeButton(R.string.accessibility_consent_decline, null)
            .show()
    }
}

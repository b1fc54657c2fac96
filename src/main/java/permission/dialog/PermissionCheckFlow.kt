/*
 * Waits for the first settings value that differs from the default, then picks one of two paths.
 * If agreeAccessibilityPermission is false, it shows the overlay permission dialog, whose action
 * later shows the permission dialog. Otherwise it registers a result listener and shows the
 * permission dialog right away. On both paths, PermissionResultListener clears owner.flowHolder
 * and passes the grant result to the callback.
 */
package permission.dialog

import androidx.fragment.app.FragmentActivity
import app.settings.ApplicationSettingData
import kotlinx.coroutines.flow.first
import permission.model.PermissionRequest
import app.permission.dialog.OverlayPermissionDialog
import permission.ui.PermissionDialog

class PermissionCheckFlow(
    private val owner: PermissionController,
    private val activity: FragmentActivity,
    private val request: PermissionRequest,
    private val callback: (Boolean) -> Unit
) {
    suspend operator fun invoke() {
        val application = owner.settingRepository
        // Only the first loaded settings value is read, so later changes don't affect this call.
        val data = application.applicationSettingsFlow.first { it != ApplicationSettingData.DEFAULT }

        if (!data.agreeAccessibilityPermission) {
            OverlayPermissionDialog(
                activity,
                PermissionDialogShower(activity, owner, request, callback, 0)
            ).show()
        } else {
            activity.supportFragmentManager.setFragmentResultListener(
                ":PermissionDialog:state",
                activity,
                PermissionResultListener(1, owner, callback)
            )
            // compareAndSet stores the request only when no request is pending, so an existing one
            // is kept.
            owner.flowHolder.compareAndSet(null, request)
            PermissionDialog().show(activity.supportFragmentManager, "PermissionDialog")
        }
    }
}

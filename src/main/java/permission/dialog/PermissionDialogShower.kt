/*
 * Deferred action for the overlay permission dialog. With index 0 it registers a result listener,
 * records the request if none is pending, shows the permission dialog and launches SettingsLoader
 * in the activity's lifecycle scope. Any other index does nothing, and every path returns Unit.
 */
package permission.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import permission.model.PermissionRequest
import permission.ui.PermissionDialog

class PermissionDialogShower(
    private val host: FragmentActivity,
    private val owner: PermissionController,
    private val payload: PermissionRequest,
    private val extra: (Boolean) -> Unit,
    private val index: Int
) : (()->Any?) {
    override fun invoke(): Any? {
        when(index) {
            0 -> {
                host.supportFragmentManager.setFragmentResultListener(
                    ":PermissionDialog:state",
                    host,
                    PermissionResultListener(2, owner, extra)
                )
                owner.flowHolder.compareAndSet(null, payload)
                // The dialog is skipped on a finishing or destroyed activity, but the listener and
                // the pending request are still set.
                if (!host.isFinishing && !host.isDestroyed) {
                    PermissionDialog().show(host.supportFragmentManager, "PermissionDialog")
                }
                host.lifecycleScope.launch {
                    SettingsLoader(owner).invoke()
                }
                return Unit
            }
            else -> return Unit
        }
    }
}

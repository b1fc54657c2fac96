/*
 * Handles the permission dialog's fragment result. Every index branch does the same work: it
 * clears the owner's pending request, then passes the isGranted boolean from the bundle to the
 * callback.
 */
package permission.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

class PermissionResultListener(
    private val index: Int,
    private val owner: PermissionController,
    private val callback: (Boolean) -> Unit
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when(index) {
            1 -> {
                owner.flowHolder.value = null
                // getBoolean returns false when the key is absent, so a missing value is reported
                // as not granted.
                callback(bundle.getBoolean(":PermissionDialog:state:isGranted"))
            }
            2, 0 -> {
                owner.flowHolder.value = null
                callback(bundle.getBoolean(":PermissionDialog:state:isGranted"))
            }
            else -> {
                owner.flowHolder.value = null
                callback(bundle.getBoolean(":PermissionDialog:state:isGranted"))
            }
        }
    }
}

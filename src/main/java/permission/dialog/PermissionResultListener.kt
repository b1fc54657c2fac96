package permission.dialog

import android.os.Bundle
import h0.b0_2

class PermissionResultListener(
    private val index: Int,
    private val owner: PermissionController,
    private val callback: (Boolean) -> Unit
) : b0_2 {
    /**
     * Every index does the same thing. It clears flowHolder so the next compareAndSet(null, ...)
     * can succeed, then reports the granted flag, or false if the key is absent.
     */
    override fun a(bundle: Bundle) {
        when(index) {
            1 -> {
                owner.flowHolder.value = null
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

package com.google.android.gms.common.api.internal

/**
 * Stand-in for the callback that a click's point window calls when it is tapped ([kind] 3, on a
 * record panel [target]): opening the action popup for the click waits for the popup's work, so
 * it does nothing yet.
 */
class M_2(val kind: Int, val target: Any) : (Any?) -> Unit {
    override fun invoke(action: Any?) {}
}

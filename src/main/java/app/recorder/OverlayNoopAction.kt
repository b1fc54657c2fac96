/*
 * Constant-result callback: kinds 0 to 2 return Unit and any other kind returns
 * CreationExtras.Empty; the owner constructor ignores its argument and uses kind 3.
 */
package app.recorder

import androidx.lifecycle.viewmodel.CreationExtras

class OverlayNoopAction(private val kind: Int) : () -> Any {

    constructor(owner: OverlayPanel) : this(3)

    override fun invoke(): Any {
        when (kind) {
            0, 1, 2 -> return Unit
            else -> return CreationExtras.Empty
        }
    }

    companion object {
        val ACTION_FIRST = OverlayNoopAction(0)
        val ACTION_SECOND: OverlayNoopAction = OverlayNoopAction(1)
        val ACTION_THIRD: OverlayNoopAction = OverlayNoopAction(2)
    }
}

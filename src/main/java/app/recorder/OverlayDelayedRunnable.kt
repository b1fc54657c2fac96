/*
 * Posted runnable that rebuilds the record view's layout params with createLayoutParams(true) and
 * applies them through the window manager. Both kinds perform the same update and differ only in
 * the debug line they log.
 */
package app.recorder

import app.util.LogUtils
import app.window.WindowUtil

class OverlayDelayedRunnable(
    private val owner: OverlayPanel,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val params = owner.createLayoutParams(true)
                WindowUtil.updateView(owner.getWindowManager(), owner.recordView, params)
                LogUtils.d("gggl", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa")
            }

            else -> {
                val params = owner.createLayoutParams(true)
                WindowUtil.updateView(owner.getWindowManager(), owner.recordView, params)
                LogUtils.d("gggl", "bbbbbbbbbbbbbbbbbbbbbbbbbbbb")
            }
        }
    }
}

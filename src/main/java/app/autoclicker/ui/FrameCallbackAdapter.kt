/*
 * Adapts a frame callback so that each frame it receives calls owner.removeOverlayViews with the
 * stored choreographer and the optional runnable.
 */
package app.autoclicker.ui

import android.view.Choreographer

class FrameCallbackAdapter(
    private val owner: OverlayScenario,
    private val choreographer: Choreographer,
    private val frameRunnable: (() -> Unit)?
) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        owner.removeOverlayViews(choreographer, frameRunnable)
    }
}

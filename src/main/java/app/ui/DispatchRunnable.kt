package app.ui

import app.action.SimpleClick
import app.action.SimpleSwipe
import app.recorder.OverlayCallbacks
import app.recorder.OverlayNoopAction
import app.recorder.OverlayPanel
import app.autoclicker.ui.updateAction
/* Imports of the menus' move handle branch, kept unbuilt:
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import androidx.cardview.widget.CardView
*/

class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Casts target and argument to the types each kind expects, so a mismatched pair throws
     * ClassCastException. Any kind other than 7 or 8 does nothing.
     */
    override fun run() {
        when (kind) {
            /* Kind 0, kept unbuilt, is the menus' move handle (FloatingOverlay's btnToggle and drag):
            0 -> {
                val fo = target as FloatingOverlay
                if (fo.lastTouchEvent != null && (fo.lastTouchEvent as MotionEvent).action != MotionEvent.ACTION_CANCEL && FloatingOverlay.isPointInside(
                        (fo.lastTouchEvent as MotionEvent).rawX,
                        (fo.lastTouchEvent as MotionEvent).rawY,
                        fo.btnToggle,
                    )
                ) {
                    fo.moveActive = true
                    fo.btnToggle.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    (fo.menuBackground as CardView).setCardBackgroundColor(
                        fo.context.getColor(2131034866),
                    )
                    val event = argument as MotionEvent
                    fo.dispatchMoveTouch(event)
                }
            }
            */

            7 -> {
                // Kind 7 passes a swipe with ACTION_SECOND and callback tag 2. Kind 8 does the
                // same for a click with ACTION_THIRD and tag 3.
                val op2 = target as OverlayPanel
                val evt2 = argument as SimpleSwipe
                op2.viewModel.updateAction(evt2, OverlayNoopAction.ACTION_SECOND, OverlayCallbacks(op2, 2))
            }

            8 -> {
                val op3 = target as OverlayPanel
                val evt3 = argument as SimpleClick
                op3.viewModel.updateAction(evt3, OverlayNoopAction.ACTION_THIRD, OverlayCallbacks(op3, 3))
            }
        }
    }

}

package app.autoclicker.ui

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import app.window.WindowUtil

/**
 * The move handle of a scenario menu ([binding]'s value): in single mode a press folds or unfolds
 * the menu; otherwise a tap does, and a drag moves the menu's window with the finger.
 */
class FloatingMenu(val binding: Lazy<BaseScenarioView>) {
    /** Whether the menu has been dragged since the press. */
    var expanded = false
    var savedX = 0f
    var savedY = 0f
    /**
     * Reading this forces the binding's lazy value.
     */
    val menuLayout: View? get() = binding.value.root

    val moveTouchEventHandler = MoveTouchEventHandler()

    /** Moves the menu's window by the finger's way from where the drag began. */
    inner class MoveTouchEventHandler {
        private var startX = 0
        private var startY = 0
        private var rawX = 0f
        private var rawY = 0f

        // Call on the press, before onTouchMove; every move is measured from these window and
        // finger positions.
        fun rememberPositions(view: View, event: MotionEvent) {
            startX = binding.value.layoutParams.x
            startY = binding.value.layoutParams.y
            rawX = event.rawX
            rawY = event.rawY
        }

        // Example: window x 100, press at rawX 50 and finger now at rawX 80 give x 130. The
        // fractional part of the finger's way is dropped.
        fun onTouchMove(view: View, event: MotionEvent) =
            updatePosition(Point(startX + (event.rawX - rawX).toInt(), startY + (event.rawY - rawY).toInt()))
    }

    fun updatePosition(position: Point) {
        val menu = binding.value
        menu.layoutParams.x = position.x
        menu.layoutParams.y = position.y
        // The params are changed in place first, so the window manager gets the new position.
        WindowUtil.updateView(menu.windowManager, menu.root, menu.layoutParams)
    }
}

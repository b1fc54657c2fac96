/*
 * Implements a one-argument callback for OverlayScenario whose kind picks the handling: opening a
 * swipe action for editing, dropping overlay items for a removed action, or showing an exit toast
 * for a flag. The value is cast according to kind, so a wrong type throws ClassCastException.
 */
package app.autoclicker.ui

import com.briberix.android.autoclicker.R
import app.action.BaseAction
import app.action.SimpleSwipe
import app.action.getActionId
import app.overlay2.OverlayItem
import app.overlay.ToastOverlay

// kind selects the handled value: 0 a swipe action, 1 a removed action, otherwise a status flag.
class SwipeActionHandler(
    private val owner: OverlayScenario,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val swipeAction = value as SimpleSwipe
                // Passes null as the second argument of editSwipeAction.
                owner.editSwipeAction(swipeAction, null)
            }
            1 -> {
                val action = value as BaseAction?
                if (action != null) {
                    val iterator = owner.overlayItems.iterator()
                    while (iterator.hasNext()) {
                        // Every element must be an OverlayItem, or this cast throws.
                        val item = iterator.next() as OverlayItem
                        if (item.identifier == action.getActionId()) {
                            item.dispose()
                            // Removing through the iterator avoids ConcurrentModificationException
                            // while walking the same collection.
                            iterator.remove()
                        }
                        // invalidate runs for every visited item, including one that was just
                        // disposed and removed.
                        item.invalidate()
                    }
                }
            }
            else -> {
                val enabled = value as Boolean?
                if (enabled!!) {
                    ToastOverlay.show(owner.context, owner.context.getString(R.string.idle_overlay_exit_tip))
                }
            }
        }
    }
}

/*
 * Handles values sent to the overlay panel, with behaviour chosen by the kind fixed at
 * construction. Kind 0 shows a scenario overlay for a SimpleSwipe, kind 1 removes the overlay
 * items that match a given action, and any other kind shows an exit toast when given true.
 */
package app.recorder

import app.action.BaseAction
import app.action.SimpleSwipe
import app.action.getActionId
import app.overlay.ToastOverlay
import com.briberix.android.autoclicker.R
import app.overlay2.OverlayItem

class OverlayActionHandler(
    private val owner: OverlayPanel,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(`value`: Any?) {
        when (kind) {
            0 -> OverlayPanel.showScenarioOverlay(
                owner,
                value as SimpleSwipe,
                null
            )

            1 -> {
                val baseAction = value as BaseAction?
                if (baseAction != null) {
                    // A null action is ignored. Matching items are released and removed through
                    // the iterator, so the list is never changed outside the iteration; every
                    // visited item is invalidated, including removed ones.
                    val iterator = owner.overlayViews.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next() as OverlayItem
                        if (entry.getIdentifier() == baseAction.getActionId()) {
                            entry.release()
                            iterator.remove()
                        }
                        entry.invalidate()
                    }
                }
            }

            else -> if (value as Boolean) {
                ToastOverlay.show(
                    owner.getContext(),
                    owner.getContext().getString(R.string.idle_overlay_exit_tip)
                )
            }
        }
    }
}

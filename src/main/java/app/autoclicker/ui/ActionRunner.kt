/*
 * Implements a function object whose invoke either runs one OverlayScenario task or returns a
 * value that is created lazily, chosen by a kind fixed at construction. The task branches return
 * Unit, while kind 4 and every other unmatched value return objects, so callers must cast the Any
 * result.
 */
package app.autoclicker.ui

import app.prefs.PreferenceStore
import app.window.OverlayWindow

// kind selects which overlay task this runner performs or which value it provides.
class ActionRunner(
    private val owner: OverlayScenario,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                owner.overlayState.dismissed = true
                return Unit
            }
            1 -> {
                owner.pointsOverlay?.removeFrom(owner.windowManager)
                owner.onPointsClosed()
                // The config is saved only after the overlay is removed and onPointsClosed has
                // run, passing the package name, the key points_config and the current
                // pointsConfig value.
                PreferenceStore.save(owner.context, owner.context.packageName, "points_config", owner.pointsConfig.value)
                return Unit
            }
            2 -> {
                // When canShowMenu returns false, this kind does nothing but return Unit.
                if (owner.canShowMenu()) {
                    owner.showMenu(null, 3)
                }
                return Unit
            }
            3 -> {
                owner.clearOverlayItems()
                val holder = owner.menuHolder
                if (holder != null) {
                    val manager = owner.windowManager
                    // The overlay is cast to a nullable OverlayWindow, so a null overlay is
                    // skipped, but any other type throws ClassCastException.
                    val overlay = holder.overlay as OverlayWindow?
                    overlay?.removeFrom(manager)
                }
                owner.actionsOverlay?.removeFrom(owner.windowManager)
                return Unit
            }
            4 -> return owner.storeLazy.value
            else -> {
                val value = owner.ownerLazy.value
                return ViewModelFactory(value, 0)
            }
        }
    }
}

/*
 * Routes broadcasts by a type code fixed at construction. Type 0 treats target as ScreenMetrics:
 * it refreshes the orientation and notifies that object's listeners. Any other type reads the
 * service's static controller and handles two actions: one releases the controller, and the other
 * toggles the visibility of every overlay on the back stack. The toggle keeps the saved lifecycle
 * states in hiddenOverlays.states between broadcasts, so whether that map is empty decides if the
 * next broadcast hides or restores.
 */
package app.overlay3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.briberix.android.autoclicker.service.AutoClickerService
import app.util.LogUtils
import app.ui.FloatingOverlay

/**
 * Broadcast receiver shared by several owners; [type] selects how the broadcast is handled for [target].
 */
class EventReceiver(
    @JvmField val type: Int,
    @JvmField val target: Any
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            0 -> {
                Log.i("DisplayMetrics", "onConfigurationChanged")
                // A target of any other type makes this cast throw ClassCastException.
                val m = target as ScreenMetrics
                // Listeners run only when the rotation class has changed, and they get the
                // receiving context.
                if (m.updateOrientation())
                    for (it in m.listeners)
                        it(context)
            }
            else ->
                if (intent != null) {
                    // A null intent or a null controller drops the broadcast without any effect.
                    val controller = AutoClickerService.controller
                    if (controller != null)
                        when (intent.action) {
                            "com.briberix.android.autoclicker.ACTION_STOP_SCENARIO" ->
                                controller.release()
                            "com.briberix.android.autoclicker.ACTION_TOGGLE_OVERLAY_VISIBILITY" -> {
                                val overlayManager = controller.overlayManager
                                val backStack = overlayManager.overlayBackStack
                                val hiddenOverlays = overlayManager.hiddenOverlays
                                // A non-empty state map means the overlays are hidden now, so this
                                // branch restores them.
                                if (hiddenOverlays.states.isNotEmpty()) {
                                    if (hiddenOverlays.states.isNotEmpty()) {
                                        val states = hiddenOverlays.states
                                        // The copy is taken before clearing, so the map is empty
                                        // again after a restore and the next toggle hides.
                                        val savedStates = states.toMap()
                                        states.clear()
                                        if (backStack.overlays.isNotEmpty() && savedStates.isNotEmpty()) {
                                            LogUtils.debug("OverlayManager", "Restore overlays visibility")
                                            // Overlays are walked in back-stack order. STARTED
                                            // overlays are started and RESUMED ones resumed, while
                                            // any other saved state, such as DESTROYED, leaves the
                                            // overlay as it is.
                                            for (overlay in backStack.overlays) {
                                                val state = savedStates[overlay]
                                                if (state != null) {
                                                    LogUtils.debug("OverlayManager", "Restoring ${overlay.hashCode()} state to $state")
                                                    when (state) {
                                                        Lifecycle.State.STARTED -> overlay.start()
                                                        Lifecycle.State.RESUMED -> overlay.resume()
                                                        else -> {}
                                                    }
                                                    continue
                                                }
                                                // This is reached only for an overlay that has no
                                                // saved state in the map.
                                                Log.w("OverlayManager", "State for overlay ${overlay.hashCode()} not found, can't restore state")
                                            }
                                        }
                                    }
                                } else if (hiddenOverlays.states.isEmpty()) {
                                    LogUtils.debug("OverlayManager", "Hide all overlays from the stack")
                                    // A FloatingOverlay reports RESUMED or DESTROYED from its own
                                    // flags first. Any other overlay stores its lifecycleRegistry
                                    // state, so a restore can bring each one back to where it was.
                                    val overlays = backStack.overlays.toList()
                                    val states = hiddenOverlays.states
                                    states.clear()
                                    for (overlay in overlays) {
                                        states[overlay] =
                                            if (overlay is FloatingOverlay && overlay.isResumed) Lifecycle.State.RESUMED
                                            else if (overlay is FloatingOverlay && overlay.isDestroyed) Lifecycle.State.DESTROYED
                                            else overlay.lifecycleRegistry.state
                                    }
                                    val stack = backStack.overlays
                                    // Overlays are hidden from the top of the stack, the last
                                    // index, down to index 0.
                                    for (index in stack.lastIndex downTo 0)
                                        stack[index].hide()
                                }
                            }
                        }
                }
        }
    }
}

package app.overlay

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import app.navigation.CloseOverlay
import app.ui.FloatingOverlay
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Opens and closes the floating overlays as a back stack: the top one is resumed, the ones below
 * it paused (or hidden, when the overlay on top asked for it). Navigation requests, an overlay to
 * open or [CloseOverlay], queue on [stack] and run in order.
 */
class OverlayManager {

    class OverlayStack {
        /** The open overlays, the top one last. */
        val overlays = ArrayDeque<FloatingOverlay>()
        val items get() = overlays
    }

    class NavigationStack {
        /** Requests waiting to run, the next one first. */
        val backStack = ArrayDeque<Any>()
        /** The request that is running. */
        val current = MutableStateFlow<Any?>(null)

        fun push(request: Any) = backStack.addLast(request)
    }

    /** The states of the overlays while the notification's show/hide keeps them hidden. */
    class HiddenOverlays {
        val states = LinkedHashMap<FloatingOverlay, Lifecycle.State>()
    }

    val overlayBackStack = OverlayStack()
    val listState get() = overlayBackStack
    val stack = NavigationStack()
    val hiddenOverlays = HiddenOverlays()
    val navigating = AtomicBoolean(false)

    /** Opens [overlay] on top; with [hideCurrent], the one below is hidden rather than paused. */
    fun navigateTo(context: Context, overlay: FloatingOverlay, hideCurrent: Boolean = false) {
        stack.push(overlay to hideCurrent)
        // While a run is in progress, a request pushed during an overlay's create or resume is
        // picked up by the running loop rather than starting a nested run.
        if (!navigating.get()) close(context)
    }

    fun show(context: Context, overlay: FloatingOverlay, hideCurrent: Boolean) = navigateTo(context, overlay, hideCurrent)

    /** Closes the overlay on top and resumes the one below it. */
    fun navigateUp(context: Context) {
        stack.push(CloseOverlay)
        if (!navigating.get()) close(context)
    }

    /** Runs the queued requests; the controller's release queues one close for each open overlay. */
    fun close(context: Context) {
        // The overlays' windows belong to the main thread; a release from another thread hands on.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { close(context) }
            return
        }
        navigating.set(true)
        while (true) {
            // Requests run first in, first out. The loop ends only when the queue is empty,
            // including requests added while it ran.
            val request = stack.backStack.removeFirstOrNull() ?: break
            stack.current.value = request
            val overlays = overlayBackStack.overlays
            if (request === CloseOverlay) {
                // With no overlay open, a close does nothing. The top overlay is destroyed before
                // the one below resumes.
                overlays.removeLastOrNull()?.destroy()
                overlays.lastOrNull()?.resume()
            } else {
                val (overlay, hideCurrent) = request as Pair<*, *>
                // The overlay below is paused or hidden before the new one is created, so only the
                // top one is resumed.
                overlays.lastOrNull()?.let { if (hideCurrent == true) it.hide() else it.pause() }
                overlay as FloatingOverlay
                // The overlay is created before it joins the stack and resumes, so resume always
                // runs on a created overlay.
                overlay.create(context, this)
                overlays.addLast(overlay)
                overlay.resume()
            }
        }
        // A null current marks the queue as idle.
        stack.current.value = null
        navigating.set(false)
    }
}

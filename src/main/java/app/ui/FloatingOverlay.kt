package app.ui

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.action.ScenarioType
import app.overlay.OverlayManager

/**
 * The base of every floating window: its own lifecycle (created when [OverlayManager] opens it,
 * started while its view is in the window manager, resumed while it is on top), its view models,
 * and the window layout of its view.
 */
abstract class FloatingOverlay(val scenarioType2: ScenarioType) : LifecycleOwner, ViewModelStoreOwner {

    lateinit var context: Context
    lateinit var windowManager: WindowManager
    lateinit var overlayManager: OverlayManager

    /** The overlay's lifecycle, whose [state] the show/hide action records. */
    class OverlayLifecycle(owner: LifecycleOwner) : LifecycleRegistry(owner) {
        val state: Lifecycle.State get() = currentState
    }

    val lifecycleRegistry = OverlayLifecycle(this)
    private val store = ViewModelStore()
    lateinit var root: ViewGroup

    var isResumed = false
    var isDestroyed = false

    /** The window layout of [root]: over other apps, at the top start corner, not focusable. */
    val layoutParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun getViewModelStore(): ViewModelStore = store

    abstract fun inflateView(layoutInflater: LayoutInflater): ViewGroup

    open fun onStart() {}

    open fun onDetach() {}

    fun create(context: Context, overlayManager: OverlayManager) {
        this.context = context
        this.overlayManager = overlayManager
        windowManager = context.getSystemService(WindowManager::class.java)
        root = inflateView(LayoutInflater.from(context))
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /** Shows the view; an overlay already shown stays as it is. */
    fun start() {
        if (lifecycleRegistry.currentState != Lifecycle.State.CREATED) return
        windowManager.addView(root, layoutParams)
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        onStart()
    }

    fun resume() {
        start()
        isResumed = true
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun pause() {
        if (!isResumed) return
        isResumed = false
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    /** Takes the view out of the window; [start] shows it again. */
    fun hide() {
        pause()
        if (lifecycleRegistry.currentState != Lifecycle.State.STARTED) return
        windowManager.removeView(root)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun destroy() {
        if (isDestroyed) return
        hide()
        onDetach()
        isDestroyed = true
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        store.clear()
    }
}

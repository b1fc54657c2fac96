package app.ui

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.action.ScenarioType
import app.di.AppComponent
import app.di.CoreServicesFactory
import app.overlay.OverlayManager
import app.overlay3.ScreenMetrics
import com.briberix.android.autoclicker.App
import com.briberix.android.autoclicker.R

/**
 * The base of every floating window: its own lifecycle (created when [OverlayManager] opens it,
 * started while its view is in the window manager, resumed while it is on top), its view models,
 * and the window layout of its view.
 */
abstract class FloatingOverlay(val overlayScenarioType: ScenarioType) : LifecycleOwner, ViewModelStoreOwner {

    /**
     * Set by create. Reading any of these before create throws
     * UninitializedPropertyAccessException.
     */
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

    /**
     * Lets pause return at once for an overlay that was never resumed.
     */
    var isResumed = false
    /**
     * Makes destroy run only once; a second call returns at once.
     */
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

    /** Called after the display turned to another rotation class, while the overlay is shown or while it was hidden. */
    open fun onOrientationChanged() {}

    /** Called with the id of the menu button that was clicked. */
    open fun onViewClicked(viewId: Int) {}

    /** A menu button pressed down acts as its click. */
    fun onButtonTouched(viewId: Int) = onViewClicked(viewId)

    /**
     * Needs context, so it can only be called after create. The application context must be App,
     * or this cast throws.
     */
    private fun component() = (context.applicationContext as App).generatedComponent() as AppComponent

    /** The display's size and rotation class. */
    val displayConfig: ScreenMetrics by lazy { component().screenMetricsProvider.get() as ScreenMetrics }

    /** The view model store and the source of the factory of the menus' view models. */
    val storeOwnerLazy = lazy { viewModelStore }
    /**
     * Lazy, so the component is looked up only after create has set context.
     */
    val servicesLazy = lazy { CoreServicesFactory(component()) }

    // The display's listeners are called while it walks them; the turn is handled after, by an overlay still shown.
    private val orientationListener: (Context) -> Unit = {
        Handler(Looper.getMainLooper()).post { if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.STARTED)) onOrientationChanged() }
    }

    /** The display's rotation class when the overlay was hidden; [start] acts on a turn made since. */
    private var hiddenOrientation = 0

    /**
     * The layout of another window of this overlay (a point, a swipe, the recorder): over other
     * apps, the whole screen unless the caller sizes it, taking touches only when [touchable].
     */
    fun onCreateOverlayViewLayoutParams(touchable: Boolean) = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
            (if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE),
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    fun createLayoutParams(touchable: Boolean) = onCreateOverlayViewLayoutParams(touchable)

    /** The menu and its move handle, which [ShowMenuAction] kind 0 places and shows once the menu has its size. */
    val menuLayout: View get() = root
    /**
     * Looked up in root on every read, not cached.
     */
    val btnToggle: View get() = root.findViewById(R.id.btn_move)

    /** A resume that waits for the menu's show animation to end (ShowMenuAction kind 1). */
    var resumePending = false

    /** Moves the menu's window to [position], its top left corner. */
    fun updateMenuPosition(position: android.graphics.Point) {
        layoutParams.x = position.x
        layoutParams.y = position.y
        // The new x and y take effect only through updateViewLayout. root must be in the window
        // manager, or this call throws.
        windowManager.updateViewLayout(root, layoutParams)
    }

    /** Shows or hides the menu, as while recording. */
    fun setMenuVisible(visible: Boolean) {
        // Only the content is hidden: the window stays added and the lifecycle state does not
        // change.
        root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Closes this overlay. */
    fun closeOverlay() = overlayManager.navigateUp(context)

    /**
     * The menu's buttons (the children of its button row) that have no click listener of their
     * own report their clicks to [onViewClicked]; an overlay without that row has none.
     */
    fun create(context: Context, overlayManager: OverlayManager) {
        this.context = context
        this.overlayManager = overlayManager
        windowManager = context.getSystemService(WindowManager::class.java)
        root = inflateView(LayoutInflater.from(context))
        // Registered before the view is added, so it runs before the first draw after start.
        root.viewTreeObserver.addOnPreDrawListener(app.layout.LayoutReadyListener(root, ShowMenuAction(this, 0)))
        root.findViewById<ViewGroup>(MENU_LAYOUT)?.let { menu ->
            for (i in 0 until menu.childCount) {
                val button = menu.getChildAt(i)
                // Buttons without an id are skipped, and so are buttons that already have a
                // listener. A listener set in inflateView is therefore kept.
                if (button.id != View.NO_ID && !button.hasOnClickListeners()) button.setOnClickListener { onViewClicked(it.id) }
            }
        }
        // CREATED is set last, so start, which needs CREATED, does nothing until create has
        // finished.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /** Shows the view; an overlay already shown stays as it is. */
    fun start() {
        // Only a created overlay that is not shown is added. STARTED, RESUMED, INITIALIZED and
        // DESTROYED all return here.
        if (lifecycleRegistry.currentState != Lifecycle.State.CREATED) return
        windowManager.addView(root, layoutParams)
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        // The rotation listener is registered only while shown; hide removes it.
        displayConfig.listeners.add(orientationListener)
        onStart()
        // 0 means the overlay was never hidden. A turn made while hidden goes through the same
        // posted call, which sees STARTED now.
        if (hiddenOrientation != 0 && hiddenOrientation != displayConfig.orientation) orientationListener(context)
    }

    fun resume() {
        // start returns early when the overlay is already shown, so resume also works on a started
        // overlay.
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
        // Pausing first drops a resumed overlay to STARTED, so it passes the check below.
        pause()
        // An overlay that is not shown (CREATED or DESTROYED) returns here.
        if (lifecycleRegistry.currentState != Lifecycle.State.STARTED) return
        displayConfig.listeners.remove(orientationListener)
        // Kept so that start can tell whether the display turned while the overlay was hidden.
        hiddenOrientation = displayConfig.orientation
        windowManager.removeView(root)
        onHide()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /** Called when the view leaves the window: the overlay's own windows (its points) go with it. */
    open fun onHide() {}

    fun destroy() {
        if (isDestroyed) return
        // hide does nothing for an overlay that is not shown, so destroy works from any state.
        hide()
        onDetach()
        isDestroyed = true
        // The lifecycle reaches DESTROYED before the view models are cleared.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        store.clear()
    }

    companion object {
        /** The button row of the floating menus' layouts. */
        const val MENU_LAYOUT = R.id.menu_layout

        /** Opens the app from a floating menu, telling it where from ([source]) and for which scenario (-1 for none). */
        fun launchScenario(context: Context, packageName: String, source: String, scenarioId: Long) {
            // Without a launch intent (no such package, or no launcher activity), nothing is
            // started.
            val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
            // NEW_TASK is needed because context need not be an activity.
            context.startActivity(
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("source", source).putExtra("scenario_id", scenarioId)
            )
        }
    }
}

package app.autoclicker.ui

import android.content.res.Configuration
import android.view.Choreographer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.action.BaseAction
import app.action.ScenarioType
import app.action.SimpleClick
import app.action.SimpleSwipe
import app.autoclick.scenario.AutoClickSession
import app.click.SwipeConstants
import app.autoclicker.ServiceStopAction
import app.config.ScenarioConfigOverlay
import app.overlay.OverlayManager
import app.overlay2.MeasureOverlay
import app.overlay2.OverlayItem
import app.overlay2.PointView
import app.settings.PanelButtonsVisibility
import app.scenario.SimpleScenarioId
import app.scenario.dialog.ScenarioDialogCallback
import app.scenario.dialog.ScenarioDialog
import app.ui2.OverlayPanel
import app.ui2.TextInputOverlay
import app.ui.FloatingOverlay
import app.ui.ShowMenuAction
import app.ui.listeners.TouchHandler
import java.util.concurrent.atomic.AtomicBoolean
import app.window.WindowUtil
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.core.common.overlays.views.ProportionalImageView
import kotlinx.coroutines.launch

/**
 * The floating menu of a SIGNLE or MULTIPLE scenario: plays it, adds clicks and swipes at the
 * screen's centre, shows the points of its actions (a tap opens an action's popup, a drag moves
 * it) or hides them, saves it, opens its settings and stops the clicker.
 * Its buttons are found by their ids in the layout that the subclass inflates.
 */
abstract class BaseScenarioView(
    open val simpleScenarioId: SimpleScenarioId,
    open val scenarioType: ScenarioType,
    stopCallback: ServiceStopAction
) : FloatingOverlay(scenarioType) {

    abstract val closeButton: ProportionalImageView
    abstract val touchView: ProportionalImageView
    abstract val floatingIcon: ProportionalImageView
    abstract val overlayContainer: LinearLayout
    abstract val onStopCallback: ServiceStopAction

    abstract fun inflateContent(inflater: LayoutInflater): ViewBinding

    open fun getIsOverlayEnabled(): Boolean = false

    /**
     * Called when the display turns: places the menu for the display as it is now, as its first
     * show does; the SIGNLE and MULTIPLE menus then act in landscape.
     */
    open fun restoreLandscape() {
        ShowMenuAction(this, 0).invoke()
    }

    override fun onOrientationChanged() = restoreLandscape()

    val overlayManagerLazy = lazy { overlayManager }

    val configuration: Configuration get() = context.resources.configuration

    private val menuViewModel by lazy {
        ViewModelProvider(this, ScenarioViewModelFactory(servicesLazy.value, 2))[SimpleMainMenuViewModel::class.java]
    }

    fun getViewModel(): SimpleMainMenuViewModel = menuViewModel

    /** The play button shows the running state while the menu is started. */
    fun initialisePlayPauseController() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                menuViewModel.isRunning.collect { touchView.isActivated = it }
            }
        }
    }

    override fun inflateView(layoutInflater: LayoutInflater): ViewGroup {
        val root = inflateContent(layoutInflater).root as ViewGroup
        for (id in BUTTONS) root.findViewById<View>(id)?.setOnClickListener { onViewClicked(id) }
        root.findViewById<View>(MOVE)?.setOnTouchListener(TouchHandler(0, FloatingMenu(lazy { this })))
        return root
    }

    /** Set in single mode, where a press on the move handle folds or unfolds the menu. */
    val isSingleMode = AtomicBoolean(false)

    /** The menu is folded to its move handle. */
    private var folded = false

    /** Which buttons the settings show (the button visibility screen); null shows them all. */
    private var buttonVisibility: PanelButtonsVisibility? = null

    /** Folds the menu to its move handle, or unfolds it. */
    fun toggleMenu() {
        folded = !folded
        showButtons()
    }

    /** Shows the buttons that the settings leave visible, none while the menu is folded. */
    private fun showButtons() {
        val buttons = root.findViewById<ViewGroup>(FloatingOverlay.MENU_LAYOUT) ?: return
        val shown = shownButtons(buttonVisibility)
        for (i in 0 until buttons.childCount) {
            val button = buttons.getChildAt(i)
            if (button.id != MOVE) button.visibility = if (!folded && shown[button.id] != false) View.VISIBLE else View.GONE
        }
    }

    /** Each hideable button of this menu with its visibility setting: the single menu's own, or the full menu's. */
    private fun shownButtons(v: PanelButtonsVisibility?): Map<Int, Boolean> = when {
        v == null -> emptyMap()
        scenarioType == ScenarioType.SIGNLE -> mapOf(
            PLAY to v.simplePlayBtnVisibility, POINTS to v.simpleVisibilityBtnVisibility, SAVE to v.simpleSaveBtnVisibility,
            APP to v.simpleIconBtnVisibility, CONFIG to v.simpleSettingBtnVisibility, STOP to v.simpleStopBtnVisibility,
        )
        else -> mapOf(
            PLAY to v.playBtnVisibility, ADD_CLICK to v.addBtnVisibility, ADD_SWIPE to v.swipeBtnVisibility,
            DELETE to v.removeBtnVisibility, POINTS to v.visibilityBtnVisibility, SAVE to v.saveBtnVisibility,
            APP to v.iconBtnVisibility, CONFIG to v.settingBtnVisibility, STOP to v.stopBtnVisibility,
        )
    }

    /** The size of the points, a ratio of their normal size (the custom size screen). */
    private var pointRatio = 1.0f

    /** Loads the scenario into the editor, unless the editor already holds it. */
    override fun onStart() {
        menuViewModel.scenarioType = scenarioType
        menuViewModel.isSingleMode = scenarioType == ScenarioType.SIGNLE
        isSingleMode.set(scenarioType == ScenarioType.SIGNLE)
        menuViewModel.loadScenario(simpleScenarioId) { showPoints(menuViewModel.currentScenario.value?.simpleActions.orEmpty()) }
        menuViewModel.selectedScenario.observe(this, FunctionObserver(1, SwipeActionHandler(this, 1)))
        menuViewModel.menuState.observe(this, FunctionObserver(1, SwipeActionHandler(this, 2)))
        lifecycleScope.launch { resumeEngineLambda() }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { menuViewModel.simpleEditionRepository.actionsChannel.collect { showPoints(it) } }
                launch {
                    menuViewModel.settingRepository.buttonFlow.collect {
                        buttonVisibility = it
                        showButtons()
                    }
                }
                launch {
                    menuViewModel.settingState.collect {
                        if (it.pointViewRatio != pointRatio) {
                            pointRatio = it.pointViewRatio
                            showPoints(menuViewModel.currentScenario.value?.simpleActions.orEmpty())
                        }
                    }
                }
                menuViewModel.eventFlow.collect { state ->
                    if (state is ClickedViewVisibleState)
                        overlayItems.forEach { it.setActionViewVisibility(if (state.visible) View.VISIBLE else View.GONE) }
                }
            }
        }
    }

    override fun onDetach() {
        clearOverlayItems()
        dismissDialog()
    }

    /** The stop question or the action popup while it shows; it goes with the menu. */
    private var dialog: OverlayPanel? = null

    /** Closes [dialog], when the menu is closed or replaced on a turn. */
    protected fun dismissDialog() = dialog?.dismiss(windowManager)

    /** A hidden menu takes its points with it; [onStart] shows them again. */
    override fun onHide() = clearOverlayItems()

    /** While a scenario plays, its points take no touches. */
    private var pointsTouchable = true

    fun onEngineStateChanged(state: AutoClickSession.EngineState) {
        pointsTouchable = state == AutoClickSession.EngineState.STOPPED
        overlayItems.forEach { it.setTouchAble(pointsTouchable) }
    }

    /** Removes the points' windows, then runs [then]. */
    fun removeOverlayViews(choreographer: Choreographer, then: (() -> Unit)?) {
        clearOverlayItems()
        then?.invoke()
    }

    /** The points of the scenario's actions, in their own windows over the screen. */
    val overlayItems = ArrayList<OverlayItem>()

    fun clearOverlayItems() {
        overlayItems.forEach { it.removeViews() }
        overlayItems.clear()
    }

    /** Shows a point for each click and each swipe's ends; a tap on one opens its action popup. */
    private fun showPoints(actions: List<BaseAction>) {
        clearOverlayItems()
        for (action in actions.toList()) {
            if (action is SimpleClick) {
                val params = onCreateOverlayViewLayoutParams(pointsTouchable).apply {
                    gravity = Gravity.TOP or Gravity.START
                    width = (SwipeConstants.viewSize * pointRatio).toInt()
                    height = width
                    x = (action.position.x - SwipeConstants.viewOffset * pointRatio).toInt()
                    y = (action.position.y - SwipeConstants.viewOffset * pointRatio).toInt()
                }
                val point = PointView(context, windowManager, action, menuViewModel) { editSwipeAction(action, null) }
                WindowUtil.addView(windowManager, point, params)
                overlayItems += point
            } else if (action is SimpleSwipe) {
                overlayItems += MeasureOverlay(
                    context, windowManager, action, ::onCreateOverlayViewLayoutParams, menuViewModel, scenarioType,
                    false, displayConfig, { editSwipeAction(action, null) }, { null }, pointsTouchable
                )
            }
        }
    }

    override fun onViewClicked(viewId: Int) {
        when (viewId) {
            PLAY -> menuViewModel.startScenario()
            ADD_CLICK, SINGLE_CLICK -> menuViewModel.createSimpleClick(context, scenarioType, -1) {}
            ADD_SWIPE -> menuViewModel.createSimpleSwipe(context, scenarioType, -1) {}
            POINTS -> menuViewModel.togglePointsVisible()
            SAVE -> menuViewModel.currentScenario.value?.let { menuViewModel.runScenarioAction(it.name) {} }
            STOP -> if (menuViewModel.isAddingAction) confirmStop() else onStopCallback()
            DELETE -> menuViewModel.deletePoints()
            APP -> FloatingOverlay.launchScenario(context, context.packageName, "menu_icon", -1L)
            CONFIG -> menuViewModel.currentScenario.value?.let { ScenarioConfigOverlay(context, it, lifecycleScope).show(windowManager) }
        }
    }

    /** While an action is being added, stop asks to save first; OK saves, and either closes. */
    private fun confirmStop() {
        val name = menuViewModel.currentScenario.value?.name ?: context.getString(R.string.record_default_name)
        dialog = TextInputOverlay(windowManager, context, name, R.string.record_close_unsaved)
            .apply { showInput({ menuViewModel.runScenarioAction(it) {} }, DismissListenerAdapter(0, this@BaseScenarioView)) }
    }

    /** Opens the action popup for [action]; its save stores the action, then tells [callback]. */
    fun editSwipeAction(action: BaseAction, callback: ScenarioDialogCallback?) {
        dialog = ScenarioDialog(windowManager, context, scenarioType, action, true, object : ScenarioDialogCallback {
            override fun onActionSaved(action: BaseAction) {
                lifecycleScope.launch {
                    saveScenarioLambda(menuViewModel, action)
                    callback?.onActionSaved(action)
                }
            }

            /** Leaves for the app's point list of this scenario; the popup is dismissed after. */
            override fun onIconClick() {
                closeOverlay()
                FloatingOverlay.launchScenario(context, context.packageName, "points_config", simpleScenarioId.id)
            }

            override fun onTipsClick() {}
        }).apply { show(windowManager, true) }
    }

    companion object {
        const val CONFIG = R.id.btn_config
        const val APP = R.id.btn_app
        const val DELETE = R.id.btn_delete
        const val ADD_CLICK = R.id.btn_click
        const val ADD_SWIPE = R.id.btn_swipe
        const val SINGLE_CLICK = R.id.btn_single_click
        const val PLAY = R.id.btn_play
        const val SAVE = R.id.btn_save
        const val STOP = R.id.btn_stop
        const val POINTS = R.id.btn_points
        const val MOVE = R.id.btn_move
        private val BUTTONS = listOf(CONFIG, ADD_CLICK, ADD_SWIPE, SINGLE_CLICK, PLAY, SAVE, STOP, POINTS, DELETE, APP)
    }
}

typealias OverlayScenario = BaseScenarioView

/** The menu that a turn to landscape shows for the same scenario. */
fun ScenarioOverlay(simpleScenarioId: SimpleScenarioId, scenarioType: ScenarioType, onStopClicked: ServiceStopAction): FloatingOverlay =
    SimpleScenarioFloatView(simpleScenarioId, scenarioType, true, onStopClicked)

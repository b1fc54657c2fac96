/*
 * Drives the floating menu of the recording mode: it inflates one of two menu layouts by mode,
 * routes button clicks to the shared SimpleMainMenuViewModel, and keeps a list of point and swipe
 * overlays that are shown, hidden, dimmed and removed together with the panel. onStart loads the
 * scenario and starts the coroutines and observers that feed the menu, onHide and onStart pair up
 * to take the points and the floating record button out of view and back, and onDetach tears
 * everything down. The companion functions add point and swipe overlays to overlayViews and open
 * the name and action dialogs, keeping only one of each open. On a matching orientation change the
 * panel replaces itself with a new one of the other mode.
 */
package app.recorder

import app.action.BaseAction
import app.action.ScenarioType
import app.action.SimpleClick
import app.action.SimpleSwipe
import app.analytics.AppEventLogger
import app.autoclicker.ServiceStopAction
import app.autoclicker.ui.ClickedViewVisibleState
import app.autoclicker.ui.DismissListenerAdapter
import app.autoclicker.ui.FunctionObserver
import app.autoclicker.ui.RenameDialogHandler
import app.autoclicker.ui.SimpleMainMenuViewModel
import app.click.SwipeConstants
import app.databinding.MenuBinding
import app.di.ActionAdapter
import app.display.DisplayUtils
import app.identity.Identity
import app.layout.TouchAreaExpander
import app.overlay2.MeasureOverlay
import app.overlay2.OverlayItem
import app.overlay2.PointView
import app.ui.FloatingOverlay
import app.ui2.TextInputOverlay
import app.util.AppContextHolder
import app.util.LogUtils
import app.window.WindowUtil
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.core.common.overlays.views.ProportionalImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import app.autoclicker.ui.createSimpleSwipe
import app.autoclicker.ui.deletePoints
import app.autoclicker.ui.loadScenario
import app.autoclicker.ui.menuState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.callback.ActionDialogCallback
import app.config.ScenarioConfigOverlay
import app.scenario.dialog.ScenarioDialog
import com.google.android.gms.internal.ads.U5_2
import app.ui.listeners.TouchHandler

class OverlayPanel(val simpleScenarioId: Identity, val onStopClicked: ServiceStopAction, val mode: Int) : FloatingOverlay(ScenarioType.RECORD) {
    /**
     * ViewModelLazy creates the view model on first read, getting its store and factory from
     * OverlayCallbacks with tags 4 and 5 and its creation extras from OverlayNoopAction.
     */
    val viewModel: SimpleMainMenuViewModel by ViewModelLazy(SimpleMainMenuViewModel::class, OverlayCallbacks(this, 4) as () -> ViewModelStore, OverlayCallbacks(this, 5) as () -> ViewModelProvider.Factory, OverlayNoopAction(this) as () -> CreationExtras)
    /**
     * Set only by inflateView; primaryImage and secondaryImage read it, so using them before
     * inflation throws, and both cast it to MenuBinding.
     */
    lateinit var mViewBinding: ViewBinding
    /**
     * Latest name dialog; showConfirmDialog opens no second one while this is showing, and
     * dismissDialogs closes it.
     */
    var confirmDialog: TextInputOverlay? = null
    /**
     * Point and swipe overlays added by the companion functions; visibility, touch and alpha
     * changes all go through this list, so a view left out of it is not hidden, dimmed or removed
     * with the panel.
     */
    val overlayViews = ArrayList<OverlayItem>()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The floating record button; null until btn_record is first pressed, then replaced by a new
     * view on each later press.
     */
    var recordView: FloatingRecordButtonView? = null
    /**
     * Handed to every FloatingRecordButtonView that btn_record creates.
     */
    val floatingTimer = ActionAdapter(2, this)
    /**
     * Latest action dialog; showScenarioOverlay dismisses the previous one before storing a new
     * one.
     */
    var scenarioOverlay: ScenarioDialog? = null

    /**
     * The menu's play button; inflateView attaches its touch handler.
     */
    val primaryImage: ProportionalImageView
        get() = (mViewBinding as MenuBinding).playButton

    /**
     * The menu's points button, whose touch area inflateView enlarges by 6 dp each way.
     */
    val secondaryImage: ProportionalImageView
        get() = (mViewBinding as MenuBinding).pointsButton

    /**
     * With a point still being added, closing asks through the name dialog titled
     * record_close_unsaved and leaves the panel open; otherwise every overlay is removed before
     * onStopClicked runs.
     */
    fun onCloseClicked() {
        AppEventLogger.logEvent("key_log_float_close")
        if (viewModel.isAddingAction) {
            showConfirmDialog(this, R.string.record_close_unsaved, onDismiss = DismissListenerAdapter(1, this))
        } else {
            clearOverlays()
            onStopClicked.invoke()
        }
    }

    fun clearOverlays() {
        // Each view is taken out of the window first, then the list is emptied so no later pass
        // touches a removed view.
        overlayViews.forEach { it.remove() }
        overlayViews.clear()
    }

    /**
     * Alpha 100 marks overlays that ignore touches and 255 those that take them; btn_record, for
     * example, calls this with false so every point dims to 100 while recording.
     */
    fun setOverlaysTouchable(touchAble: Boolean) {
        overlayViews.forEach { v ->
            v.setTouchAble(touchAble)
            if (!touchAble) v.setAlpha(100) else v.setAlpha(255)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.isSingleMode = false
        viewModel.scenarioType = overlayScenarioType
        viewModel.loadScenario(simpleScenarioId, OverlayNoopAction.NO_OP)
        // These coroutines run in lifecycleScope and the observers are bound to this overlay as
        // owner, so all of them stop with the overlay's lifecycle.
        lifecycleScope.launch(block = MenuStartJob(this))
        viewModel.selectedScenario.observe(this, FunctionObserver(1, OverlayActionHandler(this, 1)))
        lifecycleScope.launch(Dispatchers.Main, block = MenuUiJob(this))
        // The completion handler runs whether this job ends normally, fails or is cancelled with
        // the scope.
        lifecycleScope.launch(block = MenuTrackedJob(this)).invokeOnCompletion(MenuJobCompletionHandler)
        viewModel.menuState.observe(this, FunctionObserver(1, OverlayActionHandler(this, 2)))
        lifecycleScope.launch(Dispatchers.Main, block = MenuRefreshJob(this))
        // The cast throws if buttonStates holds no ClickedViewVisibleState entry.
        val visible = (viewModel.buttonStates[ClickedViewVisibleState::class] as ClickedViewVisibleState).visible
        // Points reappear per the stored visibility, but stay untouchable if the recorder is
        // coming back, matching the state btn_record left them in.
        overlayViews.forEach { it.setActionViewVisibility(if (visible) View.VISIBLE else View.GONE); it.setTouchAble(!recordHidden) }
        // A recorder that was attached at onHide goes back with its own layout params; the flag is
        // then cleared so another onStart does not add it twice.
        if (recordHidden) WindowUtil.addView(windowManager, recordView, recordView!!.layoutParams)
        recordHidden = false
    }

    /** Whether the recorder was recording when the panel was hidden; [onStart] brings it back. */
    private var recordHidden = false

    /** A hidden panel hides its points and their touches, and takes its recorder out of the window; [onStart] shows them again. */
    override fun onHide() {
        overlayViews.forEach { it.setActionViewVisibility(View.GONE); it.setTouchAble(false) }
        // Read before removeView: a non-null parent means the record button is attached now, which
        // is no longer true after the removal.
        recordHidden = recordView?.parent != null
        WindowUtil.removeView(recordView, windowManager)
    }

    override fun onDetach() {
        // Everything the panel put in the window goes here: overlays, record button and both
        // dialogs.
        clearOverlays()
        WindowUtil.removeView(recordView, windowManager)
        dismissDialogs()
    }

    /** The name and action dialogs go with the panel, when it is closed or replaced on a turn. */
    private fun dismissDialogs() {
        confirmDialog?.dismiss()
        scenarioOverlay?.dismiss(windowManager)
    }

    override fun onOrientationChanged() {
        super.onOrientationChanged()
        // A mode 0 panel reacts only when orientation becomes 1, any other mode only when it
        // becomes 2; e.g. mode 0 at orientation 2 changes nothing. On a match the click point is
        // flipped, dialogs are closed, and a panel with the same scenario id and stop action
        // replaces this one, of mode 1 from mode 0 and of mode 0 otherwise.
        when (mode) {
            0 -> if (displayConfig.orientation == 1) {
                viewModel.flipClickPoint()
                dismissDialogs()
                overlayManager.navigateTo(context, OverlayPanel(simpleScenarioId, onStopClicked, 1), true)
                AppEventLogger.logEvent("key_log_float_to_portrait")
            }
            else -> if (displayConfig.orientation == 2) {
                viewModel.flipClickPoint()
                dismissDialogs()
                overlayManager.navigateTo(context, OverlayPanel(simpleScenarioId, onStopClicked, 0), true)
                AppEventLogger.logEvent("key_log_float_to_landscape")
            }
        }
    }

    // Looks up a child view of the inflated layout, failing like generated view binding code when it is missing.
    private fun <T : View> requireView(root: View, id: Int): T {
        return ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    /**
     * Mode 0 inflates one layout and checks 15 child views, any other mode a second layout with
     * 12; a missing view throws NullPointerException naming its resource. Only the play and points
     * buttons and one LinearLayout go into MenuBinding, along with 0 or 1 for the layout used.
     */
    override fun inflateView(layoutInflater: LayoutInflater): ViewGroup {
        val binding: ViewBinding
        when (mode) {
            0 -> {
                val view = layoutInflater.inflate(2131427497, null, false)
                requireView<ProportionalImageView>(view, 2131230858)
                requireView<ProportionalImageView>(view, 2131230859)
                requireView<ProportionalImageView>(view, 2131230860)
                requireView<ProportionalImageView>(view, 2131230864)
                requireView<ProportionalImageView>(view, 2131230866)
                val playButton = requireView<ProportionalImageView>(view, 2131230870)
                requireView<ProportionalImageView>(view, 2131230871)
                requireView<ProportionalImageView>(view, 2131230875)
                requireView<ProportionalImageView>(view, 2131230877)
                requireView<ProportionalImageView>(view, 2131230879)
                requireView<ProportionalImageView>(view, 2131230880)
                val pointsButton = requireView<ProportionalImageView>(view, 2131230881)
                requireView<CardView>(view, 2131231116)
                val layout = requireView<LinearLayout>(view, 2131231117)
                requireView<CardView>(view, 2131231427)
                // The root itself must be a LinearLayout, or this cast throws.
                binding = MenuBinding(view as LinearLayout, playButton, pointsButton, layout, 0)
                mViewBinding = binding
            }
            else -> {
                val view = layoutInflater.inflate(2131427498, null, false)
                requireView<ProportionalImageView>(view, 2131230858)
                requireView<ProportionalImageView>(view, 2131230866)
                val playButton = requireView<ProportionalImageView>(view, 2131230870)
                requireView<ProportionalImageView>(view, 2131230871)
                requireView<ProportionalImageView>(view, 2131230875)
                requireView<ProportionalImageView>(view, 2131230877)
                requireView<ProportionalImageView>(view, 2131230879)
                requireView<ProportionalImageView>(view, 2131230880)
                val pointsButton = requireView<ProportionalImageView>(view, 2131230881)
                requireView<CardView>(view, 2131231116)
                val layout = requireView<LinearLayout>(view, 2131231117)
                requireView<CardView>(view, 2131231427)
                binding = MenuBinding(view as LinearLayout, playButton, pointsButton, layout, 1)
                mViewBinding = binding
            }
        }
        // Posting runs TouchAreaExpander later on the parent's message queue, not during
        // inflation; nothing is expanded when the points button has no ViewGroup parent.
        val view = secondaryImage
        val extraWidth = DisplayUtils.dpToPx(6).toInt()
        val extraHeight = DisplayUtils.dpToPx(6).toInt()
        val group = view.parent as? ViewGroup
        group?.post(TouchAreaExpander(view, extraWidth, extraHeight, group))
        primaryImage.setOnTouchListener(TouchHandler(3, this))
        return binding.root as ViewGroup
    }

    override fun onViewClicked(viewId: Int) {
        // Touch on the points follows isPaused as read before startScenario: false turns touches
        // off, true turns them on, and startScenario runs either way.
        if (viewId == R.id.btn_play) {
            val isPaused = viewModel.isPaused.value
            if (!isPaused) {
                overlayViews.forEach { it.setTouchAble(false) }
            } else {
                overlayViews.forEach { it.setTouchAble(true) }
            }
            viewModel.startScenario()
            return
        }
        if (viewId == R.id.btn_delete) {
            AppEventLogger.logEvent("key_log_float_point_delete")
            viewModel.deletePoints()
            return
        }
        if (viewId == R.id.btn_stop) {
            onCloseClicked()
            return
        }
        if (viewId == R.id.btn_app) {
            FloatingOverlay.launchScenario(context, context.packageName, "menu_icon", -1L)
        } else if (viewId == R.id.btn_save) {
            showConfirmDialog(this, R.string.record_save_title)
        } else if (viewId == R.id.btn_config) {
            AppEventLogger.logEvent("key_log_float_config")
            // The config dialog opens only when a scenario is being edited, but both events are
            // logged either way.
            val scenario = viewModel.simpleEditionRepository.editedScenario.value
            if (scenario != null) {
                ScenarioConfigOverlay(context, scenario, lifecycleScope).show(windowManager)
            }
            AppEventLogger.logEvent("key_log_float_points_setting")
        } else if (viewId == R.id.btn_points) {
            SimpleMainMenuViewModel.togglePointsVisible(viewModel)
        } else if (viewId == R.id.btn_record) {
            AppEventLogger.logEvent("key_log_float_record_click")
            // actionCount stays null when there is no edited scenario or no action list, so
            // FloatingRecordButtonView gets 1000L as its last argument only for a scenario with at
            // least one action; e.g. 3 actions give 1000L, an empty list 0L.
            var actionCount: Int? = null
            val params = onCreateOverlayViewLayoutParams(true)
            // The record button is placed at the window's top-left corner, (0, 0).
            params.gravity = Gravity.TOP or Gravity.START
            params.x = 0
            params.y = 0
            val value = viewModel.simpleEditionRepository.editedScenario.value
            if (value != null) {
                val actions = value.simpleActions
                if (actions != null) {
                    actionCount = actions.size
                }
            }
            recordView = FloatingRecordButtonView(context, displayConfig, floatingTimer, if (actionCount != null && actionCount > 0) 1000L else 0L)
            WindowUtil.addView(windowManager, recordView, params)
            val view = recordView!!
            // The record button's own dismissRunnable is scheduled after its holdTimeoutMs, then
            // the menu is hidden and every overlay dimmed and made untouchable.
            view.mainHandler.postDelayed(view.dismissRunnable, view.holdTimeoutMs)
            setMenuVisible(false)
            setOverlaysTouchable(false)
        }
    }

    companion object {
        /**
         * The point view is a square of SwipeConstants.viewSize placed with its top-left at the
         * click position minus viewOffset on both axes; e.g. a click at (500, 300) with an offset
         * of 40 gives x 460, y 260. If adding it to the window throws, a toast shows and the view
         * never enters overlayViews.
         */
        fun addClickedActionView(floatingOverlay: OverlayPanel, simpleClick: SimpleClick) {
            val params = floatingOverlay.onCreateOverlayViewLayoutParams(false)
            params.gravity = Gravity.TOP or Gravity.START
            params.width = SwipeConstants.viewSize.toInt()
            params.height = params.width
            val point = simpleClick.position
            val pointX = point.x.toFloat()
            val offset = SwipeConstants.viewOffset
            params.x = (pointX - offset).toInt()
            params.y = (point.y - offset).toInt()
            LogUtils.log("gggl", "addClickedActionView x = ${params.x}, y = ${params.y} , position = $point")
            try {
                val clickView = PointView(floatingOverlay.context, floatingOverlay.windowManager, simpleClick, floatingOverlay.viewModel, ClickPointTapListener(3, floatingOverlay))
                WindowUtil.addView(floatingOverlay.windowManager, clickView, params)
                clickView.setAlpha(100)
                floatingOverlay.overlayViews.add(clickView)
            } catch (exception: Exception) {
                Toast.makeText(floatingOverlay.context, R.string.add_view_failed, Toast.LENGTH_SHORT).show()
                exception.printStackTrace()
            }
        }

        /**
         * A null swipe makes the view model create a new one and marks the MeasureOverlay as new;
         * a given swipe is passed through. On failure a toast shows and nothing joins
         * overlayViews.
         */
        fun addOverlayView(overlayPanel: OverlayPanel, simpleSwipe: SimpleSwipe?) {
            val isNewSwipe = simpleSwipe == null
            try {
                val swipeOverlay = MeasureOverlay(
                    overlayPanel.context, overlayPanel.windowManager,
                    (if (isNewSwipe) overlayPanel.viewModel.createSimpleSwipe(overlayPanel.context, overlayPanel.overlayScenarioType, -1, null) else simpleSwipe),
                    overlayPanel::onCreateOverlayViewLayoutParams,
                    overlayPanel.viewModel, overlayPanel.overlayScenarioType,
                    (simpleSwipe == null), overlayPanel.displayConfig,
                    OverlayActionHandler(overlayPanel, 0), OverlayCallbacks(overlayPanel, 0), false)
                swipeOverlay.setAlpha(100)
                overlayPanel.overlayViews.add(swipeOverlay)
            } catch (exception: Exception) {
                Toast.makeText(overlayPanel.context, R.string.add_view_failed, Toast.LENGTH_SHORT).show()
                exception.printStackTrace()
            }
        }

        /**
         * Returns without doing anything while the previous dialog is still showing, so repeated
         * clicks stack no dialogs. The input starts with the edited scenario's name, or
         * record_default_name when there is no scenario or it has no name; titleRes selects
         * between the save and close-unsaved prompts the callers pass, and both callbacks may be
         * null.
         */
        fun showConfirmDialog(floatingOverlay: OverlayPanel, titleRes: Int, onConfirm: OverlayCallbacks? = null, onDismiss: DismissListenerAdapter? = null) {
            val value = floatingOverlay.confirmDialog
            if (value != null && value.isShowing) {
                return
            } else {
                val scenario = floatingOverlay.viewModel.simpleEditionRepository.editedScenario.value
                val name = scenario?.name ?: floatingOverlay.context.getString(R.string.record_default_name)
                val textInputOverlay = TextInputOverlay(floatingOverlay.windowManager, floatingOverlay.context, name, titleRes)
                floatingOverlay.confirmDialog = textInputOverlay
                textInputOverlay.showInput(RenameDialogHandler(floatingOverlay, onConfirm, 1), onDismiss)
            }
        }

        /**
         * Any previous action dialog is dismissed first, so only the latest stays open. If show
         * returns false a permission toast appears, yet the dialog stays stored in
         * scenarioOverlay.
         */
        fun showScenarioOverlay(floatingOverlay: OverlayPanel, action: BaseAction, callback: ActionDialogCallback?) {
            floatingOverlay.scenarioOverlay?.dismiss(floatingOverlay.windowManager)
            val dialog = ScenarioDialog(floatingOverlay.windowManager, floatingOverlay.context, floatingOverlay.overlayScenarioType, action, true, U5_2(floatingOverlay, action, callback, 2))
            floatingOverlay.scenarioOverlay = dialog
            if (!dialog.show(dialog.windowManager, true)) {
                Toast.makeText(AppContextHolder.context, R.string.error_permission_overlay_message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

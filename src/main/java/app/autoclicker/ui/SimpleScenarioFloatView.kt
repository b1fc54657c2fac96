/*
 * Builds the floating scenario overlay view and chooses between two layouts by scenarioType:
 * SIGNLE uses one layout and binding, and every other type uses the other. inflateContent must run
 * before the overridden view properties are read, because their getters read lateinit bindings
 * that only the matching branch assigns, so reading the other binding throws. Both branches set up
 * the play-pause controller once their views are found. restoreLandscape shows the overlay again
 * through the overlay manager when the configuration is landscape.
 */
package app.autoclicker.ui

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import analytics.EventLogger
import analytics.LogKeys
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.action.ScenarioType
import app.autoclicker.ServiceStopAction
import app.scenario.SimpleScenarioId
import com.briberix.android.autoclicker.core.common.overlays.views.ProportionalImageView

/**
 * dismissOnStop is returned by getIsOverlayEnabled. onStopClicked is passed to the base class,
 * exposed as onStopCallback and reused when the landscape overlay is rebuilt.
 */
class SimpleScenarioFloatView(
    override val simpleScenarioId: SimpleScenarioId,
    override val scenarioType: ScenarioType,
    private val dismissOnStop: Boolean,
    private val onStopClicked: ServiceStopAction
) : BaseScenarioView(simpleScenarioId, scenarioType, onStopClicked) {

    /**
     * Only the SIGNLE branch of inflateContent assigns this, and only the other branch assigns
     * mutipleViewBinding, so one of the two always stays uninitialised for a given instance.
     */
    lateinit var singleViewBinding: SimpleScenarioBinding
    lateinit var mutipleViewBinding: SimpleScenarioBinding

    /**
     * Each getter picks the binding that matches scenarioType, so calling any of them before
     * inflateContent throws UninitializedPropertyAccessException.
     */
    override val closeButton: ProportionalImageView
        get() = if (scenarioType == ScenarioType.SIGNLE) singleViewBinding.closeButton else mutipleViewBinding.closeButton
    override val touchView: ProportionalImageView
        get() = if (scenarioType == ScenarioType.SIGNLE) singleViewBinding.touchView else mutipleViewBinding.touchView
    override val floatingIcon: ProportionalImageView
        get() = if (scenarioType == ScenarioType.SIGNLE) singleViewBinding.floatingIcon else mutipleViewBinding.floatingIcon
    override val overlayContainer: LinearLayout
        get() = if (scenarioType == ScenarioType.SIGNLE) singleViewBinding.overlayContainer else mutipleViewBinding.overlayContainer
    override val onStopCallback: ServiceStopAction
        get() = onStopClicked

    /**
     * Inflates the single or multiple layout and binds its required views,
     * failing with the id of the first missing one.
     */
    override fun inflateContent(inflater: LayoutInflater): ViewBinding {
        if (scenarioType == ScenarioType.SIGNLE) {
            // missingId is updated before each lookup. When a lookup fails and control leaves the
            // run block, it therefore holds the id of the view that was absent.
            val view = inflater.inflate(2131427441, null, false)
            var missingId = 2131230858
            run {
                // Some views are only checked for presence, and others are kept for the binding. A
                // missing view of either kind ends the run block early.
                if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
                missingId = 2131230864
                val closeButton = ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) ?: return@run
                missingId = 2131230866
                if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
                missingId = 2131230870
                val touchView = ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) ?: return@run
                missingId = 2131230877
                if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
                missingId = 2131230879
                if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
                missingId = 2131230880
                if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
                missingId = 2131230881
                val floatingIcon = ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) ?: return@run
                missingId = 2131231116
                if (ViewBindings.findChildViewById<CardView>(view, missingId) == null) return@run
                missingId = 2131231117
                val overlayContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
                missingId = 2131231427
                if (ViewBindings.findChildViewById<CardView>(view, missingId) == null) return@run
                // The root is cast to LinearLayout, so the inflated layout's root must be of that
                // type.
                val binding = SimpleScenarioBinding(
                    view as LinearLayout, closeButton, touchView, floatingIcon, overlayContainer, 3
                )
                initialisePlayPauseController()
                singleViewBinding = binding
                return binding
            }
            // This line is reached only when a lookup failed. getResourceName turns the recorded
            // id into a resource name for the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The multiple layout goes through the same sequence as the single one, with three extra
        // presence checks.
        val view = inflater.inflate(2131427439, null, false)
        var missingId = 2131230858
        run {
            if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
            missingId = 2131230859
            if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
            missingId = 2131230860
            if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
            missingId = 2131230864
            val closeButton = ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) ?: return@run
            missingId = 2131230866
            if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
            missingId = 2131230870
            val touchView = ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) ?: return@run
            missingId = 2131230875
            if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
            missingId = 2131230877
            if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
            missingId = 2131230879
            if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
            missingId = 2131230880
            if (ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) == null) return@run
            missingId = 2131230881
            val floatingIcon = ViewBindings.findChildViewById<ProportionalImageView>(view, missingId) ?: return@run
            missingId = 2131231116
            if (ViewBindings.findChildViewById<CardView>(view, missingId) == null) return@run
            missingId = 2131231117
            val overlayContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = 2131231427
            if (ViewBindings.findChildViewById<CardView>(view, missingId) == null) return@run
            val binding = SimpleScenarioBinding(
                view as LinearLayout, closeButton, touchView, floatingIcon, overlayContainer, 1
            )
            initialisePlayPauseController()
            mutipleViewBinding = binding
            return binding
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The overlay is reported as enabled exactly when the view was built with dismissOnStop.
     */
    override fun getIsOverlayEnabled(): Boolean {
        return dismissOnStop
    }

    override fun restoreLandscape() {
        super.restoreLandscape()
        // The base handling runs first. In landscape the click point is then flipped, the dialog
        // dismissed and a new ScenarioOverlay shown for the same scenario id, type and stop
        // action.
        if (configuration.orientation == ORIENTATION_LANDSCAPE) {
            getViewModel().flipClickPoint()
            dismissDialog()
            overlayManagerLazy.value.show(
                context,
                ScenarioOverlay(simpleScenarioId, scenarioType, onStopClicked),
                true
            )
            // This is logged only on the landscape path, after the new overlay has been shown.
            EventLogger.log(
                LogKeys.FLOAT,
                "key_log_float_to_landscape"
            )
        }
    }
}

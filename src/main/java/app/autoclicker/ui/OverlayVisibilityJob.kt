/*
 * A single flow collector whose behaviour depends on kind: 0 handles action lists for the points
 * and member-scope buttons, 1 handles action lists for the toggle button, and any other value
 * treats each item as the running Boolean. Each branch changes a ButtonState held in the view
 * model's buttonStates map and then emits that same map entry on eventFlow so observers can redraw
 * it. The observe helpers and startOverlayCollector each create one of these per source flow.
 */
package app.autoclicker.ui

import app.action.ScenarioType
import app.action.SimpleClick
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates the menu button states; [kind] selects what is collected:
 * 0 the action list, 1 the action list for the toggle button, else the running state.
 */
class OverlayVisibilityJob(
    private val viewmodel: SimpleMainMenuViewModel,
    private val kind: Int
) : FlowCollector<Any?> {

    suspend fun onActionsChanged(value: List<*>?) {
        // This applies only to a single scenario holding exactly one SimpleClick. If the click
        // lies beyond the screen size plus 90 times sensitivity on either axis, isPlaying is set;
        // for example, width 1080 with sensitivity 2 gives a limit of 1260, so x 1300 qualifies.
        if (value != null && value.size == 1 && viewmodel.scenarioType == ScenarioType.SIGNLE) {
            val click = value.get(0) as? SimpleClick
            if (click != null) {
                val point = click.position
                if (point.x > viewmodel.displayMetrics.screenSize.x +
                    90 * viewmodel.sensitivity.value ||
                    point.y > viewmodel.displayMetrics.screenSize.y +
                    90 * viewmodel.sensitivity.value
                ) {
                    viewmodel.isPlaying.value = true
                }
            }
        }

        val pointsButtonState = viewmodel!!.buttonStates.get(PointsVisibilityRequest::class) as ButtonState?;
        // The points button is enabled whenever the list is non-empty, and null counts as empty.
        // The entry is emitted either way, and the !! throws if buttonStates has no
        // PointsVisibilityRequest entry.
        if(value != null && value!!.isNotEmpty()) {
            pointsButtonState?.enabled = true
            viewmodel!!.eventFlow.emit(viewmodel!!.buttonStates.get(PointsVisibilityRequest::class)!!)
        }else{
            pointsButtonState?.enabled = false
            viewmodel!!.eventFlow.emit(viewmodel!!.buttonStates.get(PointsVisibilityRequest::class)!!)
        }
        // Member-scope handling runs only for SIGNLE scenarios, and its button works in reverse:
        // it is disabled once any action exists and enabled when the list is empty or null.
        if(viewmodel!!.scenarioType != ScenarioType.SIGNLE)
        return
        if(value != null && value!!.size >=1) {
            val button = viewmodel?.buttonStates?.get(MemberScopeRequest::class) as ButtonState?;
            button?.enabled = false
            viewmodel!!.eventFlow.emit(viewmodel!!.buttonStates.get(MemberScopeRequest::class)!!)
        }else{
            val button = viewmodel?.buttonStates?.get(MemberScopeRequest::class) as ButtonState?;
            button?.enabled = true
            viewmodel!!.eventFlow.emit(viewmodel!!.buttonStates.get(MemberScopeRequest::class)!!)
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> onActionsChanged(value as List<*>?)
            1 -> {
                val actions = value as List<*>?
                val toggleState = viewmodel.buttonStates.get(ToggleButtonState::class) as? ToggleButtonState
                // isChecked always mirrors the current isRunning value, while enabled follows
                // whether the action list has any items.
                if (actions != null && actions.isNotEmpty()) {
                    if (toggleState != null) {
                        toggleState.isChecked = viewmodel.isRunning.value
                        toggleState.enabled = true
                    }
                    viewmodel.eventFlow.emit(viewmodel.buttonStates.get(ToggleButtonState::class)!!)
                } else {
                    if (toggleState != null) {
                        toggleState.isChecked = viewmodel.isRunning.value
                        toggleState.enabled = false
                    }
                    viewmodel.eventFlow.emit(viewmodel.buttonStates.get(ToggleButtonState::class)!!)
                }
            }
            else -> {
                // The cast throws if a non-Boolean arrives. Nothing is emitted when the toggle
                // entry is absent or is not a ToggleButtonState.
                val running = value as Boolean
                val toggleState = viewmodel.buttonStates.get(ToggleButtonState::class) as? ToggleButtonState
                if (toggleState != null) {
                    toggleState.isChecked = running
                    toggleState.enabled = true
                    viewmodel.eventFlow.emit(viewmodel.buttonStates.get(ToggleButtonState::class)!!)
                }
            }
        }
    }
}

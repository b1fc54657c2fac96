package app.autoclicker.ui

/** The state of one floating-menu button, as the menu view model emits it on eventFlow. */
open class ButtonState {
    var enabled = true
}

/** The play/pause toggle: checked while the scenario runs. */
class PlayState : ButtonState() {
    var active = false
    /**
     * isChecked is only another name for active; both read and write the same field.
     */
    var isChecked: Boolean
        get() = active
        set(value) { active = value }
}

/**
 * The alias is the same type, so ToggleButtonState::class and PlayState::class are the same key in
 * buttonStates.
 */
typealias ToggleButtonState = PlayState

/** The points button: the action points shown or hidden. */
class ClickedViewVisibleState : ButtonState() {
    var visible = true
}

typealias PointsVisibilityRequest = ClickedViewVisibleState

/** The single mode's add button: enabled while the scenario has no action yet. */
class MemberScopeRequest : ButtonState()

/**
 * Each object is one shared instance, so setting enabled on it changes it for every user.
 */
object NormalState : ButtonState()

object PressedState : ButtonState()

object DisabledState : ButtonState()

/** Emits the points button's state after togglePointsVisible flipped it. */
suspend fun playPointsToggle(viewModel: SimpleMainMenuViewModel) {
    /**
     * The !! throws if buttonStates holds no entry for ClassVisibleState's class.
     */
    viewModel.eventFlow.emit(viewModel.buttonStates[ClickedViewVisibleState::class]!!)
}

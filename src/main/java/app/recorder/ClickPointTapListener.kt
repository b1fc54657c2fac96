package app.recorder

import app.action.BaseAction

/**
 * The callback that a click's point window calls when it is tapped ([kind] 3, on a record panel
 * [target]): opens the action popup for the click.
 */
class ClickPointTapListener(val kind: Int, val target: Any) : (Any?) -> Unit {
    override fun invoke(action: Any?) {
        // kind is not read. target has to be an OverlayPanel and action a BaseAction, or a cast
        // throws.
        OverlayPanel.showScenarioOverlay(target as OverlayPanel, action as BaseAction, null)
    }
}

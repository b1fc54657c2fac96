/*
 * Handles a dialog's dismissal for one of several owners. Overlay owners have their views cleared
 * and their stop callback fired, while the two fragment kinds only drop their stored dialog
 * reference. The target is cast according to kind, so a mismatched pair throws ClassCastException
 * when the dialog closes.
 */
package app.autoclicker.ui

import android.content.DialogInterface
import android.view.Choreographer
import app.recorder.OverlayPanel
import app.recorder.onOverlayStopCallback
import app.scenario.ui.ScenarioListFragment
import app.automation.HomeFragment

// kind selects which owner type target holds and how its dismissal is handled.
class DismissListenerAdapter(
    private val kind: Int,
    private val target: Any?,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val overlayScenario = target as OverlayScenario
                // View removal is skipped when no items remain, but the stop callback below runs
                // in both cases.
                if (!overlayScenario.overlayItems.isEmpty()) {
                    // Uses the Choreographer of the dismissing thread, with no follow-up runnable.
                    overlayScenario.removeOverlayViews(Choreographer.getInstance(), null)
                }
                overlayScenario.onOverlayStopCallback.invoke()
            }
            1 -> {
                val overlayPanel = target as OverlayPanel
                overlayPanel.clearOverlays()
                overlayPanel.onOverlayStopCallback.invoke()
            }
            2 -> {
                val homeFragment = target as HomeFragment
                homeFragment.confirmDeleteDialog = null
            }
            else -> {
                // Any kind other than 0, 1 or 2 ends up here.
                val scenarioListFragment = target as ScenarioListFragment
                scenarioListFragment.deleteDialog = null
            }
        }
    }
}

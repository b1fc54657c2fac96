/*
 * Zero-argument callbacks for the overlay panel, chosen by kind. Kind 0 flags the view model as
 * adding an action, and kind 1 closes the overlay and opens the points configuration screen for
 * the current scenario. Kinds 2 and 3 schedule a record view layout update after 150 ms, kind 4
 * returns the lazily created store owner, and any other kind builds a ScenarioViewModelFactory.
 */
package app.recorder

import app.autoclicker.ui.ScenarioViewModelFactory
import app.autoclicker.ui.addingAction
import app.ui.FloatingOverlay

class OverlayCallbacks(
    private val owner: OverlayPanel,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                owner.getViewModel().addingAction = true
                return Unit
            }

            1 -> {
                // scenarioOverlay may be null; the overlay is still closed and the screen still
                // launched.
                val scenarioOverlay = owner.scenarioOverlay
                scenarioOverlay?.dismiss(owner.getWindowManager())
                owner.closeOverlay()
                FloatingOverlay.launchScenario(
                    owner.getContext(),
                    owner.getContext().getPackageName(),
                    "points_config",
                    owner.getScenarioId().value
                )
                return Unit
            }

            2 -> {
                owner.mainHandler
                    .postDelayed(OverlayDelayedRunnable(owner, 0), 150L)
                return Unit
            }

            3 -> {
                owner.mainHandler.postDelayed(OverlayDelayedRunnable(owner, 1), 150L)
                return Unit
            }

            4 -> return owner.storeOwnerLazy.value
            else -> return ScenarioViewModelFactory(owner.servicesLazy.value, 2)
        }
    }
}

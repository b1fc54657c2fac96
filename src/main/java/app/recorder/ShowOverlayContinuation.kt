/*
 * Suspends collecting the view model's isPaused flow, passing each value to a ViewUpdateCollector
 * created with 2 and owner.
 */
package app.recorder

import app.autoclicker.ui.ScenarioViewModel
import app.autoclicker.ui.ViewUpdateCollector

suspend fun showOverlayContinuation(owner: OverlayPanel) {
    val scenarioViewModel: ScenarioViewModel = owner.getViewModel()
    val flow = scenarioViewModel.isPaused
    val collector = ViewUpdateCollector(2, owner)
    flow.collect(collector)
}

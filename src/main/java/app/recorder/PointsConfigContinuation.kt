/*
 * Suspends collecting the view model's eventFlow, passing each event to an OverlayStateCollector
 * of kind 0.
 */
package app.recorder

import app.autoclicker.ui.ScenarioViewModel

suspend fun pointsConfigContinuation(owner: OverlayPanel) {
    val scenarioViewModel: ScenarioViewModel = owner.getViewModel()
    val sharedFlow = scenarioViewModel.eventFlow
    val collector = OverlayStateCollector(owner, 0)
    sharedFlow.collect(collector)
}

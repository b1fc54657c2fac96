/*
 * Suspends collecting the view model's engineState flow, passing each value to an
 * OverlayStateCollector of kind 1.
 */
package app.recorder

import app.autoclicker.ui.ScenarioViewModel

suspend fun flowCollectContinuation(owner: OverlayPanel) {
    val scenarioViewModel: ScenarioViewModel = owner.getViewModel()
    val stateFlow = scenarioViewModel.engineState
    val collector = OverlayStateCollector(owner, 1)
    stateFlow.collect(collector)
}

/*
 * Suspends collecting the view model's currentScenario flow, passing each value to an
 * OverlayStateCollector of kind 2.
 */
package app.recorder

import app.autoclicker.ui.ScenarioViewModel

suspend fun configSaveContinuation(owner: OverlayPanel) {
    val scenarioViewModel: ScenarioViewModel = owner.getViewModel()
    val stateFlow = scenarioViewModel.currentScenario
    val collector = OverlayStateCollector(owner, 2)
    stateFlow.collect(collector)
}

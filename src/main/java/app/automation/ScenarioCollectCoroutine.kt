package app.automation

import app.autoclicker.ui.ViewUpdateCollector

/**
 * Coroutine body that collects the scenario state into the fragment's view.
 */
suspend fun HomeFragment.scenarioCollect() {
    // This suspends while the flow emits, ending only when it completes or the caller is
    // cancelled.
    scenarioViewModel.state.collect(ViewUpdateCollector(4, this))
}

/*
 * Collects the view model's state flow with a ViewUpdateCollector in mode 5.
 */
package app.scenario.ui

import app.autoclicker.ui.ViewUpdateCollector

internal suspend fun ScenarioListFragment.collectWorkStateJob() {
    viewModel.value.state.flowHolder.collect(ViewUpdateCollector(5, this))
}

/*
 * While the view is started, submits each non-null UI state's PendingScenarioHolder entries to the
 * adapter; other items are dropped and null states ignored.
 */
package app.scenario.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ScenarioListFragment.startedScenarioJob() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.uiState.collect { state -> state?.let { scenariosAdapter.submitList(it.listContent.filterIsInstance<PendingScenarioHolder>()) } }
    }
}

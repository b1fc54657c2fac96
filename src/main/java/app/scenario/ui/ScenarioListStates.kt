package app.scenario.ui

import app.action.SimpleScenario
import kotlinx.coroutines.flow.Flow

/** The list's state that its collectors follow: [flowHolder] tells whether the list is empty. */
class ListStateHolder(val flowHolder: Flow<Boolean>)

/**
 * Each call makes a new holder around the view model's listEmpty flow, which tells whether the
 * list is empty.
 */
internal fun ScenarioListFragment.getStateHolder() = ListStateHolder(viewModel.listEmpty)

/** Starts a row whose start waited for the running scenario to be released. */
internal fun ScenarioListFragment.handlePendingScenario(packageName: String?, scenario: SimpleScenario) =
    startScenario(packageName, scenario)

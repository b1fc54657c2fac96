/*
 * Runs a ScenarioLoader for this fragment and holder on the main dispatcher.
 */
package app.scenario.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScenarioListFragment.loadScenariosJob(
    scenarioProvider: PendingScenarioHolder
) {
    withContext(Dispatchers.Main, ScenarioLoader(this, scenarioProvider))
}

package app.scenario

import app.action.SimpleScenario
import coroutine.SimpleScenarioRepository
import kotlinx.coroutines.flow.Flow

class SimpleRepository(
    val dataSource: SimpleScenarioRepository
) {

    val dao: SimpleScenarioRepository = dataSource

    /**
     * Emits whatever the data source flow emits: every stored scenario, at each change.
     */
    val cache: Flow<List<SimpleScenario>> = dataSource.scenarioFlow

    val scenarios: Flow<List<SimpleScenario>> = cache

    suspend fun deleteScenario(scenario: SimpleScenario) {
        // Deletes by the scenario's id; its actions go with it.
        dataSource.deleteScenario(scenario)
    }
}

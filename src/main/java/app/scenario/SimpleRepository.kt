package app.scenario

import app.action.SimpleScenario
import coroutine.SimpleScenarioRepository
import kotlinx.coroutines.flow.Flow

class SimpleRepository(
    private val dataSource: SimpleScenarioRepository
) {

    /**
     * Emits whatever the data source flow emits, including null when no scenario is loaded.
     */
    val cache: Flow<SimpleScenario?> = dataSource.getScenarioFlow()

    suspend fun reloadScenario(scenario: SimpleScenario) {
        // Reloads by the nested scenario's id, not the wrapper object.
        dataSource.reloadScenario(scenario.scenario.id)
    }
}

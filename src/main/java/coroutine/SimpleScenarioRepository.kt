package coroutine

import android.util.Log
import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase
import com.google.android.gms.internal.ads.U5_2
import app.action.SimpleScenario
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.LogUtils
import mapping.toEntity
import mapping.toScenario
import storage.ScenarioWithActions
import app.simple.scenario.SimpleActionEntity
import storage.SimpleDao

class SimpleScenarioRepository(database: SimpleDatabase) {

    private val dao: SimpleDao = database.getSimpleDao()
    private val updater = U5_2(7)

    val scenarioFlow: Flow<List<SimpleScenario>> =
        dao.getScenariosFlow().map { scenarios ->
            scenarios.map { it.toScenario() }
        }

    suspend fun getScenarioById(id: Long): SimpleScenario? {
        return dao.getScenario(id)?.toScenario()
    }

    suspend fun saveScenario(scenario: SimpleScenario): Long {
        val scenarioId = dao.insertScenario(scenario.toEntity())
        // Actions are keyed by the id the insert returns, not the one on the passed scenario.
        syncSimpleActions(scenarioId, scenario.simpleActions)
        return scenarioId
    }

    suspend fun copyScenario(scenarioWithActions: ScenarioWithActions): Long? {
        try {

            // Id is reset to 0 so the copy is inserted as its own row; the returned id then keys
            // its actions.
            val copyId = scenarioWithActions.scenario
                .copy(id = 0)
                .let { dao.insertScenario(it) }

            // Each action is re-pointed at the copy's id, so the source scenario keeps its own
            // actions.
            scenarioWithActions.simpleActions
                .map { action ->
                    action.id = -1L
                    action.copy(scenarioId = copyId)
                }
                .also { dao.insertSimpleActions(it) }

            return copyId
        } catch (e: Exception) {
            Log.e("gggl", "Error while inserting scenario copy", e)
            return null
        }
    }

    suspend fun saveScenarioWithActions(scenario: SimpleScenario): Boolean {
        val entity = scenario.toEntity()
        // A non-positive upsert result returns false before any action is touched.
        dao.upsertScenario(entity)
            .takeIf { it > 0 }
            ?: return false

        // Action sync failures become false instead of an exception; the scenario upsert above
        // stays.
        return try {
            syncSimpleActions(entity.id, scenario.simpleActions)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun syncSimpleActions(scenarioId: Long, actions: List<SimpleActionEntity>) {
        val actionsUpdater = U5_2(7)

        val oldSimpleActions = dao.getSimpleActions(scenarioId)

        actionsUpdater.s(oldSimpleActions, actions) { action ->
            action.copy(scenarioId = scenarioId)
        }
        LogUtils.debug("gggl", "Simple actions updater: $updater")
        actionsUpdater.f(
            dao::addSimpleActions,
            dao::updateSimpleActions,
            dao::deleteSimpleActions,
            null
        )
    }
}

/*
 * Wraps the simple-scenario DAO so callers work with SimpleScenario models while the database
 * stores entities, converting with toEntity and toScenario. Reads come as a live flow or a single
 * lookup, and writes insert, upsert, update, copy or delete a scenario row. saveScenario and
 * saveScenarioWithActions first get the scenario's row id and then pass it, with the action
 * entities, to syncSimpleActions. copyScenario inserts its actions directly instead.
 */
package coroutine

import android.util.Log
import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase
import com.google.android.gms.internal.ads.U5_2
import app.action.SimpleScenario
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.util.LogUtils
import mapping.toEntity
import mapping.toScenario
import app.simple.scenario.SimpleScenarioWithActions
import app.simple.scenario.SimpleActionEntity
import dao.SimpleDao

class SimpleScenarioRepository(database: SimpleDatabase) {

    private val dao: SimpleDao = database.getSimpleDao()
    private val updater = U5_2(7)

    /**
     * Maps each list the DAO flow emits into models, and each collector runs this mapping itself.
     */
    val scenarioFlow: Flow<List<SimpleScenario>> =
        dao.getScenariosFlow().map { scenarios ->
            scenarios.map { it.toScenario() }
        }

    suspend fun getScenarioById(id: Long): SimpleScenario? {
        // Returns null when no row has this id, because the safe call skips the conversion.
        return dao.getScenario(id)?.toScenario()
    }

    suspend fun deleteScenario(scenario: SimpleScenario): Int = dao.deleteScenario(scenario.toEntity())

    val scenarioDao get() = this

    /** Stores the scenario's own row, not its actions; false when no row has its id. */
    suspend fun updateScenario(scenario: SimpleScenario): Boolean = dao.updateScenario(scenario.toEntity()) > 0

    suspend fun saveScenario(scenario: SimpleScenario): Long {
        // The id returned by this insert is the scenarioId that every action is stamped with
        // during the sync.
        val scenarioId = dao.insertScenario(scenario.toEntity())
        syncSimpleActions(scenarioId, scenario.simpleActions.map { it.toEntity() })
        return scenarioId
    }

    suspend fun copyScenario(scenarioWithActions: SimpleScenarioWithActions): Long? {
        try {

            // The copy keeps every field except id, which is set to 0 before the insert; the id
            // that comes back is the one the copied actions are pointed at.
            val copyId = scenarioWithActions.scenario
                .copy(id = 0)
                .let { dao.insertScenario(it) }

            scenarioWithActions.simpleActions
                .map { action -> action.withScenarioId(copyId) }
                .also { dao.insertSimpleActions(it) }

            return copyId
        } catch (e: Exception) {
            Log.e("gggl", "Error while inserting scenario copy", e)
            return null
        }
    }

    suspend fun saveScenarioWithActions(scenario: SimpleScenario): Boolean {
        val entity = scenario.toEntity()
        // Upsert returns the new row id, or -1 when it updated the row of entity.id; a scenario
        // without an id then returns false before any action is touched.
        val scenarioId = dao.upsertScenario(entity)
            .let { if (it == -1L) entity.id else it }
            .takeIf { it > 0 }
            ?: return false

        // An exception while syncing actions becomes false, and the scenario row upserted above is
        // left as written.
        return try {
            syncSimpleActions(scenarioId, scenario.simpleActions.map { it.toEntity() })
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun syncSimpleActions(scenarioId: Long, actions: List<SimpleActionEntity>) {
        // A new U5_2 is built on every call, so nothing from an earlier sync carries into this
        // one.
        val actionsUpdater = U5_2(7)

        val oldSimpleActions = dao.getSimpleActions(scenarioId)

        // The stored actions and the new list are both handed over, and the lambda stamps each
        // action with this scenarioId.
        actionsUpdater.s(oldSimpleActions, actions) { action ->
            action.copy(simpleScenarioId = scenarioId)
        }
        LogUtils.debug("gggl", "Simple actions updater: $actionsUpdater")
        // The DAO's add, update and delete methods are passed as references in that order, with
        // null as the fourth argument.
        actionsUpdater.f(
            dao::addSimpleActions,
            dao::updateSimpleActions,
            dao::deleteSimpleActions,
            null
        )
    }
}

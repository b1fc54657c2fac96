/*
 * Implements SimpleDao on Room. Each suspend method hands its work to CoroutinesRoom.execute, and
 * the two Flow methods use CoroutinesRoom.createFlow, which runs the query again whenever a listed
 * table changes. Writes go through adapter instances built once per DAO and reused by every call.
 * Reads build a RoomSQLiteQuery, bind its arguments and pass it, with an integer, to
 * SimpleActionQuery, whose result is then cast to the declared return type.
 * loadActionsByScenarioIds fills caller-owned lists keyed by scenario id, so the actions of many
 * scenarios come back from one IN query per batch of at most 999 ids. Every adapter is built on
 * the same database passed to the constructor.
 */
package app.simple.scenario

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.query
import androidx.room.util.newStringBuilder
import androidx.room.util.appendPlaceholders
import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl
import dao.SimpleDao
import kotlinx.coroutines.flow.Flow

@Suppress(
    "NAME_SHADOWING",
    "UNCHECKED_CAST",
)
/**
 * SimpleDao for Room: holds the statement adapters for both tables and fills per-scenario action lists with
 * one query per batch.
 */
class ActionDaoImpl(
     val database: SimpleDatabase_Impl,
) : SimpleDao {
    /**
     * Backs addSimpleActions, while insertOrIgnoreAdapter backs insertSimpleActions; the two
     * differ in how a row that hits a constraint is handled.
     */
    val insertAdapter = ActionInsertAdapter(database, 0)

    val insertOrIgnoreAdapter = ActionInsertOrIgnoreAdapter(this, database)

    val deleteAdapter = ActionDeleteAdapter(database, 0)

    val deleteAllAdapter = ActionDeleteAdapter(database, 1)

    val updateAdapter = ActionUpdateAdapter(this, database)

    /**
     * Pooled statement holder for deleteScenarioActions, which acquires it, binds the scenario id
     * at index 1 and must release it afterwards.
     */
    val deleteByScenarioAdapter = ActionDeleteStatement(database, 0)

    val scenarioInsertAdapter = ActionInsertAdapter(database, 1)

    val scenarioUpdateAdapter = ActionDeleteAdapter(database, 2)

    /**
     * Room's EntityUpsertionAdapter tries scenarioInsertAdapter first and falls back to
     * scenarioUpdateAdapter when the insert hits a unique-constraint conflict.
     */
    val scenarioUpsertAdapter = EntityUpsertionAdapter<Any>(scenarioInsertAdapter, scenarioUpdateAdapter)

    override fun getScenariosFlow(): Flow<List<SimpleScenarioWithActions>> {
        // The table list makes the flow run the query again when either table is invalidated, so a
        // change to actions alone also emits a fresh scenario list.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `simple_scenario_table`", 0)
        return CoroutinesRoom.createFlow(database, true, arrayOf("simple_action_table", "simple_scenario_table"),
            SimpleActionQuery(this, _statement, 0)) as Flow<List<SimpleScenarioWithActions>>
    }

    override suspend fun getScenario(id: Long): SimpleScenarioWithActions? {
        // The second argument, true, runs the read inside a transaction; the id is bound to the
        // single placeholder at index 1.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `simple_scenario_table` WHERE `id` = ?", 1)
        _statement.bindLong(1, id)
        return CoroutinesRoom.execute(database, true, SimpleActionQuery(this, _statement, 2)) as SimpleScenarioWithActions?
    }

    override suspend fun getScenariosCount(): Int {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `simple_scenario_table`", 0)
        // Runs outside a transaction, and the result is cast straight to Int.
        return CoroutinesRoom.execute(database, false, SimpleActionQuery(this, _statement, 1)) as Int
    }

    /**
     * Returns the row id that the insert produced.
     */
    override suspend fun insertScenario(scenario: SimpleScenarioEntity): Long =
        CoroutinesRoom.execute(database, true) { scenarioInsertAdapter.insertAndReturnId(scenario) }

    override suspend fun upsertScenario(scenario: SimpleScenarioEntity): Long =
        CoroutinesRoom.execute(database, true) { scenarioUpsertAdapter.upsertAndReturnId(scenario) }

    /**
     * Returns the count of rows the adapter's handle call changed, so 0 means no row matched.
     */
    override suspend fun updateScenario(scenario: SimpleScenarioEntity): Int =
        CoroutinesRoom.execute(database, true) { scenarioUpdateAdapter.handle(scenario) }

    override suspend fun deleteScenario(scenario: SimpleScenarioEntity): Int =
        CoroutinesRoom.execute(database, true) { deleteAllAdapter.handle(scenario) }

    override suspend fun getSimpleActions(scenarioId: Long): List<SimpleActionEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `simple_action_table` WHERE `simple_scenario_id` = ?", 1)
        _statement.bindLong(1, scenarioId)
        // Uses the same query class with the integer 3 as getOtherScenariosActionsFlow, and both
        // cast the result to a list of actions.
        return CoroutinesRoom.execute(database, false, SimpleActionQuery(this, _statement, 3)) as List<SimpleActionEntity>
    }

    override fun getOtherScenariosActionsFlow(scenarioId: Long): Flow<List<SimpleActionEntity>> {
        // Emits the actions of every scenario except the current one.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM simple_action_table WHERE simple_scenario_id!=?", 1)
        _statement.bindLong(1, scenarioId)
        // Only the action table is observed, so a change to scenarios alone does not emit.
        return CoroutinesRoom.createFlow(database, false, arrayOf("simple_action_table"),
            SimpleActionQuery(this, _statement, 3)) as Flow<List<SimpleActionEntity>>
    }

    override suspend fun addSimpleActions(actions: List<SimpleActionEntity>) =
        CoroutinesRoom.execute(database, true) { insertAdapter.insert(actions) }

    /**
     * INSERT OR IGNORE: an action whose id already exists, or that breaks another constraint, is
     * skipped without an error.
     */
    override suspend fun insertSimpleActions(actions: List<SimpleActionEntity>) =
        CoroutinesRoom.execute(database, true) { insertOrIgnoreAdapter.insert(actions) }

    override suspend fun updateSimpleActions(actions: List<SimpleActionEntity>) {
        // handleMultiple binds and runs the update once for each entity in the list.
        CoroutinesRoom.execute(database, true) { updateAdapter.handleMultiple(actions) }
    }

    override suspend fun deleteSimpleActions(actions: List<SimpleActionEntity>) {
        CoroutinesRoom.execute(database, true) { deleteAdapter.handleMultiple(actions) }
    }

    override suspend fun deleteScenarioActions(scenarioId: Long) {
        CoroutinesRoom.execute(database, true) {
            // The statement is acquired before the transaction and released in the outer finally,
            // so it goes back to the pool even when the delete throws.
            val _stmt = deleteByScenarioAdapter.acquire()
            _stmt.bindLong(1, scenarioId)
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    // Success is marked only after the delete ran; if executeUpdateDelete throws,
                    // this line is skipped and endTransaction rolls the delete back.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteByScenarioAdapter.release(_stmt)
            }
        }
    }

    /**
     * Keys are scenario ids and values are lists owned by the caller; matching actions are
     * appended, never replacing what is already there. An empty map returns at once without
     * touching the database.
     */
    fun loadActionsByScenarioIds(scenarioToActions: LongSparseArray<ArrayList<SimpleActionEntity>>) {
        if (scenarioToActions.size() == 0) {
            return
        }
        // Larger maps are split so that no IN list binds more than 999 parameters, the
        // long-standing SQLite cap on host parameters. For example, 2500 keys run as batches of
        // 999, 999 and 502.
        if (scenarioToActions.size() > 999) {
            val tmpMap = LongSparseArray<ArrayList<SimpleActionEntity>>(999)
            var tmpIndex = 0
            var mapIndex = 0
            val limit = scenarioToActions.size()
            while (mapIndex < limit) {
                // Only references are copied, so the recursive call appends into the caller's own
                // lists.
                tmpMap.put(scenarioToActions.keyAt(mapIndex), scenarioToActions.valueAt(mapIndex))
                mapIndex++
                tmpIndex++
                if (tmpIndex == 999) {
                    loadActionsByScenarioIds(tmpMap)
                    // Clearing drops just the batch map's entries; the lists stay reachable
                    // through scenarioToActions.
                    tmpMap.clear()
                    tmpIndex = 0
                }
            }
            // Runs the last, partial batch; with exactly 999 × n keys tmpIndex is 0 here and
            // nothing more is run.
            if (tmpIndex > 0) {
                loadActionsByScenarioIds(tmpMap)
            }
            return
        }
        // The column order here fixes the positional indexes 0 to 17 read below, so adding or
        // moving a column means changing every getX index.
        val _stringBuilder = newStringBuilder().append("SELECT `id`,`simple_scenario_id`,`priority`,`name`,`type`,`repeat_count`,`is_repeat_infinite`,`repeat_delay`,`press_duration`,`x`,`y`,`swipe_duration`,`fromX`,`fromY`,`toX`,`toY`,`pause_duration`,`action_index` FROM `simple_action_table` WHERE `simple_scenario_id` IN (")
        val _inputSize = scenarioToActions.size()
        // Appends one ? per key, comma separated; for example, 3 keys give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (_item in 0..<scenarioToActions.size()) {
            val _item_1: Long = scenarioToActions.keyAt(_item)
            _stmt.bindLong(_argIndex, _item_1)
            _argIndex++
        }
        // The finally closes the cursor on every path out, including the early return below.
        val _cursor: Cursor = query(database, _stmt, false)
        try {
            val _itemKeyIndex =
                getColumnIndex(_cursor, "simple_scenario_id")
            // Without the key column no row can be matched, so the lists are left as they were.
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
                val _tmpRelation: ArrayList<SimpleActionEntity>? =
                    scenarioToActions.get(_tmpKey, null)
                if (_tmpRelation != null) {
                    val _tmpId: Long
                    _tmpId = _cursor.getLong(0)
                    val _tmpSimpleScenarioId: Long
                    _tmpSimpleScenarioId = _cursor.getLong(1)
                    val _tmpPriority: Int
                    _tmpPriority = _cursor.getInt(2)
                    val _tmpName: String
                    // Read into a non-null String, so the name column is expected to hold a value.
                    _tmpName = _cursor.getString(3)
                    val _tmpType: ActionType
                    val _tmp: String
                    _tmp = _cursor.getString(4)
                    // valueOf throws IllegalArgumentException for text that names no ActionType
                    // constant, which ends the whole load.
                    _tmpType = ActionType.valueOf(_tmp)
                    val _tmpRepeatCount: Int?
                    if (_cursor.isNull(5)) {
                        _tmpRepeatCount = null
                    } else {
                        _tmpRepeatCount = _cursor.getInt(5)
                    }
                    val _tmpIsRepeatInfinite: Boolean?
                    val _tmp_1: Int?
                    if (_cursor.isNull(6)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getInt(6)
                    }
                    // Stored as an integer: NULL stays null, 0 is false and any other value is
                    // true, so 1 gives true.
                    _tmpIsRepeatInfinite = _tmp_1?.let { it != 0 }
                    val _tmpRepeatDelay: Long?
                    if (_cursor.isNull(7)) {
                        _tmpRepeatDelay = null
                    } else {
                        _tmpRepeatDelay = _cursor.getLong(7)
                    }
                    val _tmpPressDuration: Long?
                    if (_cursor.isNull(8)) {
                        _tmpPressDuration = null
                    } else {
                        _tmpPressDuration = _cursor.getLong(8)
                    }
                    val _tmpX: Int?
                    if (_cursor.isNull(9)) {
                        _tmpX = null
                    } else {
                        _tmpX = _cursor.getInt(9)
                    }
                    val _tmpY: Int?
                    if (_cursor.isNull(10)) {
                        _tmpY = null
                    } else {
                        _tmpY = _cursor.getInt(10)
                    }
                    val _tmpSwipeDuration: Long?
                    if (_cursor.isNull(11)) {
                        _tmpSwipeDuration = null
                    } else {
                        _tmpSwipeDuration = _cursor.getLong(11)
                    }
                    val _tmpFromX: Int?
                    if (_cursor.isNull(12)) {
                        _tmpFromX = null
                    } else {
                        _tmpFromX = _cursor.getInt(12)
                    }
                    val _tmpFromY: Int?
                    if (_cursor.isNull(13)) {
                        _tmpFromY = null
                    } else {
                        _tmpFromY = _cursor.getInt(13)
                    }
                    val _tmpToX: Int?
                    if (_cursor.isNull(14)) {
                        _tmpToX = null
                    } else {
                        _tmpToX = _cursor.getInt(14)
                    }
                    val _tmpToY: Int?
                    if (_cursor.isNull(15)) {
                        _tmpToY = null
                    } else {
                        _tmpToY = _cursor.getInt(15)
                    }
                    val _tmpPauseDuration: Long?
                    if (_cursor.isNull(16)) {
                        _tmpPauseDuration = null
                    } else {
                        _tmpPauseDuration = _cursor.getLong(16)
                    }
                    val _tmpActionIndex: Int?
                    if (_cursor.isNull(17)) {
                        _tmpActionIndex = null
                    } else {
                        _tmpActionIndex = _cursor.getInt(17)
                    }
                    val _item_2 =
                        SimpleActionEntity(
                            id = _tmpId,
                            simpleScenarioId = _tmpSimpleScenarioId,
                            priority = _tmpPriority,
                            name = _tmpName,
                            type = _tmpType,
                            repeatCount = _tmpRepeatCount,
                            isRepeatInfinite = _tmpIsRepeatInfinite,
                            repeatDelay = _tmpRepeatDelay,
                            pressDuration = _tmpPressDuration,
                            x = _tmpX,
                            y = _tmpY,
                            swipeDuration = _tmpSwipeDuration,
                            fromX = _tmpFromX,
                            fromY = _tmpFromY,
                            toX = _tmpToX,
                            toY = _tmpToY,
                            pauseDuration = _tmpPauseDuration,
                            actionIndex = _tmpActionIndex,
                        )
                    // Appends to the list, so calling twice with the same lists adds each action
                    // twice.
                    _tmpRelation.add(_item_2)
                }
            }
        } finally {
            _cursor.close()
        }
    }
}

package app.simple.scenario

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl

/**
 * kind 0: INSERT of a SimpleActionEntity, 1: INSERT of a SimpleScenarioEntity. An id of 0 is bound
 * as null, so the row gets a generated id.
 */
class ActionInsertAdapter(
    database: SimpleDatabase_Impl,
    private val kind: Int,
) : EntityInsertionAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the row id. Any other id is
        // inserted as given, and ABORT fails the insert when that id already exists.
        0 -> "INSERT OR ABORT INTO `simple_action_table` (`id`,`simple_scenario_id`,`priority`,`name`,`type`,`repeat_count`,`is_repeat_infinite`,`repeat_delay`,`press_duration`,`x`,`y`,`swipe_duration`,`fromX`,`fromY`,`toX`,`toY`,`pause_duration`,`action_index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR ABORT INTO `simple_scenario_table` (`id`,`scenario_type`,`name`,`repeat_count`,`is_repeat_infinite`,`max_duration_minutes`,`is_duration_infinite`,`randomize`,`is_default`,`package_name`,`recently_time`,`stop_condition`,`delay_execute_ms`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * Kind 0 expects a SimpleActionEntity and any other kind a SimpleScenarioEntity. An item of
     * the other type throws ClassCastException.
     */
    override fun bind(statement: SupportSQLiteStatement, item: Any) =
        bindColumns(statement, if (kind == 0) (item as SimpleActionEntity).columns() else (item as SimpleScenarioEntity).columns())
}

/** Column values of an action, in the column order of its INSERT and UPDATE statements. */
fun SimpleActionEntity.columns(): List<Any?> = listOf(id, simpleScenarioId, priority, name, type.toString(), repeatCount,
    isRepeatInfinite, repeatDelay, pressDuration, x, y, swipeDuration, fromX, fromY, toX, toY, pauseDuration, actionIndex)

/** Column values of a scenario, in the column order of its INSERT and UPDATE statements. */
fun SimpleScenarioEntity.columns(): List<Any?> = listOf(id, scenarioType, name, repeatCount, isRepeatInfinite,
    maxDurationMin, isDurationInfinite, randomize, isDefault, packageName, recentlyTime, stopCondition, delayExecuteMs)

/** Binds the values from position 1 on: a Boolean as 1 or 0, a null as NULL. */
fun bindColumns(statement: SupportSQLiteStatement, values: List<Any?>) = values.forEachIndexed { i, value ->
    when (value) {
        // Bind positions are one-based, so list index i binds at i + 1. For example, the third
        // value, index 2, binds at position 3.
        null -> statement.bindNull(i + 1)
        is String -> statement.bindString(i + 1, value)
        is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
        else -> statement.bindLong(i + 1, (value as Number).toLong())
    }
}

package app.simple.scenario

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.common.IdHolder
import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl

/**
 * kind 0: DELETE of an action by id, 1: DELETE of a scenario by id (its actions go with it through
 * the cascading foreign key), 2: UPDATE of every column of a scenario matched by id.
 */
class ActionDeleteAdapter(
    database: SimpleDatabase_Impl,
    private val kind: Int,
) : EntityDeletionOrUpdateAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        0 -> "DELETE FROM `simple_action_table` WHERE `id` = ?"
        1 -> "DELETE FROM `simple_scenario_table` WHERE `id` = ?"
        else -> "UPDATE OR ABORT `simple_scenario_table` SET `id` = ?,`scenario_type` = ?,`name` = ?,`repeat_count` = ?,`is_repeat_infinite` = ?,`max_duration_minutes` = ?,`is_duration_infinite` = ?,`randomize` = ?,`is_default` = ?,`package_name` = ?,`recently_time` = ?,`stop_condition` = ?,`delay_execute_ms` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, item: Any) {
        // Every item must be an IdHolder, kind 2 included, or this cast throws.
        val id = (item as IdHolder).id
        // For kind 2 the id is appended after the 13 scenario columns, so it binds at position 14,
        // the WHERE placeholder. Kinds 0 and 1 bind only the id, at position 1.
        if (kind == 2) bindColumns(statement, (item as SimpleScenarioEntity).columns() + id) else statement.bindLong(1, id)
    }
}

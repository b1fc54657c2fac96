package app.simple.scenario

import androidx.room.SharedSQLiteStatement
import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl

/**
 * kind 0: DELETE of every action of the scenario whose id is bound at position 1.
 */
class ActionDeleteStatement(
    database: SimpleDatabase_Impl,
    kind: Int,
) : SharedSQLiteStatement(database) {
    /**
     * The scenario id binds at the single placeholder. An id with no actions deletes nothing.
     */
    override fun createQuery(): String = "DELETE FROM `simple_action_table` WHERE `simple_scenario_id` = ?"
}

/*
 * Updates one action row per SimpleActionEntity, keyed by its id, using UPDATE OR IGNORE.
 * EntityDeletionOrUpdateAdapter prepares the SQL from createQuery and calls bind for each entity.
 * Indexes 1 to 18 fill the SET list in column order, with the same null and Boolean handling as
 * ActionInsertOrIgnoreAdapter, and index 19 fills the WHERE clause. Items arrive as Any and are
 * cast, so anything other than a SimpleActionEntity throws ClassCastException.
 */
package app.simple.scenario

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl

class ActionUpdateAdapter(
     val dao: ActionDaoImpl,
    database: SimpleDatabase_Impl,
) : EntityDeletionOrUpdateAdapter<Any>(database) {
    /**
     * Every column is rewritten, including id, which gets the same value as the WHERE key. OR
     * IGNORE makes a constraint conflict skip that row instead of raising an error.
     */
    override fun createQuery(): String =
        "UPDATE OR IGNORE `simple_action_table` SET `id` = ?,`simple_scenario_id` = ?,`priority` = ?,`name` = ?,`type` = ?,`repeat_count` = ?,`is_repeat_infinite` = ?,`repeat_delay` = ?,`press_duration` = ?,`x` = ?,`y` = ?,`swipe_duration` = ?,`fromX` = ?,`fromY` = ?,`toX` = ?,`toY` = ?,`pause_duration` = ?,`action_index` = ? WHERE `id` = ?"

    override fun bind(
        statement: SupportSQLiteStatement,
        item: Any,
    ) {
        val entity = item as SimpleActionEntity
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.simpleScenarioId)
        statement.bindLong(3, entity.priority.toLong())
        statement.bindString(4, entity.name)
        // The string form written here is parsed back with ActionType.valueOf when actions are
        // loaded.
        statement.bindString(5, entity.type.toString())
        val tmpRepeatCount = entity.repeatCount
        if (tmpRepeatCount == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, tmpRepeatCount.toLong())
        }
        val tmpIsRepeatInfinite = entity.isRepeatInfinite
        // Gives NULL for null, 1 for true and 0 for false, the same encoding the loader decodes.
        val tmpIsRepeatInfinite_1 =
            if (tmpIsRepeatInfinite == null) {
                null
            } else {
                if (tmpIsRepeatInfinite) {
                    1
                } else {
                    0
                }
            }
        if (tmpIsRepeatInfinite_1 == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, tmpIsRepeatInfinite_1.toLong())
        }
        val tmpRepeatDelay = entity.repeatDelay
        if (tmpRepeatDelay == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, tmpRepeatDelay)
        }
        val tmpPressDuration = entity.pressDuration
        if (tmpPressDuration == null) {
            statement.bindNull(9)
        } else {
            statement.bindLong(9, tmpPressDuration)
        }
        val tmpX = entity.x
        if (tmpX == null) {
            statement.bindNull(10)
        } else {
            statement.bindLong(10, tmpX.toLong())
        }
        val tmpY = entity.y
        if (tmpY == null) {
            statement.bindNull(11)
        } else {
            statement.bindLong(11, tmpY.toLong())
        }
        val tmpSwipeDuration = entity.swipeDuration
        if (tmpSwipeDuration == null) {
            statement.bindNull(12)
        } else {
            statement.bindLong(12, tmpSwipeDuration)
        }
        val tmpFromX = entity.fromX
        if (tmpFromX == null) {
            statement.bindNull(13)
        } else {
            statement.bindLong(13, tmpFromX.toLong())
        }
        val tmpFromY = entity.fromY
        if (tmpFromY == null) {
            statement.bindNull(14)
        } else {
            statement.bindLong(14, tmpFromY.toLong())
        }
        val tmpToX = entity.toX
        if (tmpToX == null) {
            statement.bindNull(15)
        } else {
            statement.bindLong(15, tmpToX.toLong())
        }
        val tmpToY = entity.toY
        if (tmpToY == null) {
            statement.bindNull(16)
        } else {
            statement.bindLong(16, tmpToY.toLong())
        }
        val tmpPauseDuration = entity.pauseDuration
        if (tmpPauseDuration == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, tmpPauseDuration)
        }
        val tmpActionIndex = entity.actionIndex
        if (tmpActionIndex == null) {
            statement.bindNull(18)
        } else {
            statement.bindLong(18, tmpActionIndex.toLong())
        }
        // WHERE key: when no row has this id, nothing changes and the adapter counts 0 rows.
        statement.bindLong(19, entity.id)
    }
}

/*
 * Writes SimpleActionEntity rows with INSERT OR IGNORE into the action table.
 * EntityInsertionAdapter prepares the SQL from createQuery and calls bind once for each item it
 * inserts. The 18 placeholders follow the column list in order; nullable fields become SQL NULL,
 * and the Boolean is stored as 1 or 0. Items arrive as Any and are cast, so anything other than a
 * SimpleActionEntity throws ClassCastException.
 */
package app.simple.scenario

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl

class ActionInsertOrIgnoreAdapter(
     val dao: ActionDaoImpl,
    database: SimpleDatabase_Impl,
) : EntityInsertionAdapter<Any>(database) {
    /**
     * nullif(?, 0) turns an id of 0 into NULL so the database picks the key. For example, id 0
     * adds a new row, while id 42 is inserted as 42, or dropped without error if 42 already
     * exists.
     */
    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `simple_action_table` (`id`,`simple_scenario_id`,`priority`,`name`,`type`,`repeat_count`,`is_repeat_infinite`,`repeat_delay`,`press_duration`,`x`,`y`,`swipe_duration`,`fromX`,`fromY`,`toX`,`toY`,`pause_duration`,`action_index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(
        statement: SupportSQLiteStatement,
        item: Any,
    ) {
        val entity = item as SimpleActionEntity
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.simpleScenarioId)
        statement.bindLong(3, entity.priority.toLong())
        statement.bindString(4, entity.name)
        // Stored as the type's string form, which loadActionsByScenarioIds turns back with
        // ActionType.valueOf, so the two must stay in step.
        statement.bindString(5, entity.type.toString())
        val tmpRepeatCount = entity.repeatCount
        if (tmpRepeatCount == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, tmpRepeatCount.toLong())
        }
        val tmpIsRepeatInfinite = entity.isRepeatInfinite
        // Three-way mapping: null gives NULL, true gives 1 and false gives 0, matching the read
        // side where any nonzero value means true.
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
        // Long fields bind directly, while Int fields are widened with toLong because the
        // statement only takes longs.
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
        // Index 18 is the last value placeholder; the binding count must match the column list in
        // createQuery.
        val tmpActionIndex = entity.actionIndex
        if (tmpActionIndex == null) {
            statement.bindNull(18)
        } else {
            statement.bindLong(18, tmpActionIndex.toLong())
        }
    }
}

package app.simple.scenario

import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl

/**
 * Writes every column of an existing action matched by id. UPDATE OR IGNORE leaves the row
 * unchanged when the new values would break a table constraint.
 */
class ActionUpdateAdapter(
     val dao: ActionDaoImpl,
    database: SimpleDatabase_Impl,
) : x0.j(database, 0) {
    /**
     * The SET list also writes id, but from the same value as the WHERE key, so the key never
     * changes.
     */
    override fun k(): String =
        "UPDATE OR IGNORE `simple_action_table` SET `id` = ?,`simple_scenario_id` = ?,`priority` = ?,`name` = ?,`type` = ?,`repeat_count` = ?,`is_repeat_infinite` = ?,`repeat_delay` = ?,`press_duration` = ?,`x` = ?,`y` = ?,`swipe_duration` = ?,`fromX` = ?,`fromY` = ?,`toX` = ?,`toY` = ?,`pause_duration` = ?,`action_index` = ? WHERE `id` = ?"

    override fun q(
        statement: C0.j,
        item: Any,
    ) {
        // Positions 1 to 18 follow the SET column order and must be renumbered together with it.
        val entity = item as SimpleActionEntity
        statement.I(1, entity.id)
        statement.I(2, entity.simpleScenarioId)
        statement.I(3, entity.priority.toLong())
        statement.i(4, entity.name)
        statement.i(5, entity.type.toString())
        val tmpRepeatCount = entity.repeatCount
        if (tmpRepeatCount == null) {
            statement.u(6)
        } else {
            statement.I(6, tmpRepeatCount.toLong())
        }
        val tmpIsRepeatInfinite = entity.isRepeatInfinite
        // true binds as 1, false as 0, and null stays null.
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
            statement.u(7)
        } else {
            statement.I(7, tmpIsRepeatInfinite_1.toLong())
        }
        val tmpRepeatDelay = entity.repeatDelay
        if (tmpRepeatDelay == null) {
            statement.u(8)
        } else {
            statement.I(8, tmpRepeatDelay)
        }
        val tmpPressDuration = entity.pressDuration
        if (tmpPressDuration == null) {
            statement.u(9)
        } else {
            statement.I(9, tmpPressDuration)
        }
        val tmpX = entity.x
        if (tmpX == null) {
            statement.u(10)
        } else {
            statement.I(10, tmpX.toLong())
        }
        val tmpY = entity.y
        if (tmpY == null) {
            statement.u(11)
        } else {
            statement.I(11, tmpY.toLong())
        }
        val tmpSwipeDuration = entity.swipeDuration
        if (tmpSwipeDuration == null) {
            statement.u(12)
        } else {
            statement.I(12, tmpSwipeDuration)
        }
        val tmpFromX = entity.fromX
        if (tmpFromX == null) {
            statement.u(13)
        } else {
            statement.I(13, tmpFromX.toLong())
        }
        val tmpFromY = entity.fromY
        if (tmpFromY == null) {
            statement.u(14)
        } else {
            statement.I(14, tmpFromY.toLong())
        }
        val tmpToX = entity.toX
        if (tmpToX == null) {
            statement.u(15)
        } else {
            statement.I(15, tmpToX.toLong())
        }
        val tmpToY = entity.toY
        if (tmpToY == null) {
            statement.u(16)
        } else {
            statement.I(16, tmpToY.toLong())
        }
        val tmpPauseDuration = entity.pauseDuration
        if (tmpPauseDuration == null) {
            statement.u(17)
        } else {
            statement.I(17, tmpPauseDuration)
        }
        val tmpActionIndex = entity.actionIndex
        if (tmpActionIndex == null) {
            statement.u(18)
        } else {
            statement.I(18, tmpActionIndex.toLong())
        }
        // Position 19 is the WHERE key. Because it reads entity.id again, an entity whose id has
        // no row updates nothing.
        statement.I(19, entity.id)
    }
}

package app.simple.scenario

import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl

/**
 * Binds one SimpleActionEntity to the INSERT OR IGNORE statement below. A row that breaks a table
 * constraint, such as a repeated id, is skipped instead of failing the insert.
 */
class ActionInsertOrIgnoreAdapter(
     val dao: ActionDaoImpl,
    database: SimpleDatabase_Impl,
) : x0.j(database, 0) {
    override fun k(): String =
        "INSERT OR IGNORE INTO `simple_action_table` (`id`,`simple_scenario_id`,`priority`,`name`,`type`,`repeat_count`,`is_repeat_infinite`,`repeat_delay`,`press_duration`,`x`,`y`,`swipe_duration`,`fromX`,`fromY`,`toX`,`toY`,`pause_duration`,`action_index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun q(
        statement: C0.j,
        item: Any,
    ) {
        // Positions 1 to 18 follow the column order in k(), so moving a column there means
        // renumbering every bind here.
        val entity = item as SimpleActionEntity
        statement.I(1, entity.id)
        statement.I(2, entity.simpleScenarioId)
        statement.I(3, entity.priority.toLong())
        statement.i(4, entity.name)
        statement.i(5, entity.type.toString())
        val tmpRepeatCount = entity.repeatCount
        // Each nullable field has its own branch so a null never reaches toLong().
        if (tmpRepeatCount == null) {
            statement.u(6)
        } else {
            statement.I(6, tmpRepeatCount.toLong())
        }
        val tmpIsRepeatInfinite = entity.isRepeatInfinite
        // A Boolean is bound as 1 or 0 and null stays null, matching the loader, which reads it
        // back with != 0.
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
    }
}

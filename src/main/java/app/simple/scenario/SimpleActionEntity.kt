/*
 * Defines one Room row per action of a simple scenario. Rows live in simple_action_table and are
 * tied to their parent scenario row by simple_scenario_id, so deleting the scenario also deletes
 * its actions. The many nullable columns hold settings that only some action types fill in. The
 * class is also serializable: a secondary constructor and childSerializers serve
 * SimpleActionEntitySerializer, which records the elements it read in a bit mask and lets the
 * constructor reject input that lacks a required one.
 */
package app.simple.scenario

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import app.common.IdHolder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

@Serializable
@Entity(
    tableName = "simple_action_table",
    foreignKeys = [
        ForeignKey(
            entity = SimpleScenarioEntity::class,
            parentColumns = ["id"],
            childColumns = ["simple_scenario_id"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class SimpleActionEntity(
    @PrimaryKey(autoGenerate = true)
    override var id: Long,
    @ColumnInfo(name = "simple_scenario_id", index = true)
    val simpleScenarioId: Long,
    @ColumnInfo(name = "priority")
    val priority: Int = 0,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "type")
    val type: ActionType,
    // Repeat configuration
    @ColumnInfo(name = "repeat_count")
    val repeatCount: Int? = null,
    @ColumnInfo(name = "is_repeat_infinite")
    val isRepeatInfinite: Boolean? = null,
    @ColumnInfo(name = "repeat_delay")
    val repeatDelay: Long? = null,
    // Tap/Press duration
    @ColumnInfo(name = "press_duration")
    val pressDuration: Long? = null,
    // Single point coordinates
    @ColumnInfo(name = "x")
    val x: Int? = null,
    @ColumnInfo(name = "y")
    val y: Int? = null,
    // Swipe coordinates
    @ColumnInfo(name = "swipe_duration")
    val swipeDuration: Long? = null,
    @ColumnInfo(name = "fromX")
    val fromX: Int? = null,
    @ColumnInfo(name = "fromY")
    val fromY: Int? = null,
    @ColumnInfo(name = "toX")
    val toX: Int? = null,
    @ColumnInfo(name = "toY")
    val toY: Int? = null,
    // Pause duration
    @ColumnInfo(name = "pause_duration")
    val pauseDuration: Long? = null,
    // Index in the action list
    @ColumnInfo(name = "action_index")
    var actionIndex: Int? = null
) : IdHolder {
    fun withScenarioId(scenarioId: Long) = copy(simpleScenarioId = scenarioId, id = 0)

    /**
     * For SimpleActionEntitySerializer: [seen] has bit i set for each element read; id,
     * simpleScenarioId, name and type (bits 0, 1, 3, 4) must have been read.
     */
    constructor(seen: Int, id: Long, simpleScenarioId: Long, priority: Int, name: String?, type: ActionType?, repeatCount: Int?,
        isRepeatInfinite: Boolean?, repeatDelay: Long?, pressDuration: Long?, x: Int?, y: Int?, swipeDuration: Long?, fromX: Int?,
        fromY: Int?, toX: Int?, toY: Int?, pauseDuration: Long?, actionIndex: Int?) : this(id, simpleScenarioId, priority,
        name ?: "", type ?: ActionType.CLICK, repeatCount, isRepeatInfinite, repeatDelay, pressDuration, x, y, swipeDuration, fromX,
        fromY, toX, toY, pauseDuration, actionIndex) {
        // 27 is bits 0, 1, 3 and 4 together; for example seen = 19 (bits 0, 1 and 4) gives 19 and
        // 27 = 19, so bit 3, name, is reported missing. The fallback name and type above exist
        // only so the primary constructor can run first; when either field was absent this check
        // throws before the object escapes.
        if (seen and 27 != 27) {
            // Only the required indexes whose bit is clear are named, so the exception lists every
            // missing required field at once, not just the first.
            throw MissingFieldException(listOf(0, 1, 3, 4).filter { seen and (1 shl it) == 0 }
                .map { SimpleActionEntitySerializer.descriptor.getElementName(it) }, SimpleActionEntitySerializer.descriptor.serialName)
        }
    }

    // Slots are indexed by element position; the null entries mark elements that have no dedicated
    // serializer.
    companion object {
        /** The serializers of the elements that need one of their own: type, at index 4. */
        val childSerializers: Array<KSerializer<ActionType>?> = arrayOf(null, null, null, null, serializer<ActionType>())
    }
}

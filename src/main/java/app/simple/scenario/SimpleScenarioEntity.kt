package app.simple.scenario

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.IdHolder

@Entity(
    tableName = "simple_scenario_table",
)

/**
 * SerialName fixes the serialized type name apart from the package, so changing it breaks reading
 * data written before.
 */
@Serializable
@SerialName("com.briberix.android.autoclicker.core.simple.data.database.SimpleScenarioEntity")
data class SimpleScenarioEntity(
    @PrimaryKey(autoGenerate = true)
    override val id: Long,
    @ColumnInfo(name = "scenarioType")
    val scenarioType: Int,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "repeatCount")
    val repeatCount: Int,
    @ColumnInfo(name = "isRepeatInfinite")
    val isRepeatInfinite: Boolean,
    @ColumnInfo(name = "maxDurationMin")
    val maxDurationMin: Int,
    @ColumnInfo(name = "isDurationInfinite")
    val isDurationInfinite: Boolean,
    @ColumnInfo(name = "randomize")
    val randomize: Boolean,
    @ColumnInfo(name = "isDefault")
    val isDefault: Boolean,
    @ColumnInfo("packageName")
    val packageName: String,
    @ColumnInfo(name = "recentlyTime", defaultValue = "0")
    val recentlyTime: Long,
    @ColumnInfo(name = "stop_condition", defaultValue = "10")
    val stopCondition: Int,
    @ColumnInfo(name = "delay_execute_ms", defaultValue = "0")
    val delayExecuteMs: Long,
) : IdHolder {
    /**
     * With autoGenerate, an id of 0 counts as unset, so inserting the copy creates a new row
     * instead of replacing the original.
     */
    fun copyWithoutId() = copy(id = 0L)
}

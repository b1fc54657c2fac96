/*
 * Room row for simple_scenario_table that is also serializable with kotlinx.serialization under a
 * fixed SerialName, so its serialized type name does not follow the Kotlin package. The id
 * satisfies IdHolder, and the database generates it. copyWithoutId resets the id to 0, so
 * inserting the copy creates a new scenario row instead of touching the original.
 */
package app.simple.scenario

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.common.IdHolder

/**
 * The defaultValue settings become SQL column defaults in the table schema; for example, a row
 * written without stop_condition gets 10.
 */
@Entity(
    tableName = "simple_scenario_table",
)

@Serializable
@SerialName("com.briberix.android.autoclicker.core.simple.data.database.SimpleScenarioEntity")
data class SimpleScenarioEntity(
    @PrimaryKey(autoGenerate = true)
    override val id: Long,
    @ColumnInfo(name = "scenario_type")
    val scenarioType: Int,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "repeat_count")
    val repeatCount: Int,
    @ColumnInfo(name = "is_repeat_infinite")
    val isRepeatInfinite: Boolean,
    @ColumnInfo(name = "max_duration_minutes")
    val maxDurationMin: Int,
    @ColumnInfo(name = "is_duration_infinite")
    val isDurationInfinite: Boolean,
    @ColumnInfo(name = "randomize")
    val randomize: Boolean,
    @ColumnInfo(name = "is_default")
    val isDefault: Boolean,
    @ColumnInfo("package_name")
    val packageName: String,
    @ColumnInfo(name = "recently_time", defaultValue = "0")
    val recentlyTime: Long,
    @ColumnInfo(name = "stop_condition", defaultValue = "10")
    val stopCondition: Int,
    @ColumnInfo(name = "delay_execute_ms", defaultValue = "0")
    val delayExecuteMs: Long,
) : IdHolder {
    fun copyWithoutId() = copy(id = 0L)
}

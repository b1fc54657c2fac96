/*
 * Pairs one scenario row with its actions. @Embedded reads the scenario's columns straight from
 * the row, and @Relation collects every action whose simple_scenario_id equals the scenario's id,
 * the same key loadActionsByScenarioIds groups by. It is serializable under a fixed SerialName.
 */
package app.simple.scenario

import androidx.room.Embedded
import androidx.room.Relation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.briberix.android.autoclicker.core.simple.data.database.SimpleScenarioWithActions")
data class SimpleScenarioWithActions(
    @Embedded val scenario: SimpleScenarioEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "simple_scenario_id",
    )
    val simpleActions: List<SimpleActionEntity>,
)

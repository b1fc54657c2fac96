/*
 * Holds one list row's display data for a scenario, together with its export checkbox state and
 * counts. Its stableId is the scenario's name, so two scenarios with the same name get the same
 * id.
 */
package app.scenario.ui

import app.action.SimpleScenario

data class ScenarioListSimpleItem(
    override val scenario: SimpleScenario,
    val showExportCheckbox: Boolean,
    val checkedForExport: Boolean,
    val clickCount: Int,
    val swipeCount: Int,
    val pauseCount: Int,
    val repeatText: String,
    val maxDurationText: String
) : PendingScenarioHolder(stableId = scenario.name) {
    override fun toString(): String =
        "Simple(scenario=$scenario, showExportCheckbox=$showExportCheckbox, checkedForExport=$checkedForExport, clickCount=$clickCount" +
            ", swipeCount=$swipeCount, pauseCount=$pauseCount, repeatText=$repeatText, maxDurationText=$maxDurationText)"
}

package app.scenario.ui

import com.briberix.android.autoclicker.scenario_list.ScenarioListUiState

/** A row of the scenario list, keyed by [stableId]: a scenario, or the ad slot. */
abstract class PendingScenarioHolder(val stableId: String) : ScenarioListUiState.Item {
    abstract override val scenario: Any

    /** What the search matches and the delete message shows: the scenario name for a scenario row. */
    val name: String
        get() = stableId

    /**
     * displayName, name and stableId are one string, so a scenario row's key is its shown name.
     */
    override val displayName: String
        get() = name
}

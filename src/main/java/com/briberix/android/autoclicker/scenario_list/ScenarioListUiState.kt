package com.briberix.android.autoclicker.scenario_list

/** The home tab's names for the scenario list's state. */
object ScenarioListUiState {
    /** A row of the list (app.scenario.ui.PendingScenarioHolder). */
    interface Item {
        val scenario: Any
        val displayName: String
    }
}

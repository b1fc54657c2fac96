/*
 * Holds the list mode, its menu state and mixed rows, scenarios or ads.
 */
package app.scenario.ui

import menu.ScenarioListMenuState

data class ScenarioListUiState(
    val type: ScenarioListMode,
    val menuUiState: ScenarioListMenuState,
    val listContent: List<*>,
)

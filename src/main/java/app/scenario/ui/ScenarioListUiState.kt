package app.scenario.ui

import menu.WindowUtil

/**
 * listContent is untyped because it can mix scenario rows with ad rows.
 */
data class ScenarioListUiState(
    val type: ScenarioListMode,
    val menuUiState: WindowUtil,
    val listContent: List<*>,
)

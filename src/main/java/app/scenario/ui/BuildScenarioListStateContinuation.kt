/*
 * Turns a list mode, the filtered rows and the backup selection into one ScenarioListUiState. The
 * mode picks the menu state, and export mode rebuilds the simple rows with checkboxes.
 */
package app.scenario.ui

import com.briberix.android.autoclicker.scenario_list.ScenarioBackupSelection
import menu.ScenarioListMenuState

fun buildScenarioListState(
    mode: ScenarioListMode,
    scenarios: List<*>,
    selectionInfo: ScenarioBackupSelection,
    owner: ScenarioListViewModel,
): ScenarioListUiState {
    val menuState: ScenarioListMenuState = when (mode) {
        ScenarioListMode.NO_MENU -> NoMenuState
        // The first flag is true when any row exists, an ad row included. The second is true only
        // when at least one row is a simple scenario.
        ScenarioListMode.SELECTION -> SelectionMenuState(
            scenarios.isNotEmpty(),
            scenarios.any {
                it is ScenarioListSimpleItem
            },
        )

        ScenarioListMode.EXPORT -> BackupMenuState(
            selectionInfo.simpleSelection.isNotEmpty(),
        )
    }
    var listContent = scenarios
    if (mode == ScenarioListMode.EXPORT) {
        // In export mode ad rows are dropped, since mapNotNull discards the nulls. Each simple row
        // is copied with its checkbox shown, and checked when its scenario id is in the simple
        // selection.
        listContent = scenarios.mapNotNull {
            if (it is ScenarioListSimpleItem) {
                ScenarioListSimpleItem(
                    scenario = it.scenario,
                    showExportCheckbox = true,
                    checkedForExport = it.scenario.id.id in selectionInfo.simpleSelection,
                    clickCount = it.clickCount,
                    swipeCount = it.swipeCount,
                    pauseCount = it.pauseCount,
                    repeatText = it.repeatText,
                    maxDurationText = it.maxDurationText,
                )
            } else {
                null
            }
        }
    }
    return ScenarioListUiState(
        type = mode,
        menuUiState = menuState,
        listContent = listContent,
    )
}

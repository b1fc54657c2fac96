package app.scenario.ui

import app.export.ExportViewModel

/**
 * Mode 2: export results drive sharing, toasts and events. The cast throws if the view model is of
 * another type.
 */
internal suspend fun ScenarioListFragment.importStateJob() {
    (backupViewModel.value as ExportViewModel).state.collect(ConfigEventCollector(this, 2))
}

package app.scenario.ui

/**
 * Mode 2: export and import results drive sharing, toasts and events.
 */
internal suspend fun ScenarioListFragment.importStateJob() {
    backupViewModel.state.collect(ConfigEventCollector(this, 2))
}

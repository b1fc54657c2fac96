package app.scenario.ui

import app.action.SimpleScenario

/**
 * Only SimpleScenario results are deleted; other kinds are ignored and failures are only logged.
 */
suspend fun ScenarioListViewModel.reloadScenarioItem(item: PendingScenarioHolder) {
    try {
        when (val result = item.get()) {
            is SimpleScenario -> {
                simpleRepository.deleteScenario(result)
            }

            else -> {}
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

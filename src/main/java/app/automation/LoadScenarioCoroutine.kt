package app.automation

import app.scenario.ui.ScenarioHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callers may start this on any dispatcher, such as IO, as the menu action does.
 */
class LoadScenarioCoroutine(val owner: HomeFragment, val scenario: ScenarioHolder) {
    suspend operator fun invoke() {
        // Switches to the main thread before touching the fragment.
        withContext(Dispatchers.Main) { owner.loadScenario(scenario) }
    }
}

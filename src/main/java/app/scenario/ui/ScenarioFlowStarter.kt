/*
 * Starts scenarioFlowJob whenever the view reaches STARTED and cancels it when the view drops
 * below.
 */
package app.scenario.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ScenarioListFragment.scenarioFlowStarter() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { scenarioFlowJob() }
}

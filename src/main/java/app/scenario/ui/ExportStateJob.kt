/*
 * Collects the fragment's state holder flow with the mode 1 pending-item collector.
 */
package app.scenario.ui

internal suspend fun ScenarioListFragment.exportStateJob() {
    getStateHolder().flowHolder.collect(ConfigEventCollector(this, 1))
}

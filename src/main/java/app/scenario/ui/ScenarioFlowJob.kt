/*
 * Collects the state holder flow with the mode 0 adapter-interaction collector.
 */
package app.scenario.ui

internal suspend fun ScenarioListFragment.scenarioFlowJob() {
    getStateHolder().flowHolder.collect(ConfigEventCollector(this, 0))
}

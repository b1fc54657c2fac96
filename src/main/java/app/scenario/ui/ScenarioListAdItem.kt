package app.scenario.ui

/** Row in the scenario list: ad slot. */
data class ScenarioListAdItem(
    override val scenario: Any
) : PendingScenarioHolder(stableId = "ad") {
    /**
     * Every ad row carries the same stable id "ad", so that id is left out here.
     */
    override fun toString(): String = "ScenarioListAd(scenario=$scenario)"
}

package app.scenario.ui

/** A row of the scenario list, keyed by [stableId]: a scenario, or the ad slot. */
abstract class PendingScenarioHolder(val stableId: String) {
    abstract val scenario: Any

    /** What the search matches and the delete message shows: the scenario name for a scenario row. */
    val name: String
        get() = stableId
}

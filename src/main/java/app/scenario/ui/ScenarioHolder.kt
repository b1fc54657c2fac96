package app.scenario.ui

/** The home tab's name for a row of the scenario list. */
typealias ScenarioHolder = PendingScenarioHolder

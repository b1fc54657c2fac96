package app.action

/** The home tab's name for a scenario's mode. */
typealias ListMode = ScenarioType

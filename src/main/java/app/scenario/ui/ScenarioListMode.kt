package app.scenario.ui

/** What the scenario list shows its menu for. */
enum class ScenarioListMode { NO_MENU, SELECTION, EXPORT }

package menu

/** The scenario list's menu state: which of its items show and which are enabled. */
abstract class ScenarioListMenuState

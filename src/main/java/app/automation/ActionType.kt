package app.automation

/** Where the home screen's new scenario is: being configured, being created, or saved. */
enum class ActionType { CONFIGURING, CREATING, SAVED }

/**
 * SaveState is the same enum, so its values and when branches are shared.
 */
typealias SaveState = ActionType

package app.simple.scenario

/** Stored by its name in simple_action_table.type. */
enum class ActionType { CLICK, SWIPE, PAUSE }

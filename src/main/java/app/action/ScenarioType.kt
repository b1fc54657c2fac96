package app.action

/** Stored by its ordinal in simple_scenario_table.scenario_type. */
enum class ScenarioType { SIGNLE, MULTIPLE, RECORD }

/*
 * Emits the stateMap entry for ScenarioWithActions into stateHolder.
 */
package app.autoclicker.ui

suspend fun ScenarioModel.loadState() {
    val type = ScenarioWithActions::class
    // The !! operator throws NullPointerException when the map has no such entry.
    val value = stateMap[type]!!
    stateHolder.emit(value)
}

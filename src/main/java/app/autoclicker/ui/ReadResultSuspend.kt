/*
 * Loads the repository's first action and passes it to selectedScenario.update.
 */
package app.autoclicker.ui

suspend fun ScenarioModel.readResult() {
    val action = simpleEditionRepository.getFirstAction()
    selectedScenario.update(action)
}

/*
 * Hands one action to the editor's update and suspends until it returns.
 */
package app.autoclicker.ui

import app.action.BaseAction

suspend fun saveScenarioLambda(target: SimpleMainMenuViewModel, s: BaseAction) {
    target.simpleEditionRepository.updateAction(s)
}

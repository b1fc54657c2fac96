/*
 * Sets a new repeat delay on the action at one index, then stores it.
 */
package app.autoclicker.ui

suspend fun updateActionTimeLambda(it: SimpleMainMenuViewModel, index: Int, delay: Long) {
    val action = it.simpleEditionRepository.getActionAt(index) ?: return
    action.setRepeatDelayMs(delay)
    it.simpleEditionRepository.updateAction(action)
}

/*
 * Deletes an action through the repository, then reports it to onActionProcessed on the main
 * thread.
 */
package app.autoclicker.ui

import app.action.BaseAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScenarioModel.processItem(action: BaseAction) {
    simpleEditionRepository.deleteAction(action)
    // This point is reached only after deleteAction returns, so an exception there skips the
    // callback.
    withContext(Dispatchers.Main) {
        onActionProcessed(action)
    }
}

package app.automation

import app.util.LogUtils
import app.settings.SetGameModeOpen
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

private suspend fun applyGameMode(controller: AutomationController, checked: Boolean) {
    val settings = controller.settingRepository
    LogUtils.log("gggl", "settingGameMode checked: $checked")
    // Persists the checked state to the settings data store.
    LogUtils.edit(settings.dataStore, SetGameModeOpen(checked, null))
}

/** The game mode switch's toggle (ReceiverAction 7): stores [checked] as game_mode_open. */
class GameModeApplier(val controller: AutomationController, val checked: Boolean, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applyGameMode(controller, checked)
}

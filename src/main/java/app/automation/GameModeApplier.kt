package app.automation

import app.util.LogUtils
import app.settings.SetGameModeOpen

private suspend fun applyGameMode(controller: AutomationController, checked: Boolean) {
    val settings = controller.settingRepository
    LogUtils.log("gggl", "settingGameMode checked: $checked")
    // Persists the checked state to the settings data store.
    LogUtils.edit(settings.dataStore, SetGameModeOpen(checked, null))
}

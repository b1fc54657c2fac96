package app.automation

import app.settings.SetBooleanTrue

private suspend fun AutomationController.resetGameMode() {
    val settings = settingRepository
    // Writes SetBooleanTrue(2) to the settings store.
    LogUtils.edit(settings.dataStore, SetBooleanTrue(2, null))
}

package app.autoclicker.ui

import app.settings.ApplicationSettingData
import app.settings.setPlayCount

/**
 * Stores the play count increased by one. Always returns true, so the first emitted settings end the wait.
 */
suspend fun incrementActionLambda(it: ApplicationSettingData, viewModel: SimpleMainMenuViewModel): Boolean {
    // Example: a stored playCount of 4 becomes 5.
    val newPlayCount = it.playCount + 1
    viewModel.settingRepository.setPlayCount(newPlayCount)
    return true
}

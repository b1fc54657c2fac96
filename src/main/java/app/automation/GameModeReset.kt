package app.automation

import app.settings.SetBooleanTrue
import app.util.LogUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private suspend fun AutomationController.resetGameMode() {
    val settings = settingRepository
    // Writes SetBooleanTrue(2) to the settings store.
    LogUtils.edit(settings.dataStore, SetBooleanTrue(2, null))
}

/** Marks the record mode used (the settings' record_mode_used). */
fun AutomationController.resetRecordState() {
    viewModelScope.launch { resetGameMode() }
}

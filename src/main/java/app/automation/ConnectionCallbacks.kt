package app.automation

import androidx.lifecycle.viewModelScope
import app.autoclicker.AutoClickerController
import app.overlay.ScreenStateCollector
import app.settings.SetAdRewardFailed
import kotlinx.coroutines.launch

internal fun serviceConnectionCallback(repo: AutomationController): (AutoClickerController?) -> Unit = { controller ->
    repo.serviceController = controller
    LogUtils.log("gggl", "serviceConnection $controller")
    repo.scope?.cancel()
    // Restart collection of the connected service's state
    repo.scope = repo.viewModelScope.launch {
        // If the controller is null, there is nothing to collect and the job ends at once.
        repo.serviceController?.stoppedFlow?.collect(ScreenStateCollector(11, repo))
    }
}

internal fun enabledStateCallback(repo: AutomationController): (Boolean) -> Unit = { enabled ->
    if (!enabled) {
        repo.viewModelScope.launch {
            val settings = repo.settingRepository
            // Disabling writes SetAdRewardFailed(2). Enabling runs applyEnabledState instead.
            LogUtils.edit(settings.dataStore, SetAdRewardFailed(2, null))
        }
    } else {
        repo.viewModelScope.launch {
            repo.applyEnabledState()
        }
    }
}

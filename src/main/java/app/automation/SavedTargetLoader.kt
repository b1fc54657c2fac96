package app.automation

import app.settings.SetRateVersionCode
import app.util.AppContextHolder
import app.util.LogUtils
import helpers.AppPackage
import kotlinx.coroutines.flow.first

suspend fun loadSavedTarget(controller: AutomationController) {
    val context = AppContextHolder.context
    if (context != null) {
        // The stored value must be a Number, or the cast throws. -1 skips the check.
        val pkg = AppPackage.versionCode(context).value
        if (pkg != -1) {
            // The predicate always accepts, so only the first settings value is handled
            controller.settingRepository.applicationSettingsFlow
                .first { settingOption ->
                    if (settingOption.playCount > 6 && controller.simpleRepository.cache.first().size > 2) {
                        // This runs only when playCount > 6, counter > 2 and the stored code
                        // differs. It signals outMutableFlow and then saves pkg as the retry
                        // count.
                        if (settingOption.rateVersionCode != pkg) {
                            controller.outMutableFlow.emit(Unit)
                            LogUtils.edit(
                                controller.settingRepository.dataStore,
                                SetRateVersionCode(pkg, null)
                            )
                            true
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                }
        }
    }
}

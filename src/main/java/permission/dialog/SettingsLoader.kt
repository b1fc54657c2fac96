package permission.dialog

import V5.g_2
import app.settings.SettingsEdit

class SettingsLoader(
    private val owner: PermissionController
) {
    /**
     * Runs in the host's lifecycleScope, so it is cancelled if the host is destroyed first.
     */
    suspend operator fun invoke() {
        g_2.r(owner.settingRepository.dataStore, SettingsEdit(2, null))
    }
}

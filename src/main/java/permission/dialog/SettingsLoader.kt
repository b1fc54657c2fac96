/*
 * Edits the settings DataStore with a SetAgreeAccessibilityPermission transform built from 2 and
 * null, cast to the edit lambda type, and suspends until the edit finishes.
 */
package permission.dialog

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.settings.SetAgreeAccessibilityPermission

class SettingsLoader(
    private val owner: PermissionController
) {
    suspend operator fun invoke() {
        @Suppress("UNCHECKED_CAST")
        owner.settingRepository.dataStore.edit(SetAgreeAccessibilityPermission(2, null) as suspend (MutablePreferences) -> Unit)
    }
}

/*
 * Suspending helper that runs an IncrementCounter step on the setting repository's dataStore, then
 * unchecks the activity's toggle switch.
 */
package app.help

import app.settings.IncrementCounter
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import app.util.LogUtils
import com.briberix.android.autoclicker.views.setChecked

suspend fun switchResetTask(activity: CustomButtonVisibilityActivity) {
    val repository = activity.getSettingRepository()
    LogUtils.runInContext(repository.dataStore, IncrementCounter(repository, null))
    val toggle = activity.toggleSwitch
    // toggleSwitch can be null; in that case only the counter step runs.
    if (toggle != null) {
        toggle.setChecked(false)
    }
}

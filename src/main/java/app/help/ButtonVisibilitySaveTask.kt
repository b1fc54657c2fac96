/*
 * Suspending helper that wraps the given flag in a SetStopBtnVisibility step and runs it through
 * LogUtils.runInContext on the setting repository's dataStore.
 */
package app.help

import app.settings.SetStopBtnVisibility
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import app.util.LogUtils

suspend fun buttonVisibilitySaveTask(activity: CustomButtonVisibilityActivity, arg: Boolean) {
    val repository = activity.getSettingRepository()
    LogUtils.runInContext(repository.dataStore, SetStopBtnVisibility(arg, null))
}

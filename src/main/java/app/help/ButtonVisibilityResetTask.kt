/*
 * Suspending helper that wraps the given flag in a SetSimplePlayBtnVisibility step and runs it
 * through LogUtils.runInContext on the setting repository's dataStore.
 */
package app.help

import app.settings.SetSimplePlayBtnVisibility
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import app.util.LogUtils

suspend fun buttonVisibilityResetTask(activity: CustomButtonVisibilityActivity, arg: Boolean) {
    val repository = activity.getSettingRepository()
    LogUtils.runInContext(repository.dataStore, SetSimplePlayBtnVisibility(arg, null))
}

/*
 * Suspending helper that logs the requested save-button visibility, then hands a
 * SetSaveButtonVisible step to LogUtils.runInContext with the repository's dataStore.
 */
package app.help

import app.settings.SetSaveButtonVisible
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import app.util.LogUtils

suspend fun buttonVisibilityLogTask(activity: CustomButtonVisibilityActivity, arg: Boolean) {
    val repository = activity.getSettingRepository()
    LogUtils.log("gggl", "setSaveBtnVisibility visibility = $arg")
    LogUtils.runInContext(repository.dataStore, SetSaveButtonVisible(arg, null))
}

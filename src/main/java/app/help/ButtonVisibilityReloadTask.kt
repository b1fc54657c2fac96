/*
 * Suspending helper that runs an IncrementCounter step, built from the activity's setting
 * repository, against that repository's dataStore through LogUtils.runInContext.
 */
package app.help

import app.settings.IncrementCounter
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import app.util.LogUtils

suspend fun buttonVisibilityReloadTask(activity: CustomButtonVisibilityActivity) {
    val repository = activity.getSettingRepository()
    LogUtils.runInContext(repository.dataStore, IncrementCounter(repository, null))
}

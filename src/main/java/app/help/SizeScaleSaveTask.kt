/*
 * Suspending helper that stores a controller button ratio: it first updates the repository's
 * in-memory scale, then runs SetControllerButtonRatio through LogUtils.runInContext.
 */
package app.help

import app.settings.SetControllerButtonRatio
import com.briberix.android.autoclicker.help.CustomSizeActivity
import app.util.LogUtils

suspend fun sizeScaleSaveTask(activity: CustomSizeActivity, arg: Float) {
    val repository = activity.mSettingRepository
    repository.scale = arg
    LogUtils.runInContext(repository.dataStore, SetControllerButtonRatio(arg, null))
}

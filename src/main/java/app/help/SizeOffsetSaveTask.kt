/*
 * Suspending helper that wraps the given float in a SetScaleFactor step and runs it through
 * LogUtils.runInContext on the activity's repository dataStore.
 */
package app.help

import app.settings.SetScaleFactor
import com.briberix.android.autoclicker.help.CustomSizeActivity
import app.util.LogUtils

suspend fun sizeOffsetSaveTask(activity: CustomSizeActivity, arg: Float) {
    val repository = activity.mSettingRepository
    LogUtils.runInContext(repository.dataStore, SetScaleFactor(arg, null))
}

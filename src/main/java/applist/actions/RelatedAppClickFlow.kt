package applist.actions

import analytics.EventLogger
import analytics.LogKeys
import app.util.LogUtils
import com.briberix.android.autoclicker.applist.AppListActivity
import com.briberix.android.autoclicker.data.beans.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RelatedAppClickFlow(
    private val activity: AppListActivity,
    private val appInfo: AppInfo
) {
    /**
     * If no scenario loads for scenarioDbId, nothing is saved, but the analytics event still runs
     * and the screen still closes.
     */
    suspend operator fun invoke() {
        val appHelper = activity.repository
        val currentScenario = appHelper.dataSource.getScenarioById(activity.scenarioDbId)
        if (currentScenario != null) {
            currentScenario.packageName = appInfo.packageName

            val result = activity.repository.dataSource.saveScenarioWithActions(currentScenario)
            // A failed save is only logged.
            if (!result) {
                LogUtils.log("gggl", "relate app: scenario ${activity.scenarioDbId} not saved")
            }
        }
        EventLogger.logEvent(LogKeys.instance, "click_relate_app")
        withContext(Dispatchers.Main) { activity.finish() }
    }
}

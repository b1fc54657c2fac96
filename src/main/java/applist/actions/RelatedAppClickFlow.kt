package applist.actions

import analytics.AnalyticsApi
import analytics.logEvent
import com.briberix.android.autoclicker.applist.AppListActivity
import com.briberix.android.autoclicker.data.beans.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RelatedAppClickFlow(
    private val activity: AppListActivity,
    private val appInfo: AppInfo
) {
    /**
     * If no scenario loads for scenarioDbId, nothing is saved, but the analytics event and
     * TouchListener still run.
     */
    suspend operator fun invoke() {
        val appHelper = activity.simpleScenarioRepository
        val currentScenario = appHelper.dataSource.getScenarioById(activity.scenarioDbId)
        if (currentScenario != null) {
            currentScenario.packageName = appInfo.packageName

            val result = activity.simpleScenarioRepository.dataSource.saveScenarioWithActions(currentScenario)
            // ClickListener runs on the main thread only when saveScenarioWithActions returns false.
            if (!result) {
                withContext(Dispatchers.Main) { activity.ClickListener() }
            }
        }
        AnalyticsApi.instance.logEvent("click_relate_app", appInfo.packageName)
        withContext(Dispatchers.Main) { activity.TouchListener() }
    }
}

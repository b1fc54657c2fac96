/*
 * Collects the repository event flow of the activity's view model into a new ScreenStateCollector,
 * suspending while collection runs.
 */
package applist.actions

import com.briberix.android.autoclicker.applist.AppListActivity

class AppListStateCollector(
    private val activity: AppListActivity
) {
    suspend operator fun invoke() {
        activity.viewModel.repository.eventFlow.collect(app.overlay.ScreenStateCollector())
    }
}

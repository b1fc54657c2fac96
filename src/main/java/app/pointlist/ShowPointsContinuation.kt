/*
 * Saves an action through the view model's repository, then refills the point list on the main
 * dispatcher once the save returns.
 */
package app.pointlist

import app.action.BaseAction
import com.briberix.android.autoclicker.points_list.PointListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showPoints(activity: PointListActivity, entry: BaseAction) {
    val viewModel = activity.viewModel
    viewModel.repository.saveAction(entry)
    withContext(Dispatchers.Main) { fillPointList(activity) }
}

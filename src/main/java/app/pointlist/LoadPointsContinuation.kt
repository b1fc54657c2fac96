package app.pointlist

import app.overlay.ScreenStateCollector
import com.briberix.android.autoclicker.points_list.PointListActivity

/**
 * Collects the view model's scenario state; the collection does not complete on its own.
 */
suspend fun loadPoints(activity: PointListActivity) {
    val viewModel = activity.viewModel
    val collector = ScreenStateCollector(12, activity)
    // This suspends until the calling coroutine is cancelled, so cancel that coroutine to stop
    // receiving scenario updates.
    viewModel.scenario.collect(collector)
}

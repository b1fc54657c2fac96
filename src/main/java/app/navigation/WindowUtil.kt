package app.navigation

import android.app.Activity
import android.content.Intent
import com.briberix.android.autoclicker.points_list.PointListActivity

/** Opens the app's screens from the list and the home screen. */
object WindowUtil {
    /**
     * Opens the point list of the scenario [scenarioId]; [fromEvent] when a floating menu asked for
     * it, whose editor already holds the scenario.
     */
    fun openPointList(activity: Activity, scenarioId: Long, fromEvent: Boolean) {
        // Each call starts a new screen. The id and the flag always travel as extras under
        // PointListActivity's keys.
        activity.startActivity(
            Intent(activity, PointListActivity::class.java)
                .putExtra(PointListActivity.EXTRA_SCENARIO_ID, scenarioId)
                .putExtra(PointListActivity.EXTRA_FROM_EVENT, fromEvent)
        )
    }
}

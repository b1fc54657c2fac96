/*
 * Forwards a click to the activity's back handling. Mode 0 first logs a point_list_config_save
 * event, and any other mode goes back without logging.
 */
package app.pointlist

import android.view.View
import analytics.EventLogger
import analytics.LogKeys
import com.briberix.android.autoclicker.points_list.PointListActivity

class PointListBackClickListener(val activity: PointListActivity, val mode: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                EventLogger.logEvent(LogKeys.pointList, "point_list_config_save")
                activity.onBackPressed()
                return
            }
            else -> {
                activity.onBackPressed()
                return
            }
        }
    }
}

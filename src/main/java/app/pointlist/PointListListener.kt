package app.pointlist

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.action.BaseAction
import app.util.AppContextHolder
import app.scenario.dialog.ScenarioDialog
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.points_list.PointListActivity

class PointListListener(val activity: PointListActivity, val recyclerView: RecyclerView) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // A null scenario or null action list makes the click do nothing.
        val scenario = activity.viewModel.scenario.value
        if (scenario != null) {
            val actions: List<BaseAction>? = scenario.simpleActions
            if (actions != null) {
                // Close the panel that is currently shown before opening a new one.
                val previousPanel = activity.actionPopup
                // Only one panel is kept in actionPopup, so any previous panel is dismissed
                // before a new one replaces it.
                if (previousPanel != null) {
                    val windowManager = activity.windowManager
                    previousPanel.dismiss(windowManager)
                }
                // position indexes simpleActions directly, so the list shown must keep the same
                // order as the actions.
                val action = actions[position]
                val windowManager = activity.windowManager
                val context: Context = recyclerView.context
                val current = activity.viewModel.scenario.value
                // The scenario is read again here, and this throws IllegalStateException if it
                // became null since the first read.
                checkNotNull(current)
                val scenarioType = current.scenarioType
                val callback = ActionCallback(activity, action)
                val dialog = ScenarioDialog(windowManager, context, scenarioType, action, false, callback)

                // The panel is stored before it is shown, so the next click dismisses it even when
                // showing fails.
                activity.actionPopup = dialog

                // A false result from show is reported to the user with the overlay permission
                // message.
                if (!dialog.show(dialog.windowManager, false)) {
                    Toast.makeText(
                        AppContextHolder.appContext,
                        R.string.error_permission_overlay_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}

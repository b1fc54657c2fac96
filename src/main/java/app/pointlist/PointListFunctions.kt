package app.pointlist

import app.action.BaseAction
import app.handler.DialogAction
import app.scenario.dialog.ScenarioDialogCallback
import com.briberix.android.autoclicker.points_list.PointListActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Shows the list's rows again, after an action changed. */
fun fillPointList(activity: PointListActivity) {
    // With no adapter set yet, nothing is redrawn.
    activity.listAdapter?.notifyDataSetChanged()
}

/**
 * The exit dialog's save: stores the scenario with its actions in the list's order, then runs
 * [action] (which closes the screen) on the main thread.
 */
suspend fun exitBlock(viewModel: PointListViewModel, action: DialogAction) {
    // The value is read once. A null scenario skips the save, but action still runs.
    val scenario = viewModel.scenario.value
    if (scenario != null) viewModel.repository.simpleRepository.dao.saveScenarioWithActions(scenario)
    // The save stays on the caller's dispatcher; only action is moved to the main thread.
    withContext(Dispatchers.Main) { action.invoke() }
}

/** What the action popup of a row tells the list: its saved action is stored and its row shown again. */
class ActionCallback(val activity: PointListActivity, val action: BaseAction) : ScenarioDialogCallback {
    override fun onActionSaved(action: BaseAction) {
        // The lifecycle scope cancels this once the activity is destroyed.
        activity.lifecycleScope.launch { showPoints(activity, action) }
    }

    override fun onIconClick() {}

    override fun onTipsClick() {}
}

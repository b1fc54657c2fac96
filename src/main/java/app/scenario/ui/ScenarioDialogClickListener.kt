package app.scenario.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.action.SimpleScenario
import app.automation.CancelClickListener
import app.automation.SessionController
import app.navigation.WindowUtil
import com.briberix.android.autoclicker.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The list's already-running dialog OK ([mode] 0): the running scenario is released, and [item]
 * waits in pendingItem until the list hears that nothing runs (ConfigEventCollector 1).
 */
class ScenarioDialogClickListener(val fragment: ScenarioListFragment, val item: PendingScenarioHolder, val mode: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // pendingItem is set before release, so the item is already waiting when the list hears
        // that nothing runs.
        fragment.pendingItem = item
        // With no controller nothing is released, and the item stays pending.
        fragment.homeViewModel.controller?.release()
    }
}

/** The already-running dialog's OK before a point list: the running scenario is released, then the point list of [item] opens. */
class PointListAfterRelease(val fragment: SessionController, val item: PendingScenarioHolder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.homeViewModel.controller?.release()
        fragment.lifecycleScope.launch {
            // Suspends until isScenarioRunning emits false. The wait ends with the fragment's
            // lifecycle, and then the point list does not open.
            fragment.homeViewModel.isScenarioRunning.first { !it }
            // The cast throws if the row's scenario is not a SimpleScenario.
            WindowUtil.openPointList(fragment.requireActivity(), (item.scenario as SimpleScenario).id.id, false)
        }
    }
}

/** Tells that a scenario runs already: OK goes on with [listener], cancel ([CancelClickListener] [cancelKind]) keeps it. */
fun showRunningDialog(fragment: Fragment, listener: DialogInterface.OnClickListener, cancelKind: Int) {
    val context = fragment.requireContext()
    val builder = AlertDialog.Builder(context)
    builder.setTitle(R.string.scenario_running_title)
    builder.setMessage(R.string.scenario_running_message)
    builder.setPositiveButton(R.string.dialog_ok, listener)
    // Cancel leaves the running scenario alone; cancelKind tells CancelClickListener which case it
    // is.
    builder.setNegativeButton(R.string.dialog_cancel, CancelClickListener(cancelKind))
    builder.create().show()
}

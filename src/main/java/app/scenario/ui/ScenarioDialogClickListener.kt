package app.scenario.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.action.SimpleScenario
import app.automation.CancelClickListener
import app.navigation.WindowUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The list's already-running dialog OK: the running scenario is released; with [mode] 0 [item]
 * waits in pendingItem until the list hears that nothing runs (ConfigEventCollector 1), with
 * mode 1 its point list opens once nothing runs.
 */
class ScenarioDialogClickListener(val fragment: ScenarioListFragment, val item: PendingScenarioHolder, val mode: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (mode == 0) fragment.pendingItem = item
        fragment.homeViewModel.controller?.release()
        if (mode == 1) fragment.lifecycleScope.launch {
            fragment.viewModel.isScenarioRunning.first { !it }
            WindowUtil.openPointList(fragment.requireActivity(), (item.scenario as SimpleScenario).actionId.id, false)
        }
    }
}

/** Tells that a scenario runs already; OK goes on with [holder] as [mode] of [ScenarioDialogClickListener] says. */
fun showRunningDialog(fragment: ScenarioListFragment, holder: PendingScenarioHolder, mode: Int) {
    val context = fragment.requireContext()
    val builder = AlertDialog.Builder(context)
    builder.setTitle(2131821007)
    builder.setMessage(2131820961)
    builder.setPositiveButton(2131820649, ScenarioDialogClickListener(fragment, holder, mode))
    builder.setNegativeButton(2131820625, CancelClickListener(1))
    builder.create().show()
}

package app.scenario.ui

import android.content.DialogInterface

/**
 * The list's already-running dialog OK ([mode] 0): the running scenario is released, and [item]
 * waits in pendingItem until the list hears that nothing runs (ConfigEventCollector 1).
 */
class ScenarioDialogClickListener(val fragment: ScenarioListFragment, val item: PendingScenarioHolder, val mode: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.pendingItem = item
        fragment.homeViewModel.controller?.release()
    }
}

package app.automation

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import analytics.EventLogger
import analytics.LogKeys
import app.scenario.ui.PendingScenarioHolder
import app.scenario.ui.ScenarioListFragment
import app.scenario.ui.reloadScenarioItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dialog OnClickListener for scenario items.
 * Mode 0 deletes the item; any other mode releases the running controller and selects the item.
 */
class ScenarioDialogListener(
    val fragment: SessionController,
    val item: PendingScenarioHolder,
    val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // Delete confirmation
                val vm = if (fragment is HomeFragment) fragment.scenarioViewModel else (fragment as ScenarioListFragment).viewModel
                // The delete runs on the IO dispatcher in the view model's scope, so it is not
                // tied to the dialog and stops only when that view model is cleared.
                vm.viewModelScope.launch(Dispatchers.IO) { vm.reloadScenarioItem(item) }
                EventLogger.logEvent(LogKeys.instance, "home_delete_scenario")
            }
            else -> {
                // Release the running controller and remember the scenario
                val controller = (fragment as HomeFragment).homeViewModel.controller
                // The controller may be absent, so release is skipped when null; the item is
                // stored as the selection either way.
                controller?.release()
                fragment.selectedItem = item
            }
        }
    }
}

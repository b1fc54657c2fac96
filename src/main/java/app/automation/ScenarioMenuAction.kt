/*
 * Handles the label picked in a scenario's item-picker menu by comparing it against the edit, run,
 * points and delete labels given at construction. Kind 0 treats the owner as a HomeFragment and
 * any other kind as a ScenarioListFragment, so the kind must match the owner's real type or the
 * cast throws. After the matching action runs, or when no label matches, the dialog held in
 * dialogRef is dismissed if one is set. While a scenario is running, opening the point list is
 * deferred through showRunningDialog instead of happening directly.
 */
package app.automation

import androidx.lifecycle.lifecycleScope
import app.navigation.WindowUtil
import analytics.EventLogger
import analytics.LogKeys
import app.scenario.ui.ItemPickerDialog
import app.scenario.ui.PendingScenarioHolder
import app.scenario.ui.loadScenariosJob
import app.scenario.ui.ScenarioListFragment
import app.scenario.ui.PointListAfterRelease
import app.scenario.ui.showRunningDialog
import app.action.SimpleScenario
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ScenarioMenuAction(
    val editLabel: String,
    val owner: SessionController,
    val scenarioItem: PendingScenarioHolder,
    val runLabel: String,
    val pointsLabel: String,
    val deleteLabel: String,
    val dialogRef: Ref.ObjectRef<*>,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A value that is not a String throws on this cast, and a label that matches no branch
        // only dismisses the dialog.
        val action = value as String
        val isEdit = action == editLabel
        when (kind) {
            0 ->{
        val fragment = owner as HomeFragment
        when {
            isEdit -> fragment.showConfirmDialog(scenarioItem)
            // The load is launched on the IO dispatcher, and LoadScenarioCoroutine then switches
            // back to Main for the fragment call.
            action == runLabel -> fragment.lifecycleScope.launch(Dispatchers.IO) { LoadScenarioCoroutine(fragment, scenarioItem)() }
            action == pointsLabel -> {
                // A detached fragment with a null context skips the point list, and so does a
                // scenario that is not a SimpleScenario.
                if (fragment.context != null) {
                    val point = scenarioItem.scenario as? SimpleScenario
                    if (point != null) {
                        if (fragment.viewModel.isScenarioRunning.value) showRunningDialog(fragment, PointListAfterRelease(fragment, scenarioItem), 0) else
                        WindowUtil.openPointList(fragment.requireActivity(), point.id.id, false)
                    }
                }
            }
            action == deleteLabel -> fragment.exportScenario(scenarioItem)
        }
        (dialogRef.element as ItemPickerDialog?)?.dismiss()
    }
            else ->{
        val fragment = owner as ScenarioListFragment
        when {
            isEdit -> fragment.onDeleteClicked(scenarioItem)
            action == runLabel -> {
                EventLogger.logEvent(LogKeys.instance, "list_config_scenario")
                // Unlike the home branch, this one logs an analytics event before launching the
                // load on the IO dispatcher.
                fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.loadScenariosJob(scenarioItem) }
            }
            action == pointsLabel -> {
                if (fragment.context != null) {
                    val point = scenarioItem.scenario as? SimpleScenario
                    if (point != null) {
                        // While a menu runs, its scenario stays its own until the already-running dialog's OK releases it.
                        if (fragment.viewModel.isScenarioRunning.value) showRunningDialog(fragment, PointListAfterRelease(fragment, scenarioItem), 1) else
                        WindowUtil.openPointList(fragment.requireActivity(), point.id.id, false)
                    }
                }
            }
            action == deleteLabel -> {
                // adLoaded is set before onExportClicked: false for this label and true for the
                // "Share" literal.
                fragment.adLoaded = false
                fragment.onExportClicked(scenarioItem)
            }
            action == "Share" -> {
                fragment.adLoaded = true
                fragment.onExportClicked(scenarioItem)
            }
        }
        (dialogRef.element as ItemPickerDialog?)?.dismiss()
    }
        }
    }
}

/*
 * Opens a saved scenario's settings sheet. The repository comes from the application's component,
 * and the sheet runs in the fragment's lifecycle scope.
 */
package app.scenario.ui

import androidx.lifecycle.lifecycleScope
import app.action.SimpleScenario
import app.automation.SessionController
import app.di.AppComponent
import app.scenario.SimpleRepository
import com.briberix.android.autoclicker.App
import kotlinx.coroutines.CoroutineScope

/** The configure entry of a row's more menu: the scenario's settings in a bottom sheet (on the main thread). */
class ScenarioLoader(val fragment: SessionController, val item: PendingScenarioHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing opens if the row holds no SimpleScenario or the fragment has no context.
        val scenario = item.scenario as? SimpleScenario ?: return
        val context = fragment.context ?: return
        // This assumes the application object is App and that its component is an AppComponent;
        // otherwise the casts throw.
        val repository = ((context.applicationContext as App).generatedComponent() as AppComponent).simpleRepositoryProvider.get() as SimpleRepository
        val dialog = ScenarioBottomSheetDialog(context, scenario, fragment.homeViewModel, repository, fragment.lifecycleScope)
        // Only a ScenarioListFragment keeps a reference to the open sheet, in configDialog.
        if (fragment is ScenarioListFragment) fragment.configDialog = dialog
        dialog.show()
    }
}

package app.pointlist

import androidx.lifecycle.ViewModel
import app.action.SimpleScenario
import app.scenario.edit.SimpleScenarioEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The point list's view model (SwitchingProvider id 3): the scenario that the editor
 * ([repository]) holds, whose actions the list shows in their order.
 */
class PointListViewModel(val repository: SimpleScenarioEditor) : ViewModel() {
    /**
     * This is the editor's flow itself, so the list sees every change the editor makes.
     */
    val scenario: StateFlow<SimpleScenario?> = repository.scenarioFlow

    /** Opened from a floating menu, whose editor keeps the scenario after the list leaves. */
    var fromEvent = false

    /** Opened from the list, the list's own edition of the scenario ends with the list. */
    override fun onCleared() {
        // A scope of its own, not tied to the view model, so the stop is not cancelled along with
        // it.
        if (!fromEvent) CoroutineScope(Dispatchers.Default).launch { repository.stopEdition() }
    }
}

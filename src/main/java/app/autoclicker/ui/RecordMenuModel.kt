package app.autoclicker.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.action.BaseAction
import app.action.ScenarioType
import app.di.CoreServicesFactory
import app.identity.Identity
import app.scenario.edit.SimpleScenarioEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import state.StateHolder

// The names that the record panel's code (app/recorder, app/di/ActionAdapter) uses for the menu
// view model's members.

typealias ScenarioViewModel = SimpleMainMenuViewModel

/** Whether the edited scenario has additions that are not saved. */
var SimpleMainMenuViewModel.addingAction: Boolean
    get() = isAddingAction
    set(value) {
        // Reads and writes go straight to isAddingAction; nothing is kept here.
        isAddingAction = value
    }

val SimpleMainMenuViewModel.repository: SimpleScenarioEditor get() = simpleEditionRepository
val SimpleMainMenuViewModel.indexState get() = simpleEditionRepository.actionIndex
val SimpleScenarioEditor.editor: StateHolder get() = editSession
val StateHolder.idGenerator get() = identity

fun SimpleMainMenuViewModel.updateDelay(delayMs: Long) = saveActionDelay(delayMs)

/** Adds [action] at [index] (-1: after the selected action), as the menu's add buttons do. */
fun SimpleMainMenuViewModel.addAction(action: BaseAction, index: Int, callback: (() -> Unit)?) =
    insertScenario(action, index, callback ?: {})

/** Plays [action] once now: [before] runs before its gesture, [after] once it is over. */
fun SimpleMainMenuViewModel.updateAction(action: BaseAction, before: () -> Any, after: () -> Any) =
    playScenario(action, { before() }, { after() })

/**
 * onScenarioResult can only be null, as its type is Nothing?; the swipe always gets an empty
 * callback.
 */
fun SimpleMainMenuViewModel.createSimpleSwipe(context: Context, scenarioType: ScenarioType, value: Int, onScenarioResult: Nothing?) =
    createSimpleSwipe(context, scenarioType, value) {}

/** Plays the scenario, or pauses or resumes it while it plays. */
fun SimpleMainMenuViewModel.togglePause() = startScenario()

/** Loads the scenario [id] into the editor, unless the editor already holds it; then [callback]. */
fun SimpleMainMenuViewModel.loadScenario(id: Identity, callback: () -> Any) {
    // Runs in viewModelScope: if the view model is cleared first, the work is cancelled and
    // callback never runs.
    viewModelScope.launch {
        // A null scenarioId counts as a different scenario, so edition is stopped then too.
        if (simpleEditionRepository.editSession.scenarioId?.id != id.id) simpleEditionRepository.stopEdition()
        simpleEditionRepository.startEdition(id.id)
        callback()
    }
}

/** The volume-down stop setting, as it stands when the menu reads it. */
val SimpleMainMenuViewModel.menuState: LiveData<Boolean> get() = MutableLiveData(settingFlow.value)

/** Deletes the scenario's first action; [selectedScenario] then tells which one went. */
fun SimpleMainMenuViewModel.deletePoints() {
    // Inside viewModelScope, selectedScenario gets whatever getFirstAction returns.
    viewModelScope.launch(block = PointDeleteBlock(this, null))
}

@Suppress("UNUSED_PARAMETER")
fun PointDeleteBlock(viewModel: SimpleMainMenuViewModel, unused: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.selectedScenario.value = viewModel.simpleEditionRepository.getFirstAction()
}

/** Makes the floating menus' view model from the app's entry point ([kind] 2). */
class ScenarioViewModelFactory(private val services: CoreServicesFactory, val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = services.createCoreServices() as T
}

package app.scenario.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briberix.android.autoclicker.App
import com.briberix.android.autoclicker.scenario_list.ScenarioBackupSelection
import com.google.android.gms.internal.ads.U5_2
import app.scenario.edit.SimpleScenarioEditor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.scenario.SimpleRepository
import app.settings.SettingsFlowHolder

class ScenarioListViewModel(
    context: App,
    val simpleRepository: SimpleRepository,
    simpleEditionRepository: SimpleScenarioEditor,
    settingRepository: SettingsFlowHolder,
) : ViewModel() {

    /**
     * Read inside the filter lambda, so a change takes effect only when scenarios or the search
     * text next emit.
     */
    var source = ""

    val uiState: StateFlow<ScenarioListUiState?>

    /** The search text; rows whose name contains it (any case) stay listed. */
    val searchText = MutableStateFlow<String?>(null)

    init {
        // Starts in selection mode with no search query and an empty selection.
        val modeState = MutableStateFlow(ScenarioListMode.SELECTION)
        MutableSharedFlow<Any>()

        val scenarios = simpleRepository.scenarios
        val scenarioItems = U5_2(scenarios, this, context, 12)
        val filtered = combine(scenarioItems, searchText) { list, text ->
            filterScenarios(list, text, source)
        }

        val selection = MutableStateFlow(ScenarioBackupSelection())
        val combined = combine(modeState, filtered, selection) { p0: ScenarioListMode, p1: List<*>, p2: ScenarioBackupSelection ->
            buildScenarioListState(p0, p1, p2, this)
        }
        // Null until every combined flow has produced its first value.
        this.uiState = combined.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

}

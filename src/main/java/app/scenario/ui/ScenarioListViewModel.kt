package app.scenario.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briberix.android.autoclicker.App
import com.briberix.android.autoclicker.scenario_list.ScenarioBackupSelection
import com.google.android.gms.internal.ads.U5_2
import app.scenario.edit.SimpleScenarioEditor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Dispatchers
import ads.AdSlot
import ads.NativeAdLoader
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import com.briberix.android.autoclicker.scenario_list.ScenarioListUiState as HomeListState
import kotlinx.coroutines.launch
import com.briberix.android.autoclicker.service.AutoClickerService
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

        val scenarios = simpleRepository.scenarios
        val scenarioItems = U5_2(scenarios, this, context, 12)
        // The list's native ad slot: the rows are built again when its ad loads.
        val nativeAds = NativeAdLoader.adEvents.onStart { emit(AdSlot.SCENARIO_LIST_NATIVE) }
        val filtered = combine(scenarioItems, searchText, nativeAds) { list, text, _ ->
            filterScenarios(list, text, source)
        }

        val selection = MutableStateFlow(ScenarioBackupSelection())
        val combined = combine(modeState, filtered, selection) { p0: ScenarioListMode, p1: List<*>, p2: ScenarioBackupSelection ->
            buildScenarioListState(p0, p1, p2, this)
        }
        // Null until every combined flow has produced its first value.
        this.uiState = combined.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    // The home tab's names for the list.
    var screen: String by this::source

    /** A row whose start waits until the running scenario is released. */
    val selectedItem = MutableStateFlow<PendingScenarioHolder?>(null)

    fun deleteScenario(item: HomeListState.Item) {
        viewModelScope.launch(Dispatchers.IO) { reloadScenarioItem(item as PendingScenarioHolder) }
    }

    /** The list follows the repository's scenarios, so it is always fresh. */
    fun refresh() = Unit

    /**
     * Whether the list is empty, told again whenever a scenario starts or stops playing (the
     * running scenario is the service's when the list is collected).
     */
    val listEmpty: Flow<Boolean> = combine(uiState.filterNotNull(), flow { emitAll(isScenarioRunning) }) { state, _ -> state.items.isEmpty() }

    /** Whether the clicker plays a scenario's menu now. */
    val isScenarioRunning: StateFlow<Boolean>
        get() = AutoClickerService.controller?.runningFlow ?: MutableStateFlow(false)
}

/** The rows of the list, none until it is loaded. */
val ScenarioListUiState?.items: List<PendingScenarioHolder>
    get() = this?.listContent?.filterIsInstance<PendingScenarioHolder>() ?: emptyList()

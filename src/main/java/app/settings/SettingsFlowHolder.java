package app.settings;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Each flow is built from dataStore.getData(). buttonVisibilityOperTimesFlow, applicationSettingsFlow
 * and buttonFlow are declared below but assigned once in the constructor.
 */
public final class SettingsFlowHolder {
    public final Flow<ScenarioSettingData> scenarioSettingsFlow;
    public final DataStore<Preferences> dataStore;
    public float scale;

    public SettingsFlowHolder(DataStore<Preferences> dataStore) {
        super();
        this.dataStore = dataStore;
        // Scale starts at 1.0, not 0.
        this.scale = 1.0f;
        this.buttonVisibilityOperTimesFlow = FlowKt.stateIn(FlowKt.flowOn(SettingsFlows.buttonVisibilityOperTimes(dataStore.getData()), Dispatchers.getIO()), CoroutineScopeKt
            .CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))), SharingStarted.Companion
            .getEagerly(), 0);
        // This holder is passed to scenarioSettings here, before applicationSettingsFlow and
        // buttonFlow are assigned; it only sets scale once the flow is collected.
        this.scenarioSettingsFlow = FlowKt.flowOn(SettingsFlows.scenarioSettings(SettingsFlows.orDefaultsOnReadError(dataStore.getData()), this), Dispatchers.getIO());
        this.applicationSettingsFlow = FlowKt.stateIn(FlowKt.flowOn(SettingsFlows.applicationSettings(SettingsFlows.orDefaultsOnReadError(dataStore.getData())), Dispatchers.getIO()), CoroutineScopeKt
            .CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))), SharingStarted.Companion
            .getEagerly(), ApplicationSettingData.DEFAULT);
        this.buttonFlow = FlowKt.stateIn(FlowKt.flowOn(SettingsFlows.panelButtonsVisibility(SettingsFlows.orDefaultsOnReadError(dataStore.getData())), Dispatchers.getIO()), CoroutineScopeKt
            .CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))), SharingStarted.Companion
            .getEagerly(), null);
    }

    public final StateFlow<Integer> buttonVisibilityOperTimesFlow;
    public final StateFlow<ApplicationSettingData> applicationSettingsFlow;
    public final StateFlow<PanelButtonsVisibility> buttonFlow;

    /** Whether a rewarded ad opened game mode in this run (RewardEventListener 1). */
    public volatile boolean adRewarded;

    public final void setAdRewarded(boolean rewarded) {
        adRewarded = rewarded;
    }
}

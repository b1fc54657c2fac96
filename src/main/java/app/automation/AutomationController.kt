/*
 * Holds the link to the clicker service for the home screens, creates and saves new scenarios, and
 * starts a chosen scenario once the service is connected. The init block installs a callback on
 * AutoClickerService, so serviceController and mutableStateFlag follow the service as it connects
 * or goes away, and onCleared removes that callback. beginCreate saves a scenario on the IO
 * dispatcher and emits it on scenarioCreated. Fragments collect that flow and call
 * requestPermissions. When the permission flow ends, registerConfigReceiver starts scenarioLive's
 * scenario on the controller. Several members expose the same objects under second names.
 */
package app.automation

import app.permission.MenuStateActive
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briberix.android.autoclicker.App
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.service.AutoClickerService
import app.config.DataStoreHolder
import app.autoclicker.AutoClickerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.identity.Identity
import permission.dialog.PermissionController
import app.scenario.SimpleRepository
import app.action.ScenarioType
import app.action.SimpleScenario
import app.settings.SettingsFlowHolder
import app.settings.settings
import ads.AdsManager
import android.content.pm.PackageManager
import app.settings.SetGameModeOpen
import app.util.LogUtils
import billing.Billing
import com.briberix.android.autoclicker.data.beans.AppInfo
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * context is used only during construction and is not kept. The other parameters stay as public
 * fields that fragments reach through homeViewModel.
 */
class AutomationController(
    context: App,
    val permissionController: PermissionController,
    val simpleRepository: SimpleRepository,
    val settingRepository: SettingsFlowHolder,
    val configurationRepository: DataStoreHolder,
    val userService: AdsManager
) : ViewModel() {

    var scope: Job? = null
    /**
     * Written only by the service callback in init. It is null while the clicker service is not
     * connected, so every caller checks it before use.
     */
    var serviceController: AutoClickerController? = null

    /**
     * Holds true exactly while serviceController is non-null. stateFlag is the same mutable
     * object, not a read-only view of it.
     */
    val mutableStateFlag = MutableStateFlow(false)
    val stateFlag = mutableStateFlag

    val selectionEvents = MutableSharedFlow<Int>()
    val events = selectionEvents.asSharedFlow()

    /**
     * Tracks the number of scenarios in the repository cache, collected from construction on with
     * 0 as the start value. createScenario numbers default names from it: with 2 cached scenarios,
     * the next name is baseName followed by " 3".
     */
    val indexState = flow { simpleRepository.cache.collect { emit(it.size) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    val lastId = MutableLiveData(-1L)

    /** Signals the main screen to ask for a rating (loadSavedTarget, ScreenStateCollector 4). */
    val outMutableFlow = MutableSharedFlow<Unit>()

    /**
     * Starts at CONFIGURING. beginCreate moves it to CREATING.
     */
    val statusFlow = MutableStateFlow(ActionType.CONFIGURING)
    val status = statusFlow.asStateFlow()

    val baseName: String = context.getString(R.string.quick_shortcut_long_label)

    /**
     * Holds the scenario that the next start plays. requestPermissions sets it, and
     * registerConfigReceiver reads it with !!, so it must be non-null whenever a connected service
     * is asked to start.
     */
    val scenarioLive = MutableLiveData<SimpleScenario?>()

    val signals = scenarioLive

    val settings = settingRepository.settings

    /**
     * Reading the current controller right after installing the callback covers a service that
     * connected before this view model existed. The static callback replaces any earlier one, so
     * only the latest view model hears of later changes.
     */
    init {
        val serviceCallback: (AutoClickerController?) -> Unit = { controller ->
            serviceController = controller
            mutableStateFlag.value = controller != null
        }
        val old = AutoClickerService.controller
        AutoClickerService.controllerCallback = serviceCallback
        serviceCallback(AutoClickerService.controller)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val manager = context.getSystemService(NotificationManager::class.java)
        }
    }

    /**
     * The flow has no replay, so a scenario emitted while no fragment is collecting is dropped.
     */
    val scenarioEvents = MutableSharedFlow<SimpleScenario>()
    val scenarioCreated = scenarioEvents.asSharedFlow()

    val items = ArrayList<Any>()

    /**
     * Setting the callback to null removes whatever callback is installed, even one that another
     * instance put there later.
     */
    override fun onCleared() {
        AutoClickerService.controllerCallback = null
    }

    /**
     * Builds a default scenario with no actions and with infinite repeat and duration, then saves
     * it. The id starts as Identity(0, 0); after the save, its id takes the value that
     * saveScenario returns and its extra is set to null.
     */
    suspend fun createScenario(type: ScenarioType, target: String?): SimpleScenario {
        val actionId = Identity(0L, 0L)
        val name = "$baseName ${indexState.value + 1}"
        val scenario = SimpleScenario(
            id = actionId,
            scenarioType = type,
            name = name,
            simpleActions = ArrayList(),
            repeatCount = 1,
            repeatInfinite = true,
            maxDuration = 1,
            durationInfinite = true,
            randomize = false,
            isDefault = true,
            packageName = target,
            recentlyTime = System.currentTimeMillis(),
            stopCondition = 1,
            delayExecuteMs = 0L
        )
        val snapshot = simpleRepository.dataSource.saveScenario(scenario)
        scenario.id.id = snapshot
        scenario.id.extra = null
        return scenario
    }

    /**
     * context is not used. The status changes at once on the calling thread, but the save and the
     * emit run later on the IO dispatcher, so collectors of scenarioCreated see the scenario only
     * after this returns.
     */
    fun beginCreate(context: Context, type: ScenarioType, target: String?) {
        statusFlow.value = ActionType.CREATING
        viewModelScope.launch(Dispatchers.IO) {
            val scenario = createScenario(type, target)
            scenarioEvents.emit(scenario)
        }
    }

    /**
     * context is not used. Returns false when no service is connected, so the caller can rerun the
     * permission flow. Otherwise it starts scenarioLive's scenario and passes returnToClicker
     * through.
     */
    fun registerConfigReceiver(context: Context, returnToClicker: Boolean): Boolean {
        val controller = serviceController
        if (controller != null) {
            controller.start(scenarioLive.value!!, returnToClicker)
            return true
        }
        return false
    }

    /**
     * scenarioLive is reset first, so a null scenario leaves it null rather than keeping the
     * previous one. The single permission in the list counts as met once the service has published
     * a controller; afterRequest goes to permissionController with that list.
     */
    fun requestPermissions(
        activity: FragmentActivity,
        scenario: SimpleScenario?,
        afterRequest: () -> Unit
    ) {
        scenarioLive.value = null
        if (scenario != null) {
            scenarioLive.value = scenario
        }
        val permissions = listOf(
            MenuStateActive(ComponentName(activity, AutoClickerService::class.java)) {
                AutoClickerService.controller != null
            }
        )
        permissionController.requestPermissions(activity, permissions, afterRequest)
    }

    // The members that the home tab reads under its own names.
    val remoteConfig: DataStoreHolder
        get() = configurationRepository
    /**
     * Returns this view model itself, not settingRepository, so callers using this name reach the
     * view model's own members.
     */
    val settingsRepository: AutomationController
        get() = this
    val billing = Billing
    val controller: AutoClickerController?
        get() = serviceController

    /** The installed non-system apps (FilteredAppLoader fills it; mutableSignals tells when). */
    val pending = ArrayList<AppInfo>()
    val apps: ArrayList<AppInfo>
        get() = pending
    val appInfos: ArrayList<AppInfo>
        get() = pending
    val mutableSignals = MutableSharedFlow<Any?>()
    val appsLoaded = MutableLiveData<Any?>()

    /**
     * Fills pending on the IO dispatcher through loadFilteredApps, then signals with postValue,
     * because setValue may not be called off the main thread.
     */
    fun loadApps(manager: PackageManager) {
        viewModelScope.launch(Dispatchers.IO) {
            loadFilteredApps(manager, this@AutomationController)
            appsLoaded.postValue(Unit)
        }
    }

    /** A new scenario is saved. */
    val scenarioChanged = scenarioCreated

    /** Whether the clicker plays a scenario's menu now. */
    val isScenarioRunning: StateFlow<Boolean>
        get() = serviceController?.runningFlow ?: MutableStateFlow(false)

    /**
     * The write runs on viewModelScope, so it is cancelled if the view model is cleared before it
     * finishes. The second field of SetGameModeOpen is passed as null.
     */
    fun setGameModeEnabled(enabled: Boolean) {
        viewModelScope.launch { LogUtils.update(settingRepository.dataStore, SetGameModeOpen(enabled, null)) }
    }

    /** Whether a record-mode scenario holds recorded actions. */
    suspend fun hasRecordedActions(): Boolean =
        simpleRepository.scenarios.first().any { it.scenarioType == ScenarioType.RECORD && it.simpleActions.isNotEmpty() }

    /** Whether game mode may be switched on. */
    val gameModeAccess = GameModeAccess(this)
}

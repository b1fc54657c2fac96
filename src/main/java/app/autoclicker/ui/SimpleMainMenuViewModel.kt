/*
 * Holds the state and actions of the floating main menu that edits and plays a simple scenario. It
 * exposes the editor's scenario and selected index, the engine's running, playing and event flows,
 * and settings as state flows. On creation it launches four observer jobs and mirrors the playing
 * flow into LiveData. The create calls build a click or swipe from the screen size and the
 * scenario settings, then pass it to insertScenario, which inserts it asynchronously. Starting,
 * pausing and counting plays go through startScenarioLambda, and delay edits go through
 * updateActionTimeLambda on the IO dispatcher.
 */
package app.autoclicker.ui

import ads.AdsManager
import analytics.EventLogger
import analytics.LogKeys
import app.action.BaseAction
import app.action.ScenarioType
import app.action.SimpleClick
import app.action.SimpleScenario
import app.action.SimpleSwipe
import app.autoclick.scenario.AutoClickSession
import app.overlay3.ScreenMetrics
import app.scenario.edit.SimpleScenarioEditor
import app.settings.ApplicationSettingData
import app.settings.DelayConstants
import app.settings.ScenarioSettingData
import app.settings.SettingsFlowHolder as SettingRepository
import app.util.AppContextHolder
import app.util.LogUtils
import com.briberix.android.autoclicker.service.AutoClickerService
import util.dpToPx

import android.content.Context
import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * The constructor parameters are public so the top-level helpers in this package can reach the
 * editor, engine and settings repository through the view model.
 */
class SimpleMainMenuViewModel(
    val displayMetrics: ScreenMetrics, // 注入屏幕尺寸管理接口
    val simpleEditionRepository: SimpleScenarioEditor, // 注入场景编辑仓库接口
    val simpleEngine: AutoClickSession, // 注入超时管理接口
    val settingRepository: SettingRepository,
    val userService: AdsManager
) : ViewModel() {
    val selectedScenario = MutableLiveData<BaseAction?>(null) // For selected scenario
    val actionIndex: StateFlow<Int?> = simpleEditionRepository.actionIndex
    val currentScenario: StateFlow<SimpleScenario?> = simpleEditionRepository.scenarioFlow
    val isPlaying: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * When this is true, startScenarioLambda calls toggleTimeout, logs a pause and returns without
     * starting a play.
     */
    val isPaused: StateFlow<Boolean> = simpleEngine.runningState

    /** The record panel's calls. */
    companion object {
        fun togglePointsVisible(viewModel: SimpleMainMenuViewModel) = viewModel.togglePointsVisible()
        fun togglePause(viewModel: SimpleMainMenuViewModel) = viewModel.togglePause()
    }

    /**
     * This init runs before engineState and the settings flows below are set. postValue queues
     * each update for the main thread, so the mirror does not depend on the collecting dispatcher.
     */
    init {
        // Eagerly follows the engine's playing flow; the resulting state flow itself is not kept
        simpleEngine.playingFlow.map { playing ->
            isPlaying.postValue(playing)
            playing
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    }

    val engineState: SharedFlow<AutoClickSession.EngineState> = simpleEngine.engineState

    /**
     * This flow shares on its own IO scope with WhileSubscribed, so value changes only while
     * something collects it. With no collector, the create calls read the defaults: 100, the
     * action delay constant and two ratios of 1.0.
     */
    val settingState: StateFlow<ScenarioSettingData> = settingRepository.scenarioSettingsFlow
        .flowOn(Dispatchers.IO)
        .stateIn(
            CoroutineScope(Dispatchers.IO + SupervisorJob()),
            SharingStarted.WhileSubscribed(),
            ScenarioSettingData(100, DelayConstants.actionDelayMs, 1.0F, 1.0F)
        )
    /**
     * This holds false until the first application settings arrive, then follows
     * volumeDownStopScenario for the life of viewModelScope.
     */
    val settingFlow: StateFlow<Boolean> = settingRepository.applicationSettingsFlow
        .map { it.volumeDownStopScenario }
        .stateIn(viewModelScope + Dispatchers.IO, SharingStarted.Eagerly, false)
    /**
     * Nothing happens when the engine has no scope. Otherwise the play runs in the engine's scope,
     * so cancelling viewModelScope does not stop it.
     */
    fun playScenario(
        scenario: BaseAction,
        onScenarioNetLocked: () -> Unit,
        onScenarioWait: () -> Unit,
    ) {
        val localSimpleEngine = simpleEngine
        val scope = localSimpleEngine.scope
        if (scope != null) {
            scope.launch {
                localSimpleEngine.playScenarioInternal(
                    scenario,
                    onScenarioNetLocked,
                    onScenarioWait
                )
            }
        }
    }
 /**
  * Returns the new click at once, while the editor insert still runs on viewModelScope.
  */
 fun createSimpleClick(
    context: Context,
    scenarioType: ScenarioType,
    value: Int,
    onScenarioResult: () -> Unit
): SimpleClick {
    val screenSize = displayMetrics.screenSize //利用注入的 displayMetrics 获取屏幕尺寸
    val position = Point(screenSize.x / 2, screenSize.y / 2) //计算点击位置在屏幕中心位置，如果值为 -1 ，则在在当前位置后面添加，否则需要插入值参数
    val isSingle = scenarioType == ScenarioType.SIGNLE

    LogUtils.log("gggl", "createNewSimpleClick $this , ${this.actionIndex.value} $value")

    // Throws before any insert is launched when the editor holds no scenario. The value itself is
    // not used further.
    val currentScen = currentScenario.value
        ?: throw IllegalStateException("Can't create items edited scenario null")
    // The new index is one past the selection: a selection of 3 gives 4, and no selection gives 0.
    val id = actionIndex.value?.toInt()?.plus(1) ?: 0

    // insertNewIndex is launched but not awaited before the click is built.
    viewModelScope.launch {
        simpleEditionRepository.insertNewIndex(id)
    }

    // A value of 2 gives 2 whatever is selected, while -1 with selection 3 gives 4. This index
    // also numbers the click's default name.
    val index =

        if (value == -1) id else value
    val scenarioSettings = settingState.value
    val editEditSession = simpleEditionRepository.editSession

    val userId = editEditSession.identity.generate()
    // This is a second throw point, for an edit session without a scenario id, and it comes after
    // insertNewIndex has already been launched.
    val scenarioSim = editEditSession.scenarioId
        ?: throw IllegalStateException("Can't create items edited scenario null")
    val name =
        AppContextHolder.clickName(context, index)
    val version = DelayConstants.version.toLong()
    // The delay comes from settingState.value, so it is the default until that flow has a
    // collector.
    val delayTime = scenarioSettings.defaultActionDelayMs.toLong()
    //创建 SimpleClick 实例代表动作块内容
    val simpleClick = SimpleClick(userId, scenarioSim, name, 0, 1, delayTime, isSingle, index, position, version)
    LogUtils.log("gggl", "createNewSimpleClick id = $userId, index = $value") //输出信息
    // The raw value, not the computed index, is passed on, so an append still reaches insertAction
    // as -1.
    insertScenario(simpleClick, value, onScenarioResult)

    return simpleClick
}

    /**
     * isAddingAction is set before the launch, so it is already true while insertAction runs. Only
     * runScenarioAction clears it.
     */
    fun insertScenario(simpleAction: BaseAction, value: Int, onScenarioResult: () -> Unit) {
        isAddingAction = true
        viewModelScope.launch {
            insertAction(
                value,
                simpleAction,
                onScenarioResult
            )
        }
    }

    /**
     * Unlike createSimpleClick, this never checks currentScenario; it throws only when the session
     * has no scenario id.
     */
    fun createSimpleSwipe(
        context: Context,
        scenarioType: ScenarioType,
        value: Int,
        onScenarioResult: () -> Unit
    ): SimpleSwipe {
        // The swipe starts 50 dp below the screen center and ends 50 dp above it, an upward stroke
        // of 100 dp. On a 1080 by 1920 screen at 2x density it runs from (540, 1060) to (540,
        // 860).
        val origin =
            Point(
                displayMetrics.screenSize.x / 2,
                displayMetrics.screenSize.y / 2 + 50.dpToPx().toInt()
            )
        val destination =
            Point(
                displayMetrics.screenSize.x / 2,
                displayMetrics.screenSize.y / 2 - 50.dpToPx().toInt()
            )
        //计算插入索引
        val id = actionIndex.value?.toInt()?.plus(1) ?: 0//创建滑动动作的参数
        // insertSwipeIndex is launched but not awaited before the swipe is built.
        viewModelScope.launch {

           simpleEditionRepository.insertSwipeIndex(id)
        }
        val index = if (value == -1) id else value//计算是插入位置还是添加在末尾，如果值为 -1 ，则在在当前位置后面添加，否则需要插入值参数

        val currentScen = simpleEditionRepository.editSession
        val scenarioSettings = settingState.value //获取场景设置


        val userId = currentScen.identity.generate()
        val scenarioSim = currentScen.scenarioId
            ?: throw IllegalStateException("Can't create items edited scenario null")
        val name =
            AppContextHolder.swipeName(
                context,
                index
            )
        // The swipe duration and delay both come from the current settingState value.
        val duration = scenarioSettings.swipeMs.toLong()
        val delayTime = scenarioSettings.defaultActionDelayMs.toLong()
        val simpleSwipe = SimpleSwipe(
            userId, scenarioSim,
            name, 0,
            1, false,
            delayTime,
            index,
            origin,
            destination,
            duration
        ) //创建 SimpleSwipe 实例
        // As with clicks, the raw value is forwarded, not index.
        insertScenario(simpleSwipe, value, onScenarioResult)

        return simpleSwipe
    }
    /** 开始执行脚本 总入口 */
    fun startScenario() {
        viewModelScope.launch {
            // All the pause, start and play-count logic is in startScenarioLambda, which is
            // cancelled together with viewModelScope.
            startScenarioLambda(this@SimpleMainMenuViewModel)
        }
    }
    /**
     * Acts only when isSingleMode is true, scenarioType is SIGNLE, and the scenario's only action
     * is a click. It then swaps x and y on the click's Point in place: (200, 800) becomes (800,
     * 200). The editor is not called.
     */
    fun flipClickPoint() {
        if (!isSingleMode || scenarioType != ScenarioType.SIGNLE) return
        var toMutableList =
            currentScenario.value?.simpleActions
        if (toMutableList?.size == 1 && toMutableList.get(0) is SimpleClick) {
            val simpleClick = toMutableList[0] as SimpleClick
            val i = simpleClick.position.y
            simpleClick.position.y = simpleClick.position.x
            simpleClick.position.x = i
        }
    }

    /**
     * Returns when nothing is selected or the index is -1. Otherwise the update runs on IO through
     * updateActionTimeLambda.
     */
    fun saveActionDelay(it: Long) {

        val index: Int? = actionIndex.value
        index ?: return
        if (index?.equals(-1) == true) return

        viewModelScope.launch (Dispatchers.IO){
            updateActionTimeLambda(
                this@SimpleMainMenuViewModel,
                index,
                it
            )
        }
    }

    /**
     * The launch happens even when no controller exists; in that case no job is stored.
     * NonCancellable keeps the save going after viewModelScope is cancelled.
     */
    fun runScenarioAction(
        actionId: String,
        onScenarioResult: (SimpleClick?) -> Unit
    ) {
        isAddingAction=false
        // The save outlives the menu, which a save before closing closes at once; the release waits for it.
        AutoClickerService.controller?.pendingJob = viewModelScope.launch (Dispatchers.IO + NonCancellable) {
            //Launch a new coroutine for the scenario execution
            runScenarioActionInternal(
                actionId,
                onScenarioResult
            )
        }
    }

 /**
  * insertScenario sets this to true and runScenarioAction sets it back to false.
  */
 var isAddingAction: Boolean=false
    val settingsFlow: StateFlow<ApplicationSettingData> = settingRepository.applicationSettingsFlow
 /**
  * The default is MULTIPLE, so flipClickPoint does nothing until this is set to SIGNLE.
  */
 var scenarioType: ScenarioType = ScenarioType.MULTIPLE
    /**
     * Entries are keyed by class so callers fetch a state with a cast. ClickedViewVisibleState
     * starts visible, so the first toggle hides the points and logs the gone key.
     */
    val buttonStates: Map<KClass<*>, Any> = mapOf(
        PlayState::class to PlayState().apply { active = false },
        ClickedViewVisibleState::class to ClickedViewVisibleState().apply { visible = true },
        NormalState::class to NormalState,
        PressedState::class to PressedState,
        DisabledState::class to DisabledState,
        MemberScopeRequest::class to MemberScopeRequest()
    )
    /**
     * The flow has no replay or buffer: emit waits for every current subscriber, and an emit with
     * none is dropped.
     */
    val eventFlow = MutableSharedFlow<Any>()
    /**
     * This reads 1.0 until the scenario settings arrive, then follows controllerButtonRatio.
     */
    val scaleFlow: StateFlow<Float> = settingRepository.scenarioSettingsFlow
        .map { it.controllerButtonRatio }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 1.0F)

    /** 场景单模式 */
    var isSingleMode = false
    /**
     * This init comes after every property, so the launched observers, which receive this
     * instance, see all fields set.
     */
    init {
        LogUtils.log("gggl","$this init actionIndex = ${this.actionIndex.value} , ${actionIndex.value}")

        viewModelScope.launch {
            startOverlayCollector(this@SimpleMainMenuViewModel)
        }

        viewModelScope.launch {
            observeStateJob(this@SimpleMainMenuViewModel)
        }
        viewModelScope.launch {
            observeCloseJob(this@SimpleMainMenuViewModel)
        }
        viewModelScope.launch {
            observeFlowJob(this@SimpleMainMenuViewModel)
        }
    }


    fun togglePointsVisible() {
        val state = buttonStates[ClickedViewVisibleState::class] as ClickedViewVisibleState
        val isVisible = state.visible
        state.visible = !isVisible
        EventLogger.log(
            LogKeys.FLOAT,
            if (!isVisible) "key_log_float_points_visible" else "key_log_float_points_gone"
        )
        // playPointsToggle runs after the flag has flipped, so it sees the new visibility.
        viewModelScope.launch {
            playPointsToggle(this@SimpleMainMenuViewModel)
        }
    }

    /**
     * The framework cancels viewModelScope jobs, settingFlow's too. The separate IO scope behind
     * settingState is not cancelled here.
     */
    override fun onCleared() {
        LogUtils.log("gggl", "SimpleMainMenuModel onCleared!!!!!!!")
    }

    /** The scope that the action inserts run in. */
    val myViewModelScope get() = viewModelScope
    /** The running state, as the menu's toggle shows it. */
    val isRunning get() = isPaused
    /** The menu's scale, which widens the margin of a point taken for off-screen. */
    val sensitivity get() = scaleFlow

    /**
     * Saves the edited scenario with its actions under the name [actionId], as the menu's save
     * button asks; [onScenarioResult] hears on the main thread once it is stored.
     */
    suspend fun runScenarioActionInternal(actionId: String, onScenarioResult: (SimpleClick?) -> Unit) {
        // The rename is made in place on the held scenario, and is skipped when there is none.
        currentScenario.value?.name = actionId
        // The result of getDuration is only logged.
        val saved = simpleEditionRepository.getDuration()
        LogUtils.log("gggl", "save scenario $actionId: $saved")
        // The callback always receives null, and it is switched to Main because runScenarioAction
        // runs this on IO.
        withContext(Dispatchers.Main) { onScenarioResult(null) }
    }
}

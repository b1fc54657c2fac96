package app.autoclicker.ui

import analytics.EventLogger
import analytics.LogKeys
import app.util.AppContextHolder
import app.util.LogUtils
import com.briberix.android.autoclicker.R

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** 开始执行脚本 */
suspend fun startScenarioLambda(viewModel: SimpleMainMenuViewModel) {
    val isPaused = viewModel.isPaused
    val simpleEngine = viewModel.simpleEngine
    // When this flag is set, only toggleTimeout runs, and the play count is left unchanged.
    if (isPaused.value) {
        simpleEngine.toggleTimeout()
        EventLogger.log(LogKeys.FLOAT, "key_log_float_pause") // 记录日志
        return
    }
    val scenario = viewModel.currentScenario.value
    if (scenario != null) {
        val actions = scenario.simpleActions
        // An empty scenario shows the same toast as a missing one, and returns before a play is
        // counted.
        if (actions.size == 0) { //判断开始执行数量是否为0
            Toast.makeText(AppContextHolder.context, R.string.need_at_least, Toast.LENGTH_SHORT)
                .show()
            return
        }
        // A second call during an active session launches nothing new, but it still falls through
        // and counts a play.
        if (!simpleEngine.sessionState.value) {
            simpleEngine.sessionState.value = true // 改变变量值为true,(设置场景为运行状态)
            val num = actions.size
            LogUtils.log("gggl", "startSimpleScenario ${scenario.id} with $num actions")
            if (scenario.mode == 2) {
                val times = scenario.duration // scenario 根据时间执行，这里启动一个独立的计时 Job 来处理超时
                // Only mode 2 gets a timeout job. With a null scope, neither job is launched and
                // both tasks stay null.
                simpleEngine.timeoutTask = simpleEngine.scope?.launch {
                    simpleEngine.timeoutJob(times)
                }
            } // 启动实际的场景执行 Job
            simpleEngine.scenarioTask = simpleEngine.scope?.launch(Dispatchers.Main) {
                simpleEngine.scenarioExecution(scenario)
            } // 启动一个单独的协程用于发送浮动窗口开始/停止日志
            simpleEngine.scope?.launch(Dispatchers.IO) {
                simpleEngine.floatStartLog()
            }
        }
    } else {
        // Like the empty case, it returns before a play is counted.
        Toast.makeText(AppContextHolder.context, R.string.need_at_least, Toast.LENGTH_SHORT)
            .show()
        return
    }

    // 播放次数加一
    viewModel.settingRepository.applicationSettingsFlow.first { incrementActionLambda(it, viewModel) }
}

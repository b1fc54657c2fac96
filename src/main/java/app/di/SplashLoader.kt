/*
 * Runs the splash start-up sequence. It first suspends until the settings flow and the
 * button-visibility flow each yield a value that its predicate accepts. It then writes the stored
 * start count plus one to the view model's data store through LogUtils.update.
 */
package app.di

import app.settings.ApplicationSettingData
import app.settings.PanelButtonsVisibility
import app.settings.SetStartCount
import app.util.LogUtils
import com.briberix.android.autoclicker.SplashActivity
import kotlinx.coroutines.flow.first

internal class SplashLoader(private val activity: SplashActivity) {
    @Suppress("UNCHECKED_CAST")
    suspend fun load() {
        activity.viewModel().applicationSettingsFlow.first(
            ScenarioSaveTask()
        )
        activity.viewModel().buttonFlow.first(
            NonNullCheckContinuation(2, null) as suspend (PanelButtonsVisibility?) -> Boolean
        )
        // These reads come after both waits, so the settings flow has already produced a value
        // that its predicate accepted before the cast below.
        val activity = activity
        // Count this start on top of the stored start count
        val newCount = (
            activity.viewModel().applicationSettingsFlow
                .value as ApplicationSettingData
            ).startCount + 1
        // For example, a stored count of 4 writes 5. SetStartCount receives the new count and
        // null.
        LogUtils.update(
            activity.viewModel().dataStore,
            SetStartCount(
                newCount,
                null
            )
        )
    }
}

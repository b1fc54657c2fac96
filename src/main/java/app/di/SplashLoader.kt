package app.di

import app.home.HomeFragment
import app.settings.ApplicationSettingData
import app.settings.SetIntSecondary
import app.util.LogUtils
import com.briberix.android.autoclicker.SplashActivity

internal class SplashLoader(private val activity: SplashActivity) {
    suspend fun load() {
        HomeFragment.collectFlow(
            activity.viewModel().scenarioFlow,
            ScenarioSaveTask()
        )
        HomeFragment.collectFlow(
            activity.viewModel().buttonFlow,
            MemberScopeRequest()
        )
        val activity = activity
        // Count this start on top of the stored start count
        val newCount = (
            activity.viewModel().scenarioFlow.state
                .value() as ApplicationSettingData
            ).startCount + 1
        LogUtils.update(
            activity.viewModel().dataStore,
            SetIntSecondary(
                newCount
            )
        )
    }
}

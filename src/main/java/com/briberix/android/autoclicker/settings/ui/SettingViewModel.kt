package com.briberix.android.autoclicker.settings.ui

import androidx.lifecycle.ViewModel
import app.settings.ScenarioSettingData
import app.settings.SetDefaultDelayAndSwipe
import app.settings.SettingsFlowHolder
import app.util.LogUtils
import kotlinx.coroutines.flow.Flow

/** The general settings' view model (SwitchingProvider id 6): the default delays, read and stored. */
class SettingViewModel(val settingsHolder: SettingsFlowHolder) : ViewModel() {
    val settings: Flow<ScenarioSettingData> = settingsHolder.scenarioSettingsFlow

    /** Stores the default action delay and swipe duration, in ms. */
    suspend fun save(actionDelayMs: Int, swipeMs: Int) {
        LogUtils.update(settingsHolder.dataStore, SetDefaultDelayAndSwipe(actionDelayMs, swipeMs, null))
    }
}

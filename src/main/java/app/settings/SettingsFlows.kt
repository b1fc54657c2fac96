@file:JvmName("SettingsFlows")

package app.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The settings flows that SettingsFlowHolder shares. A failed read of the settings file gives the
 * defaults instead of ending the flow; any other error still ends it.
 */
fun orDefaultsOnReadError(data: Flow<Preferences>): Flow<Preferences> =
    data.catch { if (it is IOException) emit(emptyPreferences()) else throw it }

// How often the custom button visibility has been changed (IncrementCounter raises it).
fun buttonVisibilityOperTimes(data: Flow<Preferences>): Flow<Int> =
    data.map { it[SettingKeys.buttonVisibilityOperTimesKey] ?: 0 }

/**
 * A key that was never written reads as its default (false, 0 or 0L), so on a first start every
 * count is zero and every switch is off.
 */
fun applicationSettings(data: Flow<Preferences>): Flow<ApplicationSettingData> = data.map {
    ApplicationSettingData(
        it[SettingKeys.agreeAccessibilityPermissionKey] ?: false,
        it[SettingKeys.startCountKey] ?: 0,
        it[SettingKeys.playCountKey] ?: 0,
        it[SettingKeys.saveCountKey] ?: 0,
        it[SettingKeys.rateVersionCodeKey] ?: 0,
        it[SettingKeys.volumeDownStopScenarioKey] ?: false,
        it[SettingKeys.gameModeOpenKey] ?: false,
        it[SettingKeys.adRewardFailedKey] ?: false,
        it[SettingKeys.recordModeUsedKey] ?: false,
        it[SettingKeys.recordModeAdRewardTimeKey] ?: 0L,
    )
}

// Every button shows until it is hidden.
fun panelButtonsVisibility(data: Flow<Preferences>): Flow<PanelButtonsVisibility> = data.map {
    PanelButtonsVisibility(
        it[SettingKeys.playBtnVisibilityKey] ?: true,
        it[SettingKeys.addBtnVisibilityKey] ?: true,
        it[SettingKeys.removeBtnVisibilityKey] ?: true,
        it[SettingKeys.swipeBtnVisibilityKey] ?: true,
        it[SettingKeys.visibilityBtnVisibilityKey] ?: true,
        it[SettingKeys.stopBtnVisibilityKey] ?: true,
        it[SettingKeys.iconBtnVisibilityKey] ?: true,
        it[SettingKeys.settingBtnVisibilityKey] ?: true,
        it[SettingKeys.saveBtnVisibilityKey] ?: true,
        it[SettingKeys.simplePlayBtnVisibilityKey] ?: true,
        it[SettingKeys.simpleVisibilityBtnVisibilityKey] ?: true,
        it[SettingKeys.simpleStopBtnVisibilityKey] ?: true,
        it[SettingKeys.simpleIconBtnVisibilityKey] ?: true,
        it[SettingKeys.simpleSettingBtnVisibilityKey] ?: true,
        it[SettingKeys.simpleSaveBtnVisibilityKey] ?: true,
    )
}

// The stored controller button ratio is also the holder's scale.
fun scenarioSettings(data: Flow<Preferences>, holder: SettingsFlowHolder): Flow<ScenarioSettingData> = data.map {
    // 1.0f when no ratio is stored. That default then also becomes the holder's scale.
    val controllerButtonRatio = it[SettingKeys.controllerButtonRatioKey] ?: 1.0f
    // Set on every emission, as a side effect of collecting this flow. The holder's scale is only
    // kept current while something collects it.
    holder.scale = controllerButtonRatio
    ScenarioSettingData(
        it[SettingKeys.defaultActionDelayKey] ?: 100,
        it[SettingKeys.defaultSwipeKey] ?: DelayConstants.actionDelayMs,
        controllerButtonRatio,
        it[SettingKeys.pointViewRatioKey] ?: 1.0f,
    )
}

/** The floating menu's button scale, as the scenario settings hold it. */
val SettingsFlowHolder.scaleFlow: Flow<Float>
    get() = scenarioSettingsFlow.map { it.controllerButtonRatio }

/** Stores the count of scenario plays. */
suspend fun SettingsFlowHolder.setPlayCount(count: Int) {
    app.util.LogUtils.update(dataStore, SetPlayCount(count, null))
}

/** The app's settings, as the home screen reads them. */
val SettingsFlowHolder.settings
    get() = applicationSettingsFlow

/** The user's id that the server knows the user by: made once, then kept (userIdKey); read off the main thread. */
suspend fun Context.userId(): String = withContext(Dispatchers.IO) {
    // The edit runs its block before it returns, so id holds the stored or new value when it is
    // returned.
    var id = ""
    // The read and the write of a new id happen inside one edit. DataStore runs edits one at a
    // time, so a second call reads the id the first call stored instead of making another.
    dataStore.edit { id = it[SettingKeys.userIdKey] ?: UUID.randomUUID().toString().also { new -> it[SettingKeys.userIdKey] = new } }
    id
}

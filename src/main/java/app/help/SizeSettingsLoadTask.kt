/*
 * Suspending helper that reads overlay settings from the repository's scenarioSettingsFlow and
 * shows them on the size screen. Each stored ratio passes through toProgress before it is set on
 * its seek bar.
 */
package app.help

import android.widget.SeekBar
import app.settings.OverlaySettings
import com.briberix.android.autoclicker.help.CustomSizeActivity
import app.flow.HomeFragment

suspend fun sizeSettingsLoadTask(activity: CustomSizeActivity) {
    val repository = activity.mSettingRepository
    // Applies the first emitted settings to both seek bars
    HomeFragment.firstMatching(repository.scenarioSettingsFlow) { settings: OverlaySettings ->
        val buttonProgress = activity.toProgress(settings.controllerButtonRatio)
        val buttonSeekBar: SeekBar = activity.mViewBinding.controllerButtonSeekBar as SeekBar
        buttonSeekBar.setProgress(buttonProgress)
        val overlayProgress = activity.toProgress(settings.pointViewRatio)
        val overlaySeekBar: SeekBar = activity.mViewBinding.pointViewSeekBar as SeekBar
        overlaySeekBar.setProgress(overlayProgress)
        // The lambda returns true for every settings value, which makes the first emission the
        // match.
        true
    }
}

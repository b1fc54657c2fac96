package app.autoclicker.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/**
 * Collects the settings state flow.
 */
suspend fun CoroutineScope.observeStateJob(viewModel: SimpleMainMenuViewModel) {
    // Values are discarded; this only suspends while settingState is collected.
    viewModel!!.settingState.collect()
}

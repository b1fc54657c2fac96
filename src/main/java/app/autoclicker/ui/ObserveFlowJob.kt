package app.autoclicker.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Observes [SimpleEngine.engineFlow] and updates the toggle button state
 */
suspend fun CoroutineScope.observeFlowJob(viewModel: SimpleMainMenuViewModel) {
    // Kind 2: every engineFlow value must be a Boolean running state.
    viewModel!!.simpleEngine.engineFlow.collect(
        OverlayVisibilityJob(
            viewModel!!,
            2
        )
    )
}

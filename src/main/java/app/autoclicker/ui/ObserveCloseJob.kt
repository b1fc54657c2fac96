package app.autoclicker.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Observes [SimpleEditionRepository.actionsChannel] and updates the toggle button state
 */
suspend fun CoroutineScope.observeCloseJob(viewModel: SimpleMainMenuViewModel) {
    // Kind 1: the toggle is enabled only while the action list is non-empty.
    viewModel!!.simpleEditionRepository.actionsChannel.collect(
        OverlayVisibilityJob(
            viewModel!!,
            1
        )
    )
}

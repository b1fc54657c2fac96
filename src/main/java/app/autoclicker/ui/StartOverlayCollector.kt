/*
 * Suspends while collecting the repository's actionsChannel through a kind 0 OverlayVisibilityJob,
 * which updates the points and member-scope buttons.
 */
package app.autoclicker.ui

/**
 * Starts the overlay visibility collector.
 */
suspend fun startOverlayCollector(viewModel: SimpleMainMenuViewModel) {
    viewModel!!.simpleEditionRepository.actionsChannel.collect(
        OverlayVisibilityJob(
            viewModel!!,
            0
        )
    )
}

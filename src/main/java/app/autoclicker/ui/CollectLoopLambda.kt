package app.autoclicker.ui

/**
 * Follows the view model's running state for as long as the collecting coroutine lives.
 */
suspend fun OverlayScenario.collectLoopLambda() {
    // A StateFlow gives its current value first, so the overlay syncs at once.
    viewModel.isPaused.collect { onRunningChanged(it) }
}

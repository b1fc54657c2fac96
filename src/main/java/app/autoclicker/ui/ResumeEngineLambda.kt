package app.autoclicker.ui

/**
 * Forwards every engine event to the overlay for as long as the collecting coroutine lives.
 */
suspend fun OverlayScenario.resumeEngineLambda() {
    // SharedFlow collection never completes, so this suspends until cancelled.
    viewModel.engineState.collect { state ->
        onEngineStateChanged(state)
    }
}

package app.autoclicker.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Runs the overlay's observers while its lifecycle is at least STARTED.
 */
suspend fun OverlayScenario.collectWhenStartedLambda() {
    // Observers are cancelled when the lifecycle drops below STARTED and relaunched on each return
    // to it.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
            observeOverlayJob(this@collectWhenStartedLambda)
        }
    }
}

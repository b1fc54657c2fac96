/*
 * Runs a StartedCollectBlock for owner each time its lifecycle reaches STARTED, and cancels it
 * when the lifecycle falls below that state.
 */
package app.recorder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun observeStartedContinuation(owner: OverlayPanel) {
    val started = Lifecycle.State.STARTED
    val minCollector = StartedCollectBlock(owner, null)
    owner.repeatOnLifecycle(started, minCollector)
}

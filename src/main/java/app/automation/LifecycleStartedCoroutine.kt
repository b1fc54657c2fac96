package app.automation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Coroutine body that runs the repeat block while the view lifecycle is at least STARTED.
 */
suspend fun HomeFragment.lifecycleStarted() {
    // The block is cancelled on each STOP and restarted on START, until the view lifecycle is
    // destroyed.
    viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            LifecycleRepeatBlock(this)
    )
}

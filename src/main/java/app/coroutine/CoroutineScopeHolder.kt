/*
 * Exposes a supplied context as a closeable CoroutineScope.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class CoroutineScopeHolder(
    override val coroutineContext: CoroutineContext
) : CoroutineScope, AutoCloseable {

    override fun close() {
        // If the context has no Job, close() does nothing.
        coroutineContext[Job]?.cancel()
    }
}

/*
 * Collects the settings shared flow into a SuspendDispatcher that wraps this collector.
 */
package app.autoclicker.ui

import coroutine.SuspendDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

suspend fun FlowCollector<Any?>.collectItem(settings: SharedFlow<*>) {
    // SharedFlow.collect never completes normally, so this call suspends until its coroutine is
    // cancelled.
    settings.collect(SuspendDispatcher(this, 4))
}

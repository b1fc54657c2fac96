package app.popup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow

/** What the app tells the home tab: ask for the rewarded ad ([ModeKey]), open a point list ([PointListEvent]). */
sealed class HomeEvent

class ModeKey : HomeEvent()

class PointListEvent(val scenarioId: Long) : HomeEvent()

/** The home event bus: one flow for each event class, keyed by its simple name. */
object ConfigStore {
    private val flows = HashMap<String, MutableSharedFlow<HomeEvent>>()

    @Synchronized
    fun flowFor(key: String): MutableSharedFlow<HomeEvent> = flows.getOrPut(key) { MutableSharedFlow(extraBufferCapacity = 1) }

    fun post(event: HomeEvent) {
        // The key is the simple class name, so two event classes that share a simple name share
        // one flow.
        flowFor(event.javaClass.simpleName).tryEmit(event)
    }

    /** Posts [event] in [scope] once its flow is collected, as the home tab does once it shows. */
    fun postWhenCollected(scope: CoroutineScope, event: HomeEvent) = scope.launch {
        // This suspends until a collector appears. If scope is cancelled first, the event is never
        // posted.
        flowFor(event.javaClass.simpleName).subscriptionCount.first { it > 0 }
        post(event)
    }
}

/** The home tab's names for the event log. */
typealias EventLogger = analytics.EventLogger
typealias LogKeys = analytics.LogKeys

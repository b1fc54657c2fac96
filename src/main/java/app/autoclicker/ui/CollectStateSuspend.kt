/*
 * Collects a MutableStateFlow through a StateCollector built from this collector, the model and 5.
 */
package app.autoclicker.ui

import app.state.StateCollector
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun FlowCollector<Any?>.collectState(
    hello: MutableStateFlow<*>,
    model: ScenarioModel,
) {
    // A state flow delivers its current value first and never completes, so this call suspends
    // until cancelled.
    hello.collect(
        StateCollector(
            this,
            model,
            5
        )
    )
}

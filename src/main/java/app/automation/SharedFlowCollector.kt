package app.automation

import kotlinx.coroutines.flow.FlowCollector

private suspend fun collectSharedFlow(flow: EventSource, collector: FlowCollector<Any?>) {
    // Collection ends only when the source flow completes or the caller is cancelled.
    flow.collect(SuspendDispatcher(collector, 10))
}

package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import app.layout.ActionType

/**
 * A sub-class of TopicsClient which, when [mode] is 1, controls whether the returned topics are
 * recorded as observed.
 *
 * @param mode 1 builds the request with [TopicsRequest.shouldRecordObservation]; any other value
 *     uses the default request.
 */
class ObservingTopicsClient(manager: TopicsManager, val mode: Int) : TopicsClient(manager) {
    override fun buildRequest(topicsRequest: TopicsRequest): GetTopicsRequest {
        // Only mode 1 copies shouldRecordObservation onto the request. Every other mode falls back
        // to the base request, which leaves that flag at the builder's default.
        when (mode) {
            1 -> {
                return ActionType.toTopicsRequestBuilder(ActionType.newTopicsRequestBuilder())
                    .setShouldRecordObservation(topicsRequest.shouldRecordObservation)
                    .build()
            }
            else -> return super.buildRequest(topicsRequest)
        }
    }
}

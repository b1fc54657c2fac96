/*
 * Turns the callback-based TopicsManager into a suspend call. fetchTopics builds a request with
 * the overridable buildRequest, suspends until the manager's callback resumes it, then copies each
 * returned topic into a Topic2 inside Topics.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import app.executor.DirectExecutor
import app.layout.ActionType
import app.outcome.ContinuationReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Base client that requests topics from a [TopicsManager].
 */
abstract class TopicsClient(val manager: TopicsManager) {
    /**
     * Retrieves topics for a [TopicsRequest].
     */
    open suspend fun getTopics(topicsRequest: TopicsRequest): Topics = fetchTopics(topicsRequest)

    /**
     * Requests topics from [manager] and converts the response to [Topics].
     */
    private suspend fun fetchTopics(topicsRequest: TopicsRequest): Topics {
        val request = buildRequest(topicsRequest)
        // The manager reports back through ContinuationReceiver, which holds cont, and the
        // coroutine can be cancelled while it waits.
        val response: GetTopicsResponse = suspendCancellableCoroutine { cont ->
            manager.getTopics(
                request,
                DirectExecutor(1),
                ContinuationReceiver(cont)
            )
        }
        return response.convertToTopics()
    }

    /**
     * The default request uses only the builder's defaults, and subclasses override this to change
     * it.
     */
    open fun buildRequest(topicsRequest: TopicsRequest): GetTopicsRequest {

        val request = ActionType.toTopicsRequestBuilder(ActionType.newTopicsRequestBuilder())

        return request.build()
    }

    private fun GetTopicsResponse.convertToTopics(): Topics {
        val topics = ArrayList<Topic2>()
        // Topics keep the order the response gives them.
        for (topic in this.topics) {
            topics.add(Topic2(topic.topicId, topic.taxonomyVersion, topic.modelVersion))
        }
        return Topics(topics)
    }
}

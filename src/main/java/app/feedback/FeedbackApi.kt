/*
 * Declares a Retrofit endpoint that posts feedback as the request body and returns the raw
 * Response.
 */
package app.feedback

import com.briberix.android.autoclicker.core.base.network.HttpResponse
import com.briberix.android.autoclicker.feedback.data.FeedbackData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {

    /**
     * A leading slash makes this path relative to the host root of the base URL.
     */
    @POST("/api/feedback")
    suspend fun submitFeedback(
        @Body feedbackData: FeedbackData
    ): Response<HttpResponse<Any?>>
}

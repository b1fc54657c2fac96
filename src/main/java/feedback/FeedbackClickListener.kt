/*
 * Handles clicks on the feedback screen, and the constructor's type chooses the action: 0 goes
 * back, 1 validates and submits the typed feedback, and any other value logs an event and opens
 * the store page. A submit reads both text fields from the activity's view binding. It then builds
 * the API from the activity's Retrofit instance. The request runs in the activity's lifecycle
 * scope, so it is cancelled if the activity is destroyed while it waits. Validation and result
 * messages are shown as toasts on the activity.
 */
package feedback

import analytics.EventLogger
import analytics.LogKeys
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.feedback.FeedbackApi
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.feedback.FeedbackActivity
import com.briberix.android.autoclicker.feedback.data.FeedbackData
import helpers.AppPackage
import java.io.IOException
import kotlinx.coroutines.launch
import app.util.LogUtils

public class FeedbackClickListener(activity : FeedbackActivity, type : Int) : View.OnClickListener {

    val activity = activity
    val type = type

    override fun onClick(view : View) {

        when (type) {
            0 -> {
                this.activity.onBackPressed()
            }
            1 -> {
                val message: String = activity.mViewBinding.messageEdit.text.toString()

                val contact: String = activity.mViewBinding.contactEdit.text.toString()

                // Contact is checked before message, so when both are empty only the contact toast
                // appears and nothing is sent.
                if (contact.length == 0) {
                    Toast.makeText(activity, R.string.feedback_contact_empty, Toast.LENGTH_SHORT).show()
                } else if (message.length == 0) {
                    Toast.makeText(activity, R.string.feedback_message_empty, Toast.LENGTH_SHORT).show()
                } else {
                    // Sends the feedback and closes the screen when the server answers with 200.
                    activity.lifecycleScope.launch {
                        val feedbackApi = activity.retrofit.create(FeedbackApi::class.java)
                        val feedbackData = FeedbackData(LogKeys.instance.getUserId(), message, contact)
                        // A failed connection counts as a failed submit.
                        val response = try {
                            feedbackApi.submitFeedback(feedbackData)
                        } catch (e: IOException) {
                            null
                        }
                        // With a null response the safe call yields null, and toString turns it
                        // into the text "null", so logging still runs.
                        val str: String = response?.raw().toString()
                        LogUtils.log("gggl", str)
                        // Only exactly 200 counts as success; codes such as 201 or 204 fall to the
                        // failure toast just like a null response.
                        if (response?.raw()?.code == 200) {
                            Toast.makeText(activity, R.string.feedback_sent, Toast.LENGTH_LONG).show()
                            activity.finish()
                        } else {
                            Toast.makeText(activity, R.string.feedback_failed, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            else -> {
                // The event is logged before the store page opens, so it is recorded even if
                // leaving the app fails.
                EventLogger.logEvent(LogKeys.instance, "key_log_start_gp_from_gp")
                AppPackage.openStorePage(activity)
            }
        }
    }

}

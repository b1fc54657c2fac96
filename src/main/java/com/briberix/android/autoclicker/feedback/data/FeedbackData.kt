package com.briberix.android.autoclicker.feedback.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are "a", "b" and "c". Renaming the properties leaves the wire format unchanged.
 */
@Keep
data class FeedbackData(
    @SerializedName("a") val uuid: String,
    @SerializedName("b") val content: String,
    @SerializedName("c") val contact: String
)

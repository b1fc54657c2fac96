/*
 * A Gson-serialized log entry that pairs a key with free-form extra text under a uuid; @Keep keeps
 * the field names through shrinking.
 */
package com.briberix.android.autoclicker.core.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CustomLog(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("key") val key: String,
    @SerializedName("extra") val extra: String
)

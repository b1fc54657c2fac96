/*
 * A Gson-serialized record of one opening: its open time, how long it was used, and a uuid; @Keep
 * keeps the names through shrinking.
 */
package com.briberix.android.autoclicker.core.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ActivityInfo(
    @SerializedName("openTime") val openTime: String,
    @SerializedName("usageDuration") val usageDuration: Long,
    @SerializedName("uuid") val uuid: String
)

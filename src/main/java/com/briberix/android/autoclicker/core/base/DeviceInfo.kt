/*
 * A Gson-serialized device record with id, country, language, config count, last open time, uuid
 * and version code, each stored under its property name.
 */
package com.briberix.android.autoclicker.core.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceInfo(
    @SerializedName("androidId") val androidId: String,
    @SerializedName("country") val country: String,
    @SerializedName("language") val language: String,
    @SerializedName("configCount") val configCount: Int,
    @SerializedName("lastOpenTime") var lastOpenTime: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("versionCode") val versionCode: Int
)

package com.briberix.android.autoclicker.core.base.user.internal.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * By default no sync is requested and vipExpiration is zero.
 */
@Keep
data class UserInfoRequest(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("need_sync") val needSync: Boolean = false,
    @SerializedName("vipExpiration") val vipExpiration: Long = 0,
)

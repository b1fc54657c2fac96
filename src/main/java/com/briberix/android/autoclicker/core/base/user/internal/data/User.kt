package com.briberix.android.autoclicker.core.base.user.internal.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class User(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("isVip") var isVip: Boolean,
    @SerializedName("vipExpiration") var vipExpiration: Long,
)

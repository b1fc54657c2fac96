package com.briberix.android.autoclicker.data.beans

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

/**
 * Enable defaults to true and is a var, so it can be toggled in place.
 */
@Keep
data class AppInfo(
    val packageName: String,
    val appName: CharSequence,
    val appIcon: Drawable,
    var enable: Boolean = true
)

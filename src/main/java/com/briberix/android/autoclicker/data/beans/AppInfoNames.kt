package com.briberix.android.autoclicker.data.beans

/** The home tab's name for the app's package. */
val AppInfo.appPackage: String
    get() = packageName

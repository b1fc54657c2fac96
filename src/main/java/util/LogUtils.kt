package util

/** The reward listeners' name for the app's log helpers. */
typealias LogUtils = app.util.LogUtils

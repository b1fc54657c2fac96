package logging

/** The user calls' name for the app's log helpers. */
typealias LogUtils = app.util.LogUtils

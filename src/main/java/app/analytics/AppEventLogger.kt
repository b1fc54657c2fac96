package app.analytics

import analytics.EventLogger
import analytics.LogKeys

/** The floating menus' events: [EventLogger] under the floating menus' group. */
object AppEventLogger {
    fun logEvent(name: String) = EventLogger.logEvent(LogKeys.FLOAT, name)
}

/** The group the recorder logs its events under: the app's own. */
val LogKeys.Companion.DEFAULT get() = LogKeys.instance

package analytics

import app.settings.userId
import app.util.AppContextHolder
import app.util.LogUtils

/**
 * The app's event log: each event is written to the log under its group.
 */
object EventLogger {
    @JvmStatic
    fun logEvent(group: LogKeys, name: String) {
        LogUtils.log("event", "$group: $name")
    }

    @JvmStatic
    fun log(group: LogKeys, name: String) = logEvent(group, name)

    /** An event of the app's own group. */
    @JvmStatic
    fun logEvent(name: String) = logEvent(LogKeys.instance, name)
}

/**
 * The groups events are logged under: the app's own, its ads', its custom screens', its floating menus',
 * the point list's.
 */
enum class LogKeys {
    instance, ads, CUSTOM_UI, FLOAT, logger, DEFAULT, pointList;

    /** An event of this group. */
    fun logEvent(name: String) = EventLogger.logEvent(this, name)

    /** An event of this group with its message and parameters. */
    fun logEventWithMessage(name: String, message: String, parameters: Map<String, String>) =
        EventLogger.logEvent(this, "$name $message $parameters")

    /** The user's id, kept in the app's settings; the server and the feedback get it. */
    suspend fun getUserId(): String = AppContextHolder.appContext.userId()

    companion object {
        /** The floating menus' one-name events. */
        val eventLogger = GroupLogger(FLOAT)

        /** An event of the app's own group, with its value (a package or a scenario name). */
        fun logEvent(name: String, value: String? = null) =
            EventLogger.logEvent(instance, if (value == null) name else "$name $value")
    }
}

/** Logs events under one [group]. */
class GroupLogger(private val group: LogKeys) {
    fun log(name: String) = EventLogger.logEvent(group, name)
}

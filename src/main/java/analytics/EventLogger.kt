package analytics

import app.util.LogUtils
import java.util.UUID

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
}

/**
 * The groups events are logged under: the app's own, its ads', its custom screens', its floating menus',
 * the point list's.
 */
enum class LogKeys {
    instance, ads, CUSTOM_UI, FLOAT, logger, pointList;

    /** This run's user id, sent with feedback. */
    fun getUserId(): String = userId

    companion object {
        private val userId = UUID.randomUUID().toString()

        /** The floating menus' one-name events. */
        val eventLogger = GroupLogger(FLOAT)
    }
}

/** Logs events under one [group]. */
class GroupLogger(private val group: LogKeys) {
    fun log(name: String) = EventLogger.logEvent(group, name)
}

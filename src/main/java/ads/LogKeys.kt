package ads

/** The home tab's name for the event log's groups. */
typealias LogKeys = analytics.LogKeys

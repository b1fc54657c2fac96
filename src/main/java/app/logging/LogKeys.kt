package app.logging

/** The dialogs' name for the event log's groups. */
typealias LogKeys = analytics.LogKeys

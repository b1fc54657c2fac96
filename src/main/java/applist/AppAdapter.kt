package applist

/** The home tab's name for the installed apps grid's adapter. */
typealias AppAdapter = adapter.AppListAdapter

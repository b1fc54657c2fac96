package app.diff

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The home tab's name for the settings' store. */
typealias ScenarioDataStore = DataStore<Preferences>

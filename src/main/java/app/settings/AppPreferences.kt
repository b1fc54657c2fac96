/*
 * Exposes a Preferences DataStore stored under "app_preference" on any Context, through one shared
 * delegate per process.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty

internal val preferencesDataStore : ReadOnlyProperty<Context, DataStore<Preferences>> = androidx.datastore.preferences.preferencesDataStore("app_preference")

internal val Context.dataStore by preferencesDataStore

package app.settings

import android.content.Context
import datastore.PreferenceStoreDelegate
import util.AppUtils

/**
 * A top-level val, so every Context.dataStore access goes through this one delegate.
 */
internal val preferencesDataStore : PreferenceStoreDelegate = AppUtils.createPreferenceStore("app_preference", null, 14)

internal val Context.dataStore by preferencesDataStore

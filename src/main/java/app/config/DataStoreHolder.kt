/*
 * Fetches name/value configuration entries from the server and caches them by name; configCache
 * stays empty until loadConfigurations completes.
 */
package app.config

import com.google.gson.internal.LinkedTreeMap
import retrofit2.Retrofit
import app.util.LogUtils

class DataStoreHolder(
    private val retrofit: Retrofit
) {

    /**
     * Loads never clear this map, and a repeated name overwrites the earlier entry.
     */
    val configCache = HashMap<String, ServerConfigurationBean>()

    suspend fun loadConfigurations() {
        val api = retrofit.create(ServerConfigApi::class.java)

        val res = LogUtils.toResult(api.fetchConfigurations())

        LogUtils.log("gggl", "serverConfig = $res")

        // The payload is expected to be a list of name/value maps
        val list = res.getOrNull() as? ArrayList<LinkedTreeMap<String, Any?>>

        // A failed or non-list result leaves list null, so nothing is cached.
        list?.forEach { map ->
            val name = map["config_name"] as String?
            val value = map["config_value"] as String?

            if (name != null && value != null) {
                configCache[name] = ServerConfigurationBean(name, value)
            }
        }
    }
}

/*
 * Declares the suspend GET call that DataStoreHolder uses to fetch configuration entries.
 */
package app.config

import retrofit2.Response
import retrofit2.http.GET
import com.briberix.android.autoclicker.core.base.network.HttpResponse

interface ServerConfigApi {
    @GET("/api/configurations")
    suspend fun fetchConfigurations(): Response<HttpResponse<Any>>
}

package app.config

import app.network.ApiResult
import app.network.http.GET
import com.briberix.android.autoclicker.core.base.network.HttpResponse

interface ServerConfigApi {
    /**
     * The body is left untyped; callers cast the payload themselves.
     */
    @GET("/api/configurations")
    suspend fun fetchConfigurations(): ApiResult<HttpResponse<Any>>
}

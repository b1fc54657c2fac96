package app.config

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's server. Its address is the system property "autoclicker.server" when set, else this
 * machine (see stubs/server/AppServer.kt).
 */
object Server {
    val baseUrl: String
        get() = System.getProperty("autoclicker.server", "http://localhost:8080/")

    fun retrofit(): Retrofit =
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
}

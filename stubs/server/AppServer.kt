/*
 * Stand-in for the app's server, which can't be had: serves the app's API on this machine from the
 * values it keeps. GET /api/configurations answers {"code":0,"message":"success","data":[...]} with
 * one {"config_name", "config_value"} pair per kept configuration value. POST /api/feedback keeps the
 * JSON body it receives in [feedback] and answers with [feedbackStatus] (200 unless a test sets another).
 * POST /api/get_user_info answers the user of the body's "uuid" from [users] (a new one is not VIP);
 * POST /api/vip_ad_reward makes that user VIP until vip_reward_days (of the configuration values,
 * 3 if none) days from now. There is no VIP user until that call makes one.
 *
 * Start it with `mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.AppServer
 * -Dexec.arguments=8080,vip_enable=1`: the port (8080 if none) and any name=value pairs to serve.
 */
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Port 0 takes any free port. */
class AppServer(port: Int) {
    /** The configuration values served at /api/configurations, by name. */
    val configurations: MutableMap<String, String> = java.util.Collections.synchronizedMap(LinkedHashMap())

    /** The bodies POSTed to /api/feedback, in order. */
    val feedback: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    @Volatile
    var feedbackStatus = 200

    /** The users by the id that the app sends: whether VIP, and until when (ms since the epoch). */
    val users: MutableMap<String, Map<String, Any>> = java.util.Collections.synchronizedMap(LinkedHashMap())

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/api/configurations") { exchange ->
            val data = synchronized(configurations) {
                configurations.map { (name, value) -> mapOf("config_name" to name, "config_value" to value) }
            }
            answer(exchange, mapOf("code" to 0, "message" to "success", "data" to data))
        }
        createContext("/api/get_user_info") { exchange ->
            answer(exchange, mapOf("code" to 0, "message" to "success", "data" to user(exchange)))
        }
        createContext("/api/vip_ad_reward") { exchange ->
            val uuid = user(exchange)["uuid"] as String
            val days = configurations["vip_reward_days"]?.toIntOrNull() ?: 3
            users[uuid] = mapOf("uuid" to uuid, "isVip" to true, "vipExpiration" to System.currentTimeMillis() + days * 86_400_000L)
            answer(exchange, mapOf("code" to 0, "message" to "success", "data" to users[uuid]))
        }
        createContext("/api/feedback") { exchange ->
            feedback.add(exchange.requestBody.readBytes().decodeToString())
            answer(exchange, mapOf("code" to 0, "message" to "success", "data" to null), feedbackStatus)
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The base URL the app's "autoclicker.server" setting takes. */
    fun url() = "http://localhost:${server.address.port}/"

    /** The user of the request body's uuid, kept from now on. */
    private fun user(exchange: HttpExchange): Map<String, Any> {
        val uuid = Gson().fromJson(exchange.requestBody.readBytes().decodeToString(), Map::class.java)["uuid"] as String
        return users.getOrPut(uuid) { mapOf("uuid" to uuid, "isVip" to false, "vipExpiration" to 0L) }
    }

    private fun answer(exchange: HttpExchange, body: Any, status: Int = 200) {
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AppServer(args.firstOrNull()?.toInt() ?: 8080)
            args.drop(1).map { it.split("=", limit = 2) }.forEach { (name, value) -> server.configurations[name] = value }
            server.start()
            println("App server stand-in at ${server.url()} serving ${server.configurations}")
        }
    }
}

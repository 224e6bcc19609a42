/*
 * Stand-in for the app's backend (its servers can't be had here): a plain HTTP server on this
 * machine that answers the calls the built code makes, from the request and a small in-memory
 * state ([StandInState]). start() points the app at it (system property zalvara.backend.url).
 * Each area's routes live in a file of their own here; batch calls run their items through the
 * same routes.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.calbelia.services.CACommonService
import com.zalvara.android.data.network.BackendSettings
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class BackendStandIn private constructor(private val server: HttpServer) {

    /** A call as it reached the stand-in. */
    data class Call(val method: String, val path: String, val query: Map<String, String>, val body: JsonElement?, val headers: Map<String, String>,
                    /** The body's bytes as sent (a multipart upload's files). */
                    val raw: ByteArray? = null)

    /** An answer: HTTP status and JSON body. */
    data class Answer(val status: Int, val body: Any?)

    private class Route(val method: String, val path: Regex, val handle: (Call, MatchResult) -> Answer)

    val state = StandInState()
    /** The chat server (ChatServer), on its own port. */
    val chat = ChatServer(state)
    val calls = CopyOnWriteArrayList<Call>()
    private val routes = mutableListOf<Route>()
    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    fun route(method: String, path: String, handle: (Call, MatchResult) -> Answer) {
        routes += Route(method, Regex(path), handle)
    }

    /** The calls made to paths matching [path], oldest first. */
    fun callsTo(path: String): List<Call> = calls.filter { Regex(path).matches(it.path) }

    /** Answers one call (also the items of a batch). */
    fun answer(call: Call): Answer {
        for (route in routes) {
            if (route.method != call.method) continue
            val match = route.path.matchEntire(call.path) ?: continue
            return route.handle(call, match)
        }
        return Answer(404, error("not_found", "No route for ${call.method} ${call.path}"))
    }

    fun stop() {
        server.stop(0)
        if (System.getProperty(BackendSettings.PROPERTY) == url) System.clearProperty(BackendSettings.PROPERTY)
        chat.stop()
        if (System.getProperty(CACommonService.ADDRESS_PROPERTY) == chat.address) System.clearProperty(CACommonService.ADDRESS_PROPERTY)
    }

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val raw = exchange.requestBody.readBytes()
            val text = raw.toString(Charsets.UTF_8)
            val call = Call(
                exchange.requestMethod,
                exchange.requestURI.path,
                queryOf(exchange.requestURI),
                if (text.isBlank()) null else runCatching { JsonParser.parseString(text) }.getOrNull() ?: runCatching { formOf(text) }.getOrNull(),
                exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") },
                raw
            )
            calls += call
            answer(call)
        } catch (e: Exception) {
            Answer(500, error("server_error", e.toString()))
        }
        val image = answer.body as? PhotoImage
        val bytes = image?.bytes ?: gson.toJson(answer.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (image != null) "image/png" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        val gson = Gson()

        /** Starts on a free port of this machine and points the app's API calls at it. */
        fun start(): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val standIn = BackendStandIn(server)
            server.createContext("/") { standIn.handle(it) }
            server.executor = Executors.newFixedThreadPool(4)
            standIn.registerRoutes()
            server.start()
            System.setProperty(BackendSettings.PROPERTY, standIn.url)
            System.setProperty(CACommonService.ADDRESS_PROPERTY, standIn.chat.address)
            return standIn
        }

        fun ok(data: Any?) = Answer(200, mapOf("data" to data))

        fun error(shortcode: String, message: String) =
            mapOf("error" to mapOf("message_shortcode" to shortcode, "message" to message))

        /** A form-encoded body (a=1&b=2) as a JSON object of its fields, or null for other text. */
        private fun formOf(text: String): JsonObject? = text.takeIf { '=' in it && '{' !in it }?.let {
            JsonObject().apply { queryOf(URI("/?$it")).forEach { (k, v) -> addProperty(k, v) } }
        }

        private fun queryOf(uri: URI): Map<String, String> =
            uri.rawQuery?.split("&")?.filter { it.isNotEmpty() }?.associate {
                val (k, v) = (it.split("=", limit = 2) + "").take(2)
                java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
            } ?: emptyMap()
    }
}

/** Registers every area's routes. */
private fun BackendStandIn.registerRoutes() {
    coreRoutes()
    profileRoutes()
    advancedSearchRoutes() // before profileListRoutes: its search_by_criteria list is filtered by the request
    profileListRoutes()
    contactRoutes()
    relationshipRoutes()
    drRoutes()
    profileDetailRoutes()
    listRoutes()
    registrationRoutes() // before accountRoutes: its api/users/guest/validate is a visitor's, not a member's
    accountRoutes()
    reviewRoutes()
    loginRoutes()
    forgotPasswordRoutes()
    inboxRoutes()
    requestRoutes()
    planRoutes()

    stackRoutes()
    photoRoutes()
    emiRoutes()

    chatWindowRoutes()

    paymentRoutes()
    trackingRoutes()
    searchRoutes()
    preferenceRoutes()
    callRoutes()
    bulkInterestRoutes()
    liveRoutes()
    meetsRoutes()
}

/** A JSON object member as a string, or null. */
fun JsonElement?.str(key: String): String? =
    (this as? JsonObject)?.get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

// Stand-in for the marketplace's servers (api, gateway, web, broadcast, image CDN and the sign-in service), which
// can't be had here: one small local HTTP server (the JDK's) on a free localhost port. Its answers are computed
// from what it holds: the seed in seed.json beside this file, plus everything the app sends it. Each area's
// endpoints are a Route in a file of its own here; README names them.
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

val json = ObjectMapper()

/** One request: [host] is the app host it was sent to (apps, gw, web, img, signin), [path] the rest. */
class Call(
    val method: String,
    val host: String,
    val path: String,
    private val rawQuery: String?,
    val headers: Map<String, String>,
    val body: ByteArray,
) {
    val query: Map<String, String> = decode(rawQuery)

    val json: JsonNode by lazy { if (body.isEmpty()) backend.json.createObjectNode() else backend.json.readTree(body) }

    val form: Map<String, String> by lazy { decode(String(body)) }

    /** Each value of the query parameter [name], which a call may send more than once ([query] holds its last). */
    fun queryAll(name: String) = pairs(rawQuery).filter { it.first == name }.map { it.second }

    /** The held user whose token the call carries, or null. */
    val user: ObjectNode?
        get() = headers["authorization"]?.substringAfterLast(' ')?.let { Backend.state.userByToken(it) }

    /** The path's parameters when the call is [method] to [host] at [pattern] (`{name}` takes one segment). */
    fun match(method: String, host: String, pattern: String): Map<String, String>? {
        if (method != this.method || host != this.host) return null
        val want = pattern.trim('/').split('/')
        val have = path.trim('/').split('/')
        if (want.size != have.size) return null
        val params = mutableMapOf<String, String>()
        for ((w, h) in want.zip(have)) {
            if (w.startsWith("{")) params[w.trim('{', '}')] = h else if (w != h) return null
        }
        return params
    }
}

class Reply(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json", val location: String? = null, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(node: Any, status: Int = 200) = Reply(status, json.writeValueAsBytes(node))
        fun html(page: String, status: Int = 200) = Reply(status, page.toByteArray(), "text/html; charset=utf-8")
        fun redirect(to: String) = Reply(302, location = to)
        fun empty(status: Int = 204) = Reply(status)
    }
}

/** One area's endpoints: the reply to a call that is its own, else null. */
fun interface Route {
    fun answer(call: Call, state: State): Reply?
}

/** What the stand-in holds: the seed, then every change the app's calls make. */
class State(val root: ObjectNode) {
    private var ids = 1000L

    @Synchronized
    fun nextId(): Long = ++ids

    /** The held list [name], made empty when there is none. */
    fun list(name: String): ArrayNode = (root.get(name) as? ArrayNode) ?: root.putArray(name)

    fun find(name: String, key: String, value: String): ObjectNode? =
        list(name).firstOrNull { it.path(key).asText() == value } as ObjectNode?

    fun userByToken(token: String): ObjectNode? =
        find("sessions", "token", token)?.let { find("users", "id", it.path("userId").asText()) }
}

object Backend {
    private val routes = listOf(
        SignInRoutes,
        StartRoutes,
        ProfileRoutes,
        AdInputRoutes,
        DiscoveryRoutes,
        JobsRoutes,
        MessagingRoutes,
        NotificationRoutes,
        SearchRoutes,
        ItemPageRoutes,
        MyPageRoutes,
        FavoritesRoutes,
        TrackingRoutes,
        MyAdsRoutes,
        TransactionRoutes,
        TrustRoutes,
        ShellRoutes,
    )
    private val hosts = setOf("apps", "gw", "img", "signin", "pulse")
    private var server: HttpServer? = null
    lateinit var state: State
        private set

    /** Starts the stand-in once, on a free localhost port, and sets the app's setting to it; returns its address. */
    @Synchronized
    fun start(seed: File = File(System.getProperty("nmp.seed", "stubs/backend/seed.json"))): String {
        server?.let { return System.getProperty("nmp.backend") }
        state = State(json.readTree(seed) as ObjectNode)
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> exchange.use { serve(it) } }
        http.executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        http.start()
        server = http
        val address = "http://127.0.0.1:${http.address.port}/"
        System.setProperty("nmp.backend", address)
        return address
    }

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val full = uri.rawPath.trimStart('/')
        // A Retrofit path that starts with "/" leaves its base URL's path: those calls are the gateway's. The web host
        // has its paths at the root too: a path outside the other hosts' that no gateway route answers is the web's.
        val host = full.substringBefore('/').takeIf { it in hosts }
        val body = exchange.requestBody.readBytes()
        // A HEAD request that no route answers as such is answered as its GET, without the body.
        val head = exchange.requestMethod == "HEAD"
        val calls = (host?.let { listOf(it) } ?: listOf("gw", "web")).flatMap { name -> (if (head) listOf("HEAD", "GET") else listOf(exchange.requestMethod)).map { method ->
            Call(method, name, if (host != null && full.startsWith("$host/")) full.substringAfter('/') else full,
                uri.rawQuery, exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }, body)
        } }
        val call = calls.first()
        val reply = try {
            synchronized(state) { calls.firstNotNullOfOrNull { each -> routes.firstNotNullOfOrNull { it.answer(each, state) } } }
                ?: Reply.json(mapOf("error" to "no such endpoint: ${call.method} ${uri.rawPath}"), 404)
                    .also { System.err.println("backend: no endpoint for ${call.method} ${uri}") }
        } catch (e: Exception) {
            Reply.json(mapOf("error" to e.toString()), 500)
        }
        if (System.getProperty("nmp.backend.log") != null) {
            System.err.println("backend: ${call.method} $uri ${call.headers["authorization"].orEmpty()} -> ${reply.status} ${String(reply.body).take(300)}")
        }
        reply.location?.let { exchange.responseHeaders.add("Location", it) }
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        // The web host's pages support the app's hybrid view, and say so in the header the app asks a page for.
        if (calls.last().host == "web" && reply.type.startsWith("text/html")) exchange.responseHeaders.add("x-podium-hybrid-support", "true")
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty() || head) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty() && !head) exchange.responseBody.write(reply.body)
    }
}

fun decode(query: String?): Map<String, String> = pairs(query).toMap()

/** Each name and value of [query], decoded, in their order. */
fun pairs(query: String?): List<Pair<String, String>> =
    query.orEmpty().split('&').filter { it.isNotEmpty() }.map {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

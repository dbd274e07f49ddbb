// Stand-in for the app's backend API, written for this project from the app's calls (not the real
// server). This file: the HTTP server (JDK com.sun.net.httpserver), the routing table, the 100ms
// token endpoint, the placeholder media, and the entry points (main, StubServer.start).
package com.draletix.zeel.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The stand-in backend. In tests: `val server = StubServer.start()`, point the app's API host and
 * its 100ms token host at `server.baseUrl`, call [reset] between tests and [stop] at the end.
 */
class StubServer private constructor(
    private val http: HttpServer,
    private val pool: ExecutorService,
    private val store: Store,
    private val log: Boolean,
) {
    /** The port actually bound (useful with start(0)). */
    val port: Int get() = http.address.port

    /** "http://HOST:PORT", without a trailing slash; API calls go to "$baseUrl/zeel/v1/NAME". */
    val baseUrl: String get() = "http://${http.address.hostString}:$port"

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    /** Drops every change and reloads the seed (the Razorpay key secret stays the same). */
    fun reset() = synchronized(store) { store.reset() }

    /**
     * The payment provider's side: the signature Razorpay would hand the app after a successful
     * payment, hex(HMAC-SHA256("$razorpayOrderId|$razorpayPaymentId", server key secret)).
     * updateProductOrder accepts exactly this value.
     */
    fun signPayment(razorpayOrderId: String, razorpayPaymentId: String): String = store.signPayment(razorpayOrderId, razorpayPaymentId)

    private class Route(val method: String, val public: Boolean, val run: (Store, Ctx) -> Reply)

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            when {
                path.startsWith(API) -> api(ex, path.removePrefix(API).trimEnd('/'))
                HMS_PATH.matches(path) -> hmsToken(ex)
                path.startsWith("/media/") && ex.requestMethod == "GET" -> {
                    val (type, bytes) = Media.bytes(path.removePrefix("/media/")) ?: return send(ex, 404, base(404, "No such media"))
                    ex.responseHeaders.set("Content-Type", type)
                    ex.sendResponseHeaders(200, bytes.size.toLong())
                    ex.responseBody.write(bytes)
                }
                else -> send(ex, 404, base(404, "Not found: $path"))
            }
        } catch (e: Exception) {
            if (log) e.printStackTrace()
            runCatching { send(ex, 500, base(500, "Stub server error: ${e.message}")) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, name: String) {
        val route = ROUTES[name] ?: return send(ex, 404, base(404, "Unknown endpoint $name"))
        if (ex.requestMethod != route.method) return send(ex, 405, base(405, "$name takes ${route.method}"))
        val caller = decodeIdToken(ex.requestHeaders.getFirst("Authorization"))
        if (caller == null && !route.public)
            return send(ex, 401, base(401, "Missing or invalid 'Authorization: Bearer <Firebase ID token>'"))
        val host = ex.requestHeaders.getFirst("Host") ?: "${http.address.hostString}:$port"
        val ctx = Ctx(caller, query(ex.requestURI.rawQuery), body(ex), "http://$host")
        val reply = synchronized(store) { route.run(store, ctx) }
        if (log) println("${ex.requestMethod} $name ${caller?.uid ?: "-"} -> ${reply.code} ${reply.message}")
        send(ex, 200, obj("code" to reply.code, "message" to reply.message, "data" to reply.data))
    }

    /** POST /hmsapi/{subdomain}/api/token {"room_id","user_id","role"} -> {"token"}; the 100ms stand-in checks the HMAC. */
    private fun hmsToken(ex: HttpExchange) {
        if (ex.requestMethod != "POST") return send(ex, 405, obj("msg" to "POST only", "success" to false))
        val b = body(ex) as? JsonObject ?: JsonObject(emptyMap())
        val room = b.str("room_id")?.takeIf { it.isNotBlank() }
            ?: return send(ex, 400, obj("msg" to "room_id is required", "status" to 400, "success" to false))
        val claims = obj("room_id" to room, "user_id" to b.str("user_id").orEmpty(), "role" to b.str("role").orEmpty())
        val payload = b64url(claims.toString().toByteArray())
        if (log) println("POST hmsapi token room=$room user=${b.str("user_id")} role=${b.str("role")}")
        // The token is just the base64url claims JSON and a hex HMAC-SHA256 of that text under
        // HMS_TOKEN_SECRET, joined by one dot. The 100ms service instead returns a JWT with a
        // header segment, claims and its own signature. App code that splits or decodes the token
        // as a JWT will therefore not read this one.
        send(ex, 200, obj("token" to "$payload.${hmacHex(payload, HMS_TOKEN_SECRET)}"))
    }

    private fun body(ex: HttpExchange): JsonElement? {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8).trim()
        if (text.isEmpty()) return null
        return runCatching { json.parseToJsonElement(text) }.getOrElse { JsonPrimitive(text) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('=')
        val v = it.substringAfter('=', "")
        decode(k) to decode(v)
    }

    private fun decode(s: String) = runCatching { URLDecoder.decode(s, Charsets.UTF_8) }.getOrDefault(s)

    private fun base(code: Int, message: String) = obj("code" to code, "message" to message, "data" to null)

    private fun send(ex: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        /** The 100ms stand-in's shared constant: token = b64url(payload) + "." + hex(HMAC-SHA256(b64url(payload), this)). */
        const val HMS_TOKEN_SECRET = "zeel-stub-hms-secret"

        private const val API = "/zeel/v1/"
        private val HMS_PATH = Regex("/hmsapi/[^/]+/api/token/?")

        /** Answered with or without a token; every other endpoint needs one. */
        private val PUBLIC = setOf("getShopProducts", "getProducts", "getProductsByCategory", "getProductsByKeyword", "getProductsById")

        /** Endpoint name -> HTTP method, public (no token needed), handler. */
        private val ROUTES: Map<String, Route> = listOf(
            Triple("authLogin", "GET", Store::authLogin), Triple("authRegister", "POST", Store::register),
            Triple("createProfile", "POST", Store::register), Triple("personalize", "POST", Store::personalize),
            Triple("getProfile", "GET", Store::getProfile), Triple("deleteProfile", "DELETE", Store::deleteProfile),
            Triple("createUser", "POST", Store::createUser), Triple("getUser", "GET", Store::getUser),
            Triple("updateUser", "POST", Store::updateUser), Triple("deleteUser", "DELETE", Store::deleteUser),
            Triple("getConfig", "GET", Store::getConfig), Triple("getUserDashboard", "GET", Store::getUserDashboard),
            Triple("getShopProducts", "GET", Store::getShopProducts), Triple("getProducts", "GET", Store::getProducts),
            Triple("getProductsByCategory", "GET", Store::getProductsByCategory),
            Triple("getProductsByKeyword", "GET", Store::getProductsByKeyword),
            Triple("getProductsById", "GET", Store::getProductsById),
            Triple("getSimilarProductByCategory", "GET", Store::getSimilarProductByCategory),
            Triple("addToWishList", "PUT", Store::addToWishList), Triple("getMyWishList", "GET", Store::getMyWishList),
            Triple("removeFromWishList", "DELETE", Store::removeFromWishList),
            Triple("addToCart", "POST", Store::addToCart), Triple("getCartDetails", "GET", Store::getCartDetails),
            Triple("removeFromCart", "DELETE", Store::removeFromCart),
            Triple("addMyAddress", "POST", Store::addMyAddress), Triple("editMyAddress", "PUT", Store::editMyAddress),
            Triple("getMyAddresses", "GET", Store::getMyAddresses), Triple("deleteMyAddress", "DELETE", Store::deleteMyAddress),
            Triple("buyProduct", "POST", Store::buyProduct), Triple("updateProductOrder", "POST", Store::updateProductOrder),
            Triple("getMyProductOrders", "GET", Store::getMyProductOrders), Triple("getMyOrders", "GET", Store::getMyOrders),
            Triple("addToMyOrders", "POST", Store::addToMyOrders),
            Triple("userCoinBalance", "GET", Store::userCoinBalance), Triple("getHistory", "GET", Store::getHistory),
            Triple("getHistoryByType", "GET", Store::getHistoryByType), Triple("getListOfCoupon", "GET", Store::getListOfCoupon),
            Triple("generatePromoCode", "GET", Store::generatePromoCode), Triple("saveVideo", "POST", Store::saveVideo),
            Triple("getVideoByUserId", "GET", Store::getVideoByUserId), Triple("getAllVideos", "GET", Store::getAllVideos),
            Triple("getReviewsByProductId", "GET", Store::getReviewsByProductId),
            Triple("getVideoByCategory", "GET", Store::getVideoByCategory),
            Triple("deleteVideo", "DELETE", Store::deleteVideo), Triple("setViewCount", "POST", Store::setViewCount),
            Triple("toggleLike", "POST", Store::toggleLike), Triple("getStartReviews", "GET", Store::getStartReviews),
            Triple("getFollowerList", "GET", Store::getFollowerList), Triple("getFollowingList", "GET", Store::getFollowingList),
            Triple("isUserFollow", "POST", Store::isUserFollow), Triple("deleteFromFollowers", "DELETE", Store::deleteFromFollowers),
            Triple("createLiveSale", "POST", Store::createLiveSale), Triple("getMyLiveSales", "GET", Store::getMyLiveSales),
            Triple("deleteLiveSale", "DELETE", Store::deleteLiveSale),
        ).associate { (name, method, fn) ->
            name to Route(method, name in PUBLIC) { s, c -> fn(s, c) }
        }

        /**
         * Starts the server on [host]:[port] (0 = any free port). The Razorpay key secret comes from
         * -Dzeel.stub.razorpaySecret or $ZEEL_STUB_RAZORPAY_SECRET, else it is random.
         */
        fun start(port: Int = 0, host: String = "127.0.0.1"): StubServer = start(port, host, false)

        private fun start(port: Int, host: String, log: Boolean): StubServer {
            val secret = System.getProperty("zeel.stub.razorpaySecret") ?: System.getenv("ZEEL_STUB_RAZORPAY_SECRET")
                ?: ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
            val seed = StubServer::class.java.getResourceAsStream("seed.json")!!.use { it.readBytes().toString(Charsets.UTF_8) }
            val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "zeel-stub").apply { isDaemon = true } }
            val http = HttpServer.create(InetSocketAddress(host, port), 0)
            http.executor = pool
            val server = StubServer(http, pool, Store(seed, secret), log)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }

        /** `mvn -q -f stubs/server/pom.xml compile exec:java -Dexec.args="8080 [host]"` */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.getOrNull(0)?.toIntOrNull() ?: 8080, args.getOrNull(1) ?: "127.0.0.1", true)
            println("Zeel stub backend on ${server.baseUrl}$API (100ms tokens at ${server.baseUrl}/hmsapi/<subdomain>/api/token)")
            println("Razorpay key id ${Store.RAZORPAY_KEY_ID}, key secret ${server.store.secret}:" +
                " signature = hex(HMAC-SHA256(order_id|payment_id, secret))")
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            CountDownLatch(1).await()
        }
    }
}

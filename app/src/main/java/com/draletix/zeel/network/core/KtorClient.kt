/*
 * Builds the Ktor HttpClients on the CIO engine, with kotlinx JSON set up once and shared. For API
 * calls, a default-request block points each request at the server parsed from host. It prefixes
 * the path with ApiPaths().BASE_URL and adds a Bearer token when ZeelApp holds one. Calls to
 * hmsHost use withBase = false and keep their full URL.
 */
package com.draletix.zeel.network.core

import com.draletix.zeel.ZeelApp
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.Url
import io.ktor.http.contentType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

/**
 * Makes the HttpClient that one ApiRepository call uses and closes. Every request carries the
 * signed-in user's token; one marked with the header isPublic also works without a user.
 */
object KtorClient {

    /** The API server, "scheme://host[:port]"; a relative path goes to host + BASE_URL + "/" + path. */
    var host = "http://localhost:8080"

    /** The 100ms token service that getTokenFromRoomID calls. */
    var hmsHost = "https://prod-in.100ms.live"

    /**
     * Unknown reply fields are ignored and null properties are left out of bodies. For example,
     * CartItem(productId = 5, quantity = 2) is sent as {"productId":5,"quantity":2}, with no id
     * key.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }

    /** A new client per call; withBase = false sends the URL as given, without base or token. */
    fun getInstance(withBase: Boolean = true): HttpClient = HttpClient(CIO) {
        install(JsonFeature) { serializer = KotlinxSerializer(json) }
        defaultRequest {
            // This is set outside the withBase check, so requests with and without the base are
            // all sent as JSON.
            contentType(ContentType.Application.Json)
            if (withBase) {
                val base = Url(host)
                url.protocol = base.protocol
                url.host = base.host
                url.port = base.port
                // The leading slash is dropped first, so "/cart" and "cart" both become BASE_URL +
                // "/cart".
                url.encodedPath = ApiPaths().BASE_URL + "/" + url.encodedPath.removePrefix("/")
                // With no token the request goes out without an Authorization header.
                ZeelApp.instance.token?.let { header(HttpHeaders.Authorization, "Bearer $it") }
                // The marker headers are removed here, so they do not reach the server on based
                // requests.
                headers.remove("isPublic")
                headers.remove("isAuthApi")
            }
        }
    }
}

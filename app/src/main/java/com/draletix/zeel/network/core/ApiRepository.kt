package com.draletix.zeel.network.core

import com.draletix.zeel.live100ms.model.TokenRequest
import com.draletix.zeel.live100ms.model.TokenResponse
import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.network.model.BaseResponse
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.url

object ApiRepository {

    /**
     * `use` closes the client from getInstance once the request finishes or throws, so no client
     * is reused after one call.
     */
    suspend fun login(): BaseResponse<UserProfile?> = KtorClient.getInstance().use {
        it.get<BaseResponse<UserProfile?>>(ApiPaths().AUTH_LOGIN) {
            header("isAuthApi", true)
        }
    }

    suspend fun register(registerUser: UserProfile): BaseResponse<UserProfile?> =
        KtorClient.getInstance().use {
            it.post<BaseResponse<UserProfile?>>(ApiPaths().AUTH_REGISTER) {
                body = registerUser
                header("isAuthApi", true)
            }
        }

    suspend fun getTokenFromRoomID(subdomain: String, tokenRequest: TokenRequest): TokenResponse {
        val client = KtorClient.getInstance(false)

        return client.use {
            it.post<TokenResponse> {
                // An absolute URL, unlike the ApiPaths calls; subdomain is sent both in the path
                // and as a header.
                url("https://prod-in.100ms.live/hmsapi/$subdomain/api/token")
                header("subdomain", subdomain)
                body = tokenRequest
            }
        }
    }
}

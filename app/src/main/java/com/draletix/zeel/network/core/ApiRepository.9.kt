package com.draletix.zeel.network.core

import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.UserItem
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post

// Each call closes the client it obtained once the response has been received.
object ApiRepository {
    suspend fun getUser(): BaseResponse<UserItem> {
        val httpClient = KtorClient.getInstance()
        // use closes the client even when the request or deserialization throws, so a failed call
        // still releases it.
        return httpClient.use { it.get<BaseResponse<UserItem>>("getUser") }
    }

    suspend fun deleteUser(): BaseResponse<UserItem> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use { it.delete<BaseResponse<UserItem>>("deleteUser") }
    }

    suspend fun createProfile(profileItem: UserProfile): BaseResponse<UserProfile> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use {
            // The type argument decides what the response body is deserialized into.
            it.post<BaseResponse<UserProfile>>("createProfile") {
                body = profileItem
            }
        }
    }
}

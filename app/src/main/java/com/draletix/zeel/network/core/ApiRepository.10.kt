package com.draletix.zeel.network.core

import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.network.model.BaseResponse
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.takeFrom

/**
 * Each call gets a client from KtorClient, sends one request and returns the decoded BaseResponse
 * envelope.
 */
object ApiRepository {

  suspend fun deleteProfile(): BaseResponse<UserProfile> {
    // use closes this client when the block ends, whether the request returns or throws.
    return KtorClient.getInstance().use {
      it.delete<BaseResponse<UserProfile>> {
        url.takeFrom("deleteProfile")
      }
    }
  }

  suspend fun updateProfile(profileItem: UserProfile): BaseResponse<UserProfile> {
    return KtorClient.getInstance().use {
      it.post<BaseResponse<UserProfile>> {
        url.takeFrom("personalize")
        body = profileItem
      }
    }
  }

  suspend fun getProfile(profileItem: UserProfile): BaseResponse<UserProfile> {
    return KtorClient.getInstance().use {
      it.get<BaseResponse<UserProfile>> {
        url.takeFrom("getProfile")
      }
    }
  }

}

package com.draletix.zeel.network.core

import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.FollowItem
import com.draletix.zeel.network.model.OffersItem
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.setBody

/**
 * Each call closes the client from getInstance when its use block ends, so the body must be read
 * inside that block.
 */
object ApiRepository {

    suspend fun removeFollower(followItem : FollowItem): BaseResponse<Boolean> {
        return KtorClient.getInstance().use { client ->
            client.delete("deleteFromFollowers?followItem=$followItem"){
                setBody(followItem)
            }.body()
        }
    }
    suspend fun getMyProfile() : BaseResponse<UserProfile> {
        return KtorClient.getInstance().use { client ->
            client.get("getProfile"){
            }.body()
        }
    }
    /**
     * isActive goes into the query string as the literal true or false.
     */
    suspend fun getMyOffers(isActive : Boolean) : BaseResponse<ArrayList<OffersItem>> {
        return KtorClient.getInstance().use { client ->
            client.get("getListOfCoupon?isActive=${isActive}"){
            }.body()
        }
    }
}

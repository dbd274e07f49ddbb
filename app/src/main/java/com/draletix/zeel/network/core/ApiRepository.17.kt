package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.FollowItem
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.url

object ApiRepository {

    suspend fun getFollowers(pageStart: Int): BaseResponse<ArrayList<FollowItem>> {
        // use closes the client when the block ends, even if the request throws, so it must not be
        // reused after this call returns.
        return KtorClient.getInstance()
            .use { client ->
                return client.get<BaseResponse<ArrayList<FollowItem>>> {
                    // pageStart is an Int, so it goes into the query string without escaping.
                    url("getFollowerList?pageStart=$pageStart")
                }

            }
    }

    suspend fun getFollowingList(pageStart: Int): BaseResponse<ArrayList<FollowItem>> {
        return KtorClient.getInstance()
            .use { client ->
                return client.get<BaseResponse<ArrayList<FollowItem>>> {
                    url("getFollowingList?pageStart=$pageStart")
                }

            }
    }

    suspend fun UserFollow( followItem: FollowItem): BaseResponse<Boolean> {
        return KtorClient.getInstance()
            .use { client ->
                return client.post<BaseResponse<Boolean>> {
                    url("isUserFollow")

                    // The whole FollowItem is sent as the request body.
                    body = followItem
                }
            }
    }
}

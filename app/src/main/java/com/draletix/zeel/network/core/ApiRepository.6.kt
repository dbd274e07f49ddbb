package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.setBody

object ApiRepository {
    suspend fun deleteVideo(videoId: String): BaseResponse<Boolean> {
        // use closes this client once the block finishes, whether the request returns or throws.
        return KtorClient.getInstance().use { client ->
            val response = client.delete("deleteVideo?videoId=$videoId") {
                setBody(videoId)
            }.body<BaseResponse<Boolean>>()
            response
        }
    }

    /**
     * Same shape as deleteVideo but sent as POST; videoId goes in both the query string and the
     * body.
     */
    suspend fun setViewCount(videoId: String): BaseResponse<Boolean> {
        return KtorClient.getInstance().use { client ->
            val response = client.post("setViewCount?videoId=$videoId") {
                setBody(videoId)
            }.body<BaseResponse<Boolean>>()
            response
        }
    }

}

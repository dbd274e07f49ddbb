package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.LiveSaleItem
import com.draletix.zeel.network.model.VideoReviewItem
import io.ktor.client.request.delete
import io.ktor.client.request.get

// Suspend network calls that fetch videos by category and live sales and delete a live sale.
// Each call uses its own client instance, which is closed once the response has been read.
object ApiRepository {
    /**
     * A null category is written into the query as the text "null", not left out.
     */
    suspend fun getVideoByCategory(category: Int?): BaseResponse<ArrayList<VideoReviewItem>?> {
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<VideoReviewItem>?>>("getVideoByCategory?category=$category")
        }
    }

    /**
     * type is passed through unchanged as the query value.
     */
    suspend fun getMyLiveSales(type: Int): BaseResponse<ArrayList<LiveSaleItem>> {
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<LiveSaleItem>>>("getMyLiveSales?type=$type")
        }
    }

    suspend fun deleteLiveSale(id: Int): BaseResponse<Boolean> {
        return KtorClient.getInstance().use { client ->
            client.delete<BaseResponse<Boolean>>("deleteLiveSale?id=$id") {
                // The id is sent twice, in the query string and again as the request body.
                body = id
            }
        }
    }
}

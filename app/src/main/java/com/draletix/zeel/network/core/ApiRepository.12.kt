package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.PromocodeItem
import com.draletix.zeel.network.model.VideoReviewItem
import io.ktor.client.request.delete
import io.ktor.client.request.get

// Suspend calls that send GET and DELETE requests for addresses, promo codes
// and product reviews, then receive and decode the typed responses.
// Each call opens its own client and closes it when the call ends.
object ApiRepository {

    suspend fun removeAddress(id: Int): BaseResponse<AddressItem> {
        // use closes the client when the block exits, even on an exception, so the response must
        // be fully decoded inside the block.
        return KtorClient.getInstance().use {
            it.delete<BaseResponse<AddressItem>>("deleteMyAddress?id=$id")
        }
    }

    suspend fun generatePromocode(productId: String): BaseResponse<PromocodeItem> {
        return KtorClient.getInstance().use {
            it.get<BaseResponse<PromocodeItem>>("generatePromoCode?productId=$productId")
        }
    }

    suspend fun getReviewsByProductId(productId: Int): BaseResponse<ArrayList<VideoReviewItem>> {
        // Each call gets its own client instance, so no connection is reused between calls.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<VideoReviewItem>>>("getReviewsByProductId?productId=$productId")
        }
    }
}

package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.GetMyProductOrderResponse
import com.draletix.zeel.network.model.MyOredersItem
import io.ktor.client.request.get
import io.ktor.client.request.post

// Order requests: each call opens a Ktor client, sends the request and
// receives the typed BaseResponse, closing the client afterwards.
object ApiRepository {

    /**
     * Add to My Orders
     */
    suspend fun addToMyOrders(orderData: MyOredersItem): BaseResponse<MyOredersItem> {
        // use closes the client once the block ends, whether the request returns or throws, so the
        // response must be fully received inside the block.
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<MyOredersItem>>("addToMyOrders") {
                body = orderData
            }
        }
    }

    /**
     * Get My Orders
     */
    suspend fun getMyOrders(): BaseResponse<MyOredersItem> {
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<MyOredersItem>>("getMyOrders")
        }
    }

    /**
     * Get My Product Orders
     */
    suspend fun getMyProductOrders(): BaseResponse<ArrayList<GetMyProductOrderResponse>?> {
        // The list inside the response is nullable, so callers must handle a response that carries
        // no list.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<GetMyProductOrderResponse>?>>("getMyProductOrders")
        }
    }
}

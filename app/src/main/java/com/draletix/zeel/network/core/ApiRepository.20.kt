package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.BuyProductResponse
import com.draletix.zeel.network.model.PlaceOrderRequest
import com.draletix.zeel.network.model.UpdateOrderRequest
import io.ktor.client.request.post
import io.ktor.client.request.url
import kotlin.io.use

object ApiRepository {

    /**
     * Purchases a product using the provided order data.
     */
    suspend fun buyProduct(orderData: PlaceOrderRequest): BaseResponse<String> {
        // use closes the client from getInstance when the request returns or throws, so each call
        // closes the client it used.
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<String>> {
                url("buyProduct")
                body = orderData
            }
        }
    }

    /**
     * Posts to the same buyProduct endpoint as buyProduct; only the response type differs, decoded
     * here as BuyProductResponse instead of a String.
     */
    suspend fun buyProductUpiMethod(orderData: PlaceOrderRequest): BaseResponse<BuyProductResponse> {
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<BuyProductResponse>> {
                url("buyProduct")
                body = orderData
            }
        }
    }

    /**
     * Updates product order information.
     */
    suspend fun updateProductOrder(orderData: UpdateOrderRequest): BaseResponse<String> {
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<String>> {
                url("updateProductOrder")
                body = orderData
            }
        }
    }

}

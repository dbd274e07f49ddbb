package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.CartDetailItem
import com.draletix.zeel.network.model.CartItem
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import kotlin.io.use

// Suspend calls that read and change the shopping cart over HTTP. Each call
// sends its request through a client that is closed afterwards and returns
// the typed response.
object ApiRepository {

    suspend fun getCartDetails(): BaseResponse<ArrayList<CartDetailItem>?> =
        KtorClient.getInstance().use {
            // use closes the client once the block ends or throws, so each call needs an open
            // client from getInstance.
            it.get<BaseResponse<ArrayList<CartDetailItem>?>>("getCartDetails")
        }

    suspend fun addToCart(cartItem: CartItem): BaseResponse<CartItem> =
        KtorClient.getInstance().use {
            it.post<BaseResponse<CartItem>>("addToCart") {
                body = cartItem
            }
        }

    suspend fun removeFromCart(cartId: Int): BaseResponse<Boolean> =
        KtorClient.getInstance().use {
            // An Int needs no escaping in the query string.
            it.delete<BaseResponse<Boolean>>("removeFromCart?cartId=${cartId}")
        }
}

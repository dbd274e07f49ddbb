package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.network.model.UserItem
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post

// Wish-list and user update requests, each sent through a Ktor client that is
// closed afterwards, with the reply unwrapped into a BaseResponse.
object ApiRepository {
    private const val REMOVE_FROM_WISH_LIST = "removeFromWishList"
    private const val UPDATE_USER = "updateUser"
    private const val GET_MY_WISH_LIST = "getMyWishList"

    suspend fun getMyWishList(): BaseResponse<ArrayList<ProductItem>> {
        // use closes the client when the block exits, even if the request throws, so the client
        // must not be kept afterwards.
        return KtorClient.getInstance().use { client ->
            val uri = GET_MY_WISH_LIST
            client.get<BaseResponse<ArrayList<ProductItem>>>(uri)
        }
    }

    /**
     * The id goes straight into the query string; an Int needs no escaping, so productId 42 gives
     * "removeFromWishList?productId=42".
     */
    suspend fun removeFromWishList(productId: Int): BaseResponse<Boolean> {
        return KtorClient.getInstance().use { client ->
            val uri = "$REMOVE_FROM_WISH_LIST?productId=$productId"

            client.delete<BaseResponse<Boolean>>(uri)
        }
    }

    suspend fun updateUser(userItem: UserItem): BaseResponse<UserItem> {
        return KtorClient.getInstance().use { client ->
            val uri = UPDATE_USER

            client.post<BaseResponse<UserItem>>(uri) {
                body = userItem
            }
        }
    }

}

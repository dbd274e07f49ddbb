package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.ConfigData
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.network.model.UserItem
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put

// Suspend calls that send requests to the server for the app configuration,
// for creating a user, and for adding a product to the wishlist.
object ApiRepository {
    /*
     * Config Api implementation
     * */

    suspend fun getConfig(platformId: Int, currentVersion: String): BaseResponse<ConfigData> {
        // use closes this client once the block ends, whether the request returns or throws. The
        // response type is inferred from the declared return type.
        return KtorClient.getInstance().use {
            it.get("getConfig?platformId=$platformId&currentVersion=$currentVersion")
        }
    }

    /*
     * Create User Api implementation
     * */

    suspend fun createUser(userItem: UserItem): BaseResponse<UserItem> {
        return KtorClient.getInstance().use {
            it.post("createUser") {
                body = userItem
            }
        }
    }

    /*
    * Add Products to Wish-list implementation
    * */
    suspend fun addProductToWishlist(product: ProductItem): BaseResponse<Boolean> {
        return KtorClient.getInstance().use {
            // The product id goes in the query string and again inside the product body.
            it.put("addToWishList?productId=" + product.id) {
                body = product
            }
        }
    }
}

package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.LiveSaleItem
import com.draletix.zeel.network.model.ProductItem
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post

// Each call opens its own client and closes it once the response is read.
object ApiRepository {

    suspend fun getProductListByKey(
        keyword: String,
    ): BaseResponse<ArrayList<ProductItem>?> {
        // Returning from inside use still closes the client, but only after the body has been read
        // into the response type.
        KtorClient.getInstance().use { client ->
            val productsListURL = ApiPaths().GET_PRODUCTS_BY_KEYWORD
            return client.get<BaseResponse<ArrayList<ProductItem>?>>(productsListURL) {
                // parameter URL-encodes the keyword, so spaces or ampersands in it cannot split
                // the query.
                parameter("keyword", keyword)
                header("isPublic", true)
            }
        }
    }

    suspend fun getProductsById(
        productId: Int,
    ): BaseResponse<ProductItem> {
        KtorClient.getInstance().use { client ->
            val url = ApiPaths().GET_PRODUCT_BY_ID
            // An Int has no characters that need encoding, so it goes straight into the query
            // string.
            return client.get<BaseResponse<ProductItem>>("$url?productId=$productId") {
                header("isPublic", true)
            }
        }
    }

    suspend fun createLiveSale(
        liveSaleItem: LiveSaleItem,
    ): BaseResponse<LiveSaleItem> {
        KtorClient.getInstance().use { client ->
            return client.post<BaseResponse<LiveSaleItem>>("createLiveSale") {
                body = liveSaleItem
            }
        }
    }
}

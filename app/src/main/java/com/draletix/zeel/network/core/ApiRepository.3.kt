package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.ProductItem
import io.ktor.client.request.get
import io.ktor.client.request.header
import java.util.ArrayList

// Suspending requests that fetch the product list, both all products and products by category.
object ApiRepository {

    //Products
    suspend fun getProductList(): BaseResponse<ArrayList<ProductItem>?>? {
        // use closes this client once the request returns or throws, so it must not be reused
        // afterwards.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<ProductItem>?>>(ApiPaths().GET_PRODUCTS) {
                header("isPublic", true)
            }
        }
    }

    suspend fun getProductListByCategory(category : Int): BaseResponse<ArrayList<ProductItem>?>? {
        // The category is an Int, so it needs no escaping in the query.
        return KtorClient.getInstance().use { client ->
            val url = "${ApiPaths().GET_PRODUCTS_BY_CATEGORY}?categoryId=$category"
            client.get<BaseResponse<ArrayList<ProductItem>?>>(url) {
                header("isPublic", true)
            }
        }
    }

}

package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.LikeItem
import com.draletix.zeel.network.model.SimilarProductItem
import com.draletix.zeel.network.model.StarReviewsItem
import io.ktor.client.request.get
import io.ktor.client.request.post
import kotlin.io.use

/**
 * Each call takes a client from KtorClient.getInstance and closes it when the request returns or
 * throws.
 */
object ApiRepository {

    private const val GET_STAR_REVIEWS_API = "getStartReviews"
    private const val GET_SIMILAR_PRODUCT = "getSimilarProductByCategory"
    private const val TOGGLE_FAV_LIKE = "toggleLike"

    suspend fun toggleLike(likeItem: LikeItem) :BaseResponse<Boolean> =
        KtorClient.getInstance().use {
            it.post<BaseResponse<Boolean>>("${TOGGLE_FAV_LIKE}?likeitem=${likeItem}"){ body = likeItem }
        }

    suspend fun getStarReviews(productId:Int) :BaseResponse<ArrayList<StarReviewsItem>> =
        KtorClient.getInstance().use {
            it.get<BaseResponse<ArrayList<StarReviewsItem>>>("$GET_STAR_REVIEWS_API?productId=$productId")
        }

    suspend fun getSimilarProduct(category: String?) :BaseResponse<ArrayList<SimilarProductItem>> =
        KtorClient.getInstance().use {
            // A null category is written into the query as the text "null".
            it.get<BaseResponse<ArrayList<SimilarProductItem>>>("$GET_SIMILAR_PRODUCT?category=$category")
        }


}

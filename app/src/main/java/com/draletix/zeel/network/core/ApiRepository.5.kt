package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.ReviewItem
import com.draletix.zeel.network.model.VideoReviewItem
import io.ktor.client.request.get
import io.ktor.client.request.post

object ApiRepository {

    suspend fun saveVideo(reviewItem: ReviewItem): BaseResponse<ReviewItem> {
        // The client is closed when this block ends, whether the request returns or throws.
        return KtorClient.getInstance().use {
            it.post<BaseResponse<ReviewItem>>(ApiPaths().SAVE_VIDEO) {
                body = reviewItem
            }
        }
    }

    suspend fun getReviewByUserId(): BaseResponse<ArrayList<VideoReviewItem>> {
        return KtorClient.getInstance().use {
            it.get<BaseResponse<ArrayList<VideoReviewItem>>>("getVideoByUserId")
        }
    }

    /**
     * The list inside the response may be null, so callers must handle a missing list.
     */
    suspend fun exploreVideos(): BaseResponse<ArrayList<VideoReviewItem>?> {
        return KtorClient.getInstance().use {
            it.get<BaseResponse<ArrayList<VideoReviewItem>?>>("getAllVideos")
        }
    }

}

/*
 * Holds review screen state as StateFlows and fills them from ApiRepository inside viewModelScope.
 * Each of the three loaders follows the same path: it returns early if its loading flag is set,
 * raises the flag, clears the shared message, then launches a call wrapped in runCatching. A
 * response whose code is not 200 only sets the message and leaves the previous list in place,
 * while a 200 replaces the list. Either way, the loading flag drops and the fetched flag turns
 * true. updateReview edits the user list locally without a network call.
 */
package com.draletix.zeel.screens.review

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.StarReviewsItem
import com.draletix.zeel.network.model.VideoReviewItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ReviewViewModel : ViewModel() {

    /**
     * Shared by all three loaders; the latest message set wins.
     */
    val message = MutableStateFlow<String?>(null)

    /**
     * The loading flag blocks a second request. The loaded flag stays true once any attempt
     * finishes, whether it succeeded or not.
     */
    val isLoadingReviews = MutableStateFlow(false)
    val isLoadedReviews = MutableStateFlow(false)
    val reviewsByUserId = MutableStateFlow<ArrayList<VideoReviewItem>?>(null)

    val isLoadingReviewId = MutableStateFlow(false)
    val isFetchedReviewId = MutableStateFlow(false)
    val reviewsByProductId = MutableStateFlow<ArrayList<VideoReviewItem>?>(null)

    val isStarReviewLoading = MutableStateFlow(false)
    val isStarReviewFetched = MutableStateFlow(false)
    val starReviews = MutableStateFlow<ArrayList<StarReviewsItem>?>(null)

    // Separate JVM name avoids a clash with the getter of reviewsByUserId
    @JvmName("getReviewsByUserId_2")
    fun getReviewsByUserId() {
        if (isLoadingReviews.value) return

        isLoadingReviews.value = true
        message.value = null

        viewModelScope.launch {
            val result = ApiRepository.runCatching {
                ApiRepository.getReviewByUserId()
            }

            result.onSuccess {
                if (it.code != 200) {
                    message.value = it.message
                } else {
                    reviewsByUserId.value = it.data
                }
                isLoadingReviews.value = false
                isLoadedReviews.value = true
            }

            // A thrown exception clears the list and surfaces its message, unlike the two product
            // loaders.
            result.onFailure {
                message.value = it.message
                reviewsByUserId.value = null
                isLoadingReviews.value = false
                isLoadedReviews.value = true
            }
        }
    }

    fun getReviewsByProductId(productId: Int) {
        // A second call made while one is in flight is ignored even if productId differs, so the
        // list can still reflect the earlier product.
        if (isLoadingReviewId.value) return

        isLoadingReviewId.value = true
        message.value = null

        viewModelScope.launch {
            val result = ApiRepository.runCatching {
                ApiRepository.getReviewsByProductId(productId)
            }

            result.onSuccess {
                if (it.code != 200) {
                    message.value = it.message
                } else {
                    reviewsByProductId.value = it.data
                }
                isLoadingReviewId.value = false
                isFetchedReviewId.value = true
            }

            // On an exception the list is cleared but no message is set.
            result.onFailure {
                reviewsByProductId.value = null
                isLoadingReviewId.value = false
                isFetchedReviewId.value = true
            }
        }
    }

    fun getStarReviews(productId: Int) {
        if (isStarReviewLoading.value) return

        isStarReviewLoading.value = true
        message.value = null

        viewModelScope.launch {
            val result = ApiRepository.runCatching {
                ApiRepository.getStarReviews(productId)
            }

            result.onSuccess {
                if (it.code != 200) {
                    message.value = it.message
                } else {
                    starReviews.value = it.data
                }

                isStarReviewFetched.value = true
                isStarReviewLoading.value = false
            }

            // On an exception starReviews keeps whatever it held before, and no message is set.
            result.onFailure {
                isStarReviewFetched.value = true
                isStarReviewLoading.value = false
            }
        }
    }

    fun clearMessage() {
        message.value = null
    }

    // Removes the given review from the user's review list
    fun updateReview(review: VideoReviewItem) {
        // A null list stays null. For example, ids [3, 5, 7] with review id 5 leave [3, 7].
        val currentList = reviewsByUserId.value?.filter { it.id != review.id }
        reviewsByUserId.value = currentList?.let { ArrayList(it) }
        isLoadedReviews.value = true
    }
}

/*
 * Holds the explore screen's state in StateFlows and fills them from ApiRepository calls run on
 * viewModelScope. exploreVideos clears the old error and stores either the fetched list or the
 * failure message. In both cases it then ends the in-progress flag. deleteVideo publishes the
 * response data, or null when the call throws.
 */
package com.draletix.zeel.views.explore

import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.VideoReviewItem
import com.draletix.zeel.views.components.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ExploreViewModel : BaseViewModel() {
    val isAutoApiCalled = MutableStateFlow<Boolean>(false)
    val isInProgress = MutableStateFlow<Boolean>(true)
    val productDetail = MutableStateFlow<ArrayList<VideoReviewItem>?>(null)
    val errorMessage = MutableStateFlow<String?>(null)
    /**
     * Starts false, takes the response data on success and is set to null on failure.
     */
    val deleteVideo = MutableStateFlow<Boolean?>(false)

    fun exploreVideos() {
        errorMessage.value = null

        // Set before the coroutine starts, so it is already true when exploreVideos returns,
        // before any response arrives.
        isAutoApiCalled.value = true

        viewModelScope.launch {
            runCatching { ApiRepository.exploreVideos() }
                .onSuccess { response ->
                    productDetail.value = response.data
                    isInProgress.value = false
                }
                .onFailure { e ->
                    errorMessage.value = e.message
                    isInProgress.value = false
                }
        }
    }

    fun deleteVideo(videoId: String) {
        viewModelScope.launch {
            runCatching { ApiRepository.deleteVideo(videoId) }
                .onSuccess { response ->
                    deleteVideo.value = response.data
                }
                .onFailure { deleteVideo.value = null }
        }
    }
}

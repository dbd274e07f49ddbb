/*
 * Loads dashboard data, lists videos for a category and records video views through ApiRepository,
 * publishing results as MutableStateFlow values for the UI to observe. Each call launches a
 * coroutine in viewModelScope and wraps the repository call in runCatching. The dashboard and
 * video-list calls raise their loading flag before the request and set their fetched flag
 * afterwards. Both share errorMsg, which each clears on start, as does clearMessage.
 */
package com.draletix.zeel.views.dashboard.viewmodel

import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.DashBoardItem
import com.draletix.zeel.network.model.VideoReviewItem
import com.draletix.zeel.views.components.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DashBoardViewModel : BaseViewModel() {

    val dashBoardResponse = MutableStateFlow<DashBoardItem?>(null)
    val isLoadingDashBoard = MutableStateFlow(false)
    val isFetchedDashBoard = MutableStateFlow(false)
    val errorMsg = MutableStateFlow<String?>(null)

    val videoListResponse = MutableStateFlow<ArrayList<VideoReviewItem>?>(null)
    val isLoadingVideoList = MutableStateFlow(false)
    val isFetchedVideoList = MutableStateFlow(false)
    val videoViewCount = MutableStateFlow<Boolean?>(false)
    fun apiDashBoard() {
        // Skips the call while a request is in flight, so every branch below must reset the flag
        // or later calls are blocked.
        if (isLoadingDashBoard.value) return

        isLoadingDashBoard.value = true
        errorMsg.value = null

        viewModelScope.launch {
            runCatching {
                ApiRepository.getDashBoard()
            }.onSuccess { response ->

                when {
                    // Any code other than 200 counts as an error, and the previous
                    // dashboardResponse is left unchanged.
                    response.code != 200 -> {
                        errorMsg.value = response.message
                        isFetchedDashBoard.value = true
                        isLoadingDashBoard.value = false
                    }

                    else -> {
                        dashBoardResponse.value = response.data
                        isFetchedDashBoard.value = true
                        isLoadingDashBoard.value = false
                    }
                }

            }.onFailure {
                // A thrown exception leaves errorMsg null, so the UI sees a finished fetch with
                // neither data nor a message.
                isFetchedDashBoard.value = true
                isLoadingDashBoard.value = false
            }
        }
    }

    /**
     * With no in-flight guard, overlapping calls may finish in any order and the last to finish
     * wins.
     */
    fun getVideoByCategory(categoryId: Int) {

        isLoadingVideoList.value = true
        errorMsg.value = null

        viewModelScope.launch {
            runCatching {
                ApiRepository.getVideoByCategory(category = categoryId)
            }.onSuccess { response ->

                if (response.code != 200) {
                    errorMsg.value = response.message
                } else {
                    videoListResponse.value = response.data
                }

                isFetchedVideoList.value = true
                isLoadingVideoList.value = false

            }.onFailure {
                // Drops the earlier category's list so stale items are not shown.
                videoListResponse.value = null
                isFetchedVideoList.value = true
                isLoadingVideoList.value = false
            }
        }
    }

    fun videoViewCount(videoId: String) {
        viewModelScope.launch {
            runCatching {
                ApiRepository.setViewCount(videoId = videoId)
            }.onSuccess {
                videoViewCount.value = it.data
            }.onFailure {
                // Null marks a failed request, distinct from the initial false.
                videoViewCount.value = null
            }
        }
    }

    fun clearMessage() {
        errorMsg.value = null
    }
}

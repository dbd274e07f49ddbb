/*
 * Sends a like toggle for an item through ApiRepository on viewModelScope and publishes the result
 * in a nullable Boolean flow that screens read via isLike().
 */
package com.draletix.zeel.screens

import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.LikeItem
import com.draletix.zeel.views.components.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LikeViewModel : BaseViewModel() {

    /**
     * Holds false until a request completes, then the response data on success or null when the
     * call throws.
     */
    private val isLike = MutableStateFlow<Boolean?>(false)
    fun isLike() = isLike
    val errorMessage = MutableStateFlow<String?>(null)

    fun togglelike(likeItem: LikeItem) {
        viewModelScope.launch {
            runCatching { ApiRepository.toggleLike(likeItem) }.fold(
                onSuccess = {
                    isLike.value = it.data
                },
                onFailure = {
                    isLike.value = null
                }
            )
        }
    }
}

/*
 * Fetches one product by id via ApiRepository in viewModelScope, exposing the product, failure
 * message and loading flag as observable StateFlows.
 */
package com.draletix.zeel.views.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.ProductItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProductDetailViewModel : ViewModel() {
    val isAutoApiCalled = MutableStateFlow(false)
    /**
     * Starts true and is only set false, so repeat calls show no loading state.
     */
    val isInProgress = MutableStateFlow(true)
    val productDetail = MutableStateFlow<ProductItem?>(null)
    val errorMessage = MutableStateFlow<String?>(null)

    fun getProductsById(productId: Int) {
        errorMessage.value = null
        isAutoApiCalled.value = true
        viewModelScope.launch {
            // Any thrown exception lands in onFailure, surfacing its message instead of crashing
            // the coroutine.
            runCatching {
                ApiRepository.getProductsById(productId)
            }.onSuccess {
                productDetail.value = it.data
                isInProgress.value = false
            }.onFailure {
                errorMessage.value = it.message
                isInProgress.value = false
            }
        }
    }
}

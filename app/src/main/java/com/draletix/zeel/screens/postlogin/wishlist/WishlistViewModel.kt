/*
 * Loads the wishlist through ApiRepository into state flows and lets the screen drop one item
 * locally. getWishlistItems sets isInProgress and clears message, then stores either the list or
 * the error text. Every outcome sets isDataFetched and clears isInProgress.
 */
package com.draletix.zeel.screens.postlogin.wishlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.ProductItem

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class WishlistViewModel: ViewModel() {

    var isInProgress = MutableStateFlow(false)
    var isDataFetched = MutableStateFlow(false)
    var productsList = MutableStateFlow<ArrayList<ProductItem>?>(null)
    var message = MutableStateFlow<String?>(null)
    fun getWishlistItems() {
        // A call made while a load is running returns at once, so only one request is in flight.
        if (isInProgress.value) {
            return
        }
        isInProgress.value = true
        message.value = null
        viewModelScope.launch {
            runCatching {
                ApiRepository.getMyWishList()
            }.onSuccess { response ->

                if (response.code == 200) { // success case
                    productsList.value = response.data
                } else { // error case
                    message.value = response.message
                }

                isDataFetched.value = true
                isInProgress.value = false
            }.onFailure {
                // A thrown failure leaves productsList as it was and sets its message.
                message.value = it.message
                isDataFetched.value = true
                isInProgress.value = false
            }
        }
    }

    fun clearMessage(){
        message.value = null
    }

    fun updateWishList(productItem: ProductItem) {
        // Builds a new ArrayList without any item whose id matches, so the StateFlow sees a
        // changed value. For example, ids [1,2,3] minus 2 give [1,3]. A null list stays null.
        productsList.value = productsList.value?.filter { it.id != productItem.id }?.let { ArrayList(it) }
        isDataFetched.value = true
    }
}

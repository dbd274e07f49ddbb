/*
 * Holds the cart screen's state as observable flows and loads it through ApiRepository in
 * viewModelScope. getCartDetails fills cartResponse and getOffers fills the getOffers flow. Both
 * set their own loading and fetched flags, and both write server messages to the shared
 * errorMessage, which clearMessage empties. refreshCartPage removes one item from the list held
 * here, without a network call.
 */
package com.draletix.zeel.screens.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.CartDetailItem
import com.draletix.zeel.network.model.OffersItem
import com.draletix.zeel.views.components.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CartViewModel: BaseViewModel() {

    /**
     * Search text, starting empty and exposed read-only through search.
     */
    private val _search = MutableLiveData("")
    val search: LiveData<String> = _search
    fun onSearchChanged(search: String) {
        _search.value = search
    }

    var isCartLoading = MutableStateFlow(false)
    val isCartFetched = MutableStateFlow(false)
    val cartResponse = MutableStateFlow<ArrayList<CartDetailItem>?>(null)


    var errorMessage = MutableStateFlow<String?>(null)


    fun getCartDetails() {
        // A call made while a cart fetch is running returns at once, so only one request runs at a
        // time.
        if (isCartLoading.value) return

        isCartLoading.value = true
        errorMessage.value = null

        viewModelScope.launch {
            // runCatching turns an exception from the repository into a failure result.
            val result = runCatching {
                ApiRepository.getCartDetails()
            }

            result.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                } else {
                    cartResponse.value = response.data
                }
                // Fetched becomes true whatever the response code, so the UI can tell a finished
                // request from one never made.
                isCartFetched.value = true
                isCartLoading.value = false
            }

            result.onFailure {
                isCartLoading.value = false
                isCartFetched.value = true
            }
        }
    }

    val getOffers = MutableStateFlow<ArrayList<OffersItem>?>(null)
    val isOffersLoading = MutableStateFlow(false)
    val isOffersFetched = MutableStateFlow(false)

    fun getOffers(isActive: Boolean) {
        isOffersLoading.value = true
        viewModelScope.launch {
            val result = runCatching {
                ApiRepository.getMyOffers(isActive)
            }

            result.onSuccess { response ->
                if (response.code != 200) {
                    // This is the same errorMessage that the cart fetch uses.
                    errorMessage.value = response.message
                } else {
                    getOffers.value = response.data
                }
                isOffersFetched.value = true
                isOffersLoading.value = false
            }

            result.onFailure {
                // A failure drops any offers loaded before.
                getOffers.value = null
                isOffersFetched.value = true
                isOffersLoading.value = false
            }
        }
    }


    fun refreshCartPage(cartDetailItem: CartDetailItem) {
        // Builds a new list rather than changing the old one. For example, ids [1,2,3] with id 2
        // become [1,3], and a null list stays null.
        cartResponse.value = cartResponse.value?.filterNot { it.id == cartDetailItem.id }?.let { ArrayList(it) }
        isCartFetched.value = true
    }

    fun clearMessage() {
        errorMessage.value = null
    }
}

/*
 * Holds the cart screen's state: each action launches a coroutine in viewModelScope that calls
 * ApiRepository inside runCatching and publishes the outcome to StateFlows the UI collects.
 * Loading the cart fills cartItems and msg, while the three order calls share errorMessage and
 * isInProgress and each write their response data to a separate flow. errorMessage is cleared
 * before each request except deleteVideo, and isInProgress starts true and is only ever set to
 * false here.
 */
package com.draletix.zeel.views.cart

import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.BuyProductResponse
import com.draletix.zeel.network.model.CartDetailItem
import com.draletix.zeel.network.model.PlaceOrderRequest
import com.draletix.zeel.network.model.UpdateOrderRequest
import com.draletix.zeel.views.components.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CartViewModel : BaseViewModel() {
    /**
     * Set to true by getMyCartItems before the request starts.
     */
    val isAutoApiCalled = MutableStateFlow(false)
    val isInProgress = MutableStateFlow(true)
    val cartItems = MutableStateFlow<ArrayList<CartDetailItem>?>(null)
    val errorMessage = MutableStateFlow<String?>(null)
    val msg = MutableStateFlow<String?>(null)
    /**
     * Three states: false is the initial value, the server's data after a call returns, and null
     * after the call throws.
     */
    val deleteVideo = MutableStateFlow<Boolean?>(false)

    private val _onPlaceOrder = MutableStateFlow<String?>(null)
    val onPlaceOrder: StateFlow<String?> = _onPlaceOrder

    private val _buyProduct = MutableStateFlow<BuyProductResponse?>(null)
    val buyProduct: MutableStateFlow<BuyProductResponse?> = _buyProduct

    private val _onUpdateOrder = MutableStateFlow<String?>(null)
    val onUpdateOrder: MutableStateFlow<String?> = _onUpdateOrder

    fun getMyCartItems() {
        errorMessage.value = null
        isAutoApiCalled.value = true

        viewModelScope.launch {
            runCatching { ApiRepository.getCartDetails() }
                .onSuccess { response ->
                    cartItems.value = response.data
                    msg.value = response.message
                    isInProgress.value = false
                }
                .onFailure { e ->
                    errorMessage.value = e.message
                    isInProgress.value = false
                }
        }
    }

    fun refreshCartPage(cartDetailItem: CartDetailItem) {
        // Builds a new list instead of mutating the current one, and drops every item whose id
        // matches. For example, ids 1, 2, 3 with an argument of id 2 leave 1, 3. A null cart stays
        // null.
        cartItems.value = cartItems.value?.filter { it.id != cartDetailItem.id }?.toCollection(ArrayList())
    }

    fun deleteVideo(videoId: String) {
        viewModelScope.launch {
            runCatching { ApiRepository.deleteVideo(videoId) }
                .onSuccess { response ->
                    deleteVideo.value = response.data
                }
                .onFailure {
                    deleteVideo.value = null
                }
        }
    }

    fun buyProduct(request: PlaceOrderRequest) {
        errorMessage.value = null
        viewModelScope.launch {
            runCatching { ApiRepository.buyProduct(request) }
                .onSuccess { response ->
                    if (response.code != 200) {
                        errorMessage.value = response.message
                    }
                    isInProgress.value = false
                    _onPlaceOrder.value = response.data
                }
                .onFailure { e ->
                    isInProgress.value = false
                    // Falls back to fixed text when the exception carries no message.
                    errorMessage.value = e.message ?: "Failed to place order!"
                }
        }
    }

    fun resetBuyProduct() {
        // A StateFlow replays its latest value to new collectors, so clearing it stops an already
        // handled UPI result from being handled again.
        _buyProduct.value = null
    }

    fun buyProductUpiMethod(request: PlaceOrderRequest) {
        errorMessage.value = null
        viewModelScope.launch {
            runCatching { ApiRepository.buyProductUpiMethod(request) }
                .onSuccess { response ->
                    if (response.code != 200) {
                        errorMessage.value = response.message
                    }
                    isInProgress.value = false
                    // The UPI result goes to its own flow rather than onPlaceOrder, so observers
                    // of the two flows see only their own method's results.
                    _buyProduct.value = response.data
                }
                .onFailure { e ->
                    isInProgress.value = false
                    errorMessage.value = e.message ?: "Failed to place order!"
                }
        }
    }

    fun updateProductOrder(request: UpdateOrderRequest) {
        errorMessage.value = null
        viewModelScope.launch {
            runCatching { ApiRepository.updateProductOrder(request) }
                .onSuccess { response ->
                    if (response.code != 200) {
                        // Same pattern as the order calls: a non-200 code sets the error but still
                        // publishes the data.
                        errorMessage.value = response.message
                    }
                    isInProgress.value = false
                    _onUpdateOrder.value = response.data
                }
                .onFailure { e ->
                    isInProgress.value = false
                    // Uses the same fallback text as the order calls.
                    errorMessage.value = e.message ?: "Failed to place order!"
                }
        }
    }
}

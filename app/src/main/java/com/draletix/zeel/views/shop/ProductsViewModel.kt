/*
 * Holds the shop screen's state and turns user actions into ApiRepository calls. Each network
 * method launches a coroutine in viewModelScope, wraps the call in runCatching, treats a response
 * code of 200 as success and any other code as an error whose message goes to an error flow. The
 * search, full-list and category loads all write to the same productsList and errorMessage flows,
 * so the latest response to arrive is what is shown. Uploading a review takes two calls in order:
 * a promocode request whose reviewId is then sent with the saved video.
 */
package com.draletix.zeel.views.shop

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.CartItem
import com.draletix.zeel.network.model.CategorisedData
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.network.model.ReviewItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProductsViewModel : ViewModel() {

    private val allCategories = ArrayList<String>()
    /**
     * Fills the list only on the first call and returns the same ArrayList instance each time, so
     * changes a caller makes to it stay in the view model.
     */
    fun getCategories(): ArrayList<String> {
        if (allCategories.isEmpty()) {  // Prevent re-adding
            allCategories.add("Skin")
            allCategories.add("Hair")
            allCategories.add("Face")
            allCategories.add("Makeup")
            allCategories.add("Body")
            allCategories.add("Lips")
            allCategories.add("Eye")
            allCategories.add("Joint")
        }
        return allCategories
    }

    private val _enteredText = MutableLiveData("")
    val enteredText: LiveData<String> = _enteredText

    /**
     * Stores the text every time, but searches only when asked and when the trimmed text is longer
     * than two characters: "ab " trims to length 2 and is not sent, while "abc" is. The untrimmed
     * text is what gets sent to the API.
     */
    fun onEnteredTextChanged(enteredText: String, shouldTriggerApi: Boolean = true) {
        _enteredText.value = enteredText

        if (shouldTriggerApi && enteredText.trim().length > 2) {
            // Raised here rather than in doApiCallSearchProduct, whose handlers lower it again
            // when the call ends.
            isInProgress.value = true
            doApiCallSearchProduct(enteredText)
        }
    }

    /** Keeps the typed text without searching. */
    fun setEnteredText(enteredText: String) = onEnteredTextChanged(enteredText, false)

    /** Searches the text entered so far. */
    fun plotMatching() = onEnteredTextChanged(_enteredText.value ?: "")

    /** Brings back the whole list. */
    fun plotAll() = getProductsList()

    /**
     * These flows are shared by the search, list, category, wishlist, cart and review calls below,
     * so any of them may change what the others last wrote.
     */
    var isApiCalled = MutableStateFlow(false)
    var isInProgress = MutableStateFlow(false)
    var productsList = MutableStateFlow<ArrayList<ProductItem>?>(null)
    var errorMessage = MutableStateFlow<String?>(null)

    private val _productForReview = MutableLiveData<ProductItem?>(null)
    val productForReview: LiveData<ProductItem?> = _productForReview

    /**
     * Despite the parameter name, this stores the whole ProductItem that a review is being made
     * for.
     */
    fun onProductForReviewChanged(productId: ProductItem?) {
        _productForReview.value = productId
    }

    private val _uploadFileUri = MutableLiveData<Uri?>(null)
    val uploadFileUri: LiveData<Uri?> = _uploadFileUri

    fun onFileUriChanged(fileUri: Uri?) {
        _uploadFileUri.value = fileUri
    }

    /**
     * Clears any earlier error before the request, so a stale message is not shown alongside fresh
     * results.
     */
    private fun doApiCallSearchProduct(keyword: String) {
        errorMessage.value = null
        viewModelScope.launch {
            runCatching {
                ApiRepository.getProductListByKey(keyword)
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                } else {
                    productsList.value = response.data
                }
                isInProgress.value = false
            }.onFailure { ex ->
                errorMessage.value = ex.message
                isInProgress.value = false
            }
        }
    }

    val isLoadingDashBoard = MutableStateFlow(false)
    val isFetchedDashBoard = MutableStateFlow(false)
    var categorisedData = MutableStateFlow<ArrayList<CategorisedData>?>(null)
    val errorMsg = MutableStateFlow<String?>(null)

    /**
     * Returns early while a load is running, so repeated calls cannot start overlapping dashboard
     * requests.
     */
    fun getShopProducts() {
        if (isLoadingDashBoard.value) return

        isLoadingDashBoard.value = true
        errorMsg.value = null

        viewModelScope.launch {
            runCatching {
                ApiRepository.getShopProducts()
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMsg.value = response.message
                } else {
                    // Null entries in the response list are dropped. If data itself is null,
                    // categorisedData becomes null.
                    categorisedData.value = response.data?.filterNotNullTo(ArrayList())
                }
                // Set on any outcome, so the screen can tell that a first attempt has ended even
                // when no data arrived.
                isFetchedDashBoard.value = true
                isLoadingDashBoard.value = false
            }.onFailure { ex ->
                isFetchedDashBoard.value = true
                isLoadingDashBoard.value = false
            }
        }
    }

    /**
     * Reloads the unfiltered product list into productsList. isApiCalled turns true once the call
     * ends, whether it succeeded or failed.
     */
    fun getProductsList() {
        isInProgress.value = true
        errorMessage.value = null
        viewModelScope.launch {
            runCatching {
                ApiRepository.getProductList()
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                } else {
                    productsList.value = response.data
                }
                isApiCalled.value = true
                isInProgress.value = false
            }.onFailure { ex ->
                isApiCalled.value = true
                isInProgress.value = false
            }
        }
    }

    /**
     * Same flow as getProductsList, but the repository is asked for the products of one category,
     * identified by an Int.
     */
    fun getProductsListByCategory(category: Int) {
        isInProgress.value = true
        errorMessage.value = null
        viewModelScope.launch {
            runCatching {
                ApiRepository.getProductListByCategory(category)
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                } else {
                    productsList.value = response.data
                }
                isApiCalled.value = true
                isInProgress.value = false
            }.onFailure { ex ->
                isApiCalled.value = true
                isInProgress.value = false
            }
        }
    }

    /**
     * Changes no local list. Only a non-200 message is surfaced, and isInProgress is cleared once
     * the call ends.
     */
    fun addToWishlist(product: ProductItem) {
        errorMessage.value = null
        viewModelScope.launch {
            runCatching {
                ApiRepository.addProductToWishlist(product)
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                }
                isInProgress.value = false
            }.onFailure { ex ->
                isInProgress.value = false
            }
        }
    }

    fun removeFromWishlist(productId: Int?) {
        // A product without an id is ignored and no request is made.
        if (productId == null) return
        errorMessage.value = null
        viewModelScope.launch {
            runCatching {
                ApiRepository.removeFromWishList(productId)
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                }
                isInProgress.value = false
            }.onFailure { ex ->
                isInProgress.value = false
            }
        }
    }

    val isproductAdding = MutableStateFlow(false)
    val isProductAdded = MutableStateFlow(false)
    val cartAdded = MutableStateFlow<CartItem?>(null)

    /**
     * When the call ends, isproductAdding is cleared and the outcome is written to isProductAdded
     * and cartAdded.
     */
    fun addToCart(cartItem: CartItem) {
        viewModelScope.launch {
            runCatching {
                ApiRepository.addToCart(cartItem)
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                }
                // cartAdded holds the returned item only on code 200. Otherwise it is null, so
                // observers never see data from a failed add.
                cartAdded.value = response.data.takeIf { response.code == 200 }
                isproductAdding.value = false
                isProductAdded.value = response.code == 200
            }.onFailure { ex ->
                cartAdded.value = null
                isproductAdding.value = false
                isProductAdded.value = false
            }
        }
    }

    val isproductRemoving = MutableStateFlow(false)
    val isRemoved = MutableStateFlow(false)

    /**
     * Mirrors addToCart: the outcome goes to isRemoved, and any non-200 message goes to the shared
     * errorMessage.
     */
    fun removeFromCart(cartId: Int) {
        viewModelScope.launch {
            runCatching {
                ApiRepository.removeFromCart(cartId)
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                }
                isproductRemoving.value = false
                isRemoved.value = response.code == 200
            }.onFailure { ex ->
                isproductRemoving.value = false
                isRemoved.value = false
            }
        }
    }

    fun clearMessage() {
        errorMessage.value = null
    }

    /**
     * Step one asks for a promocode for the product. Only a 200 response leads to step two, which
     * saves the video link and duration together with the reviewId that step one returned.
     */
    fun doApiCallUploadReview(
        downloadUrl: String,
        productId: String,
        videoDuration: Long
    ) {
        viewModelScope.launch {
            runCatching {
                ApiRepository.generatePromocode(productId)
            }.onSuccess { response ->
                if (response.code != 200) {
                    errorMessage.value = response.message
                    isInProgress.value = false
                } else {
                    val reviewItem = ReviewItem().apply {
                        // productId arrives as a String and is turned into an Int here for the
                        // ReviewItem.
                        this.productId = productId.toInt()
                        this.videoLink = downloadUrl
                        // The reviewId from the promocode response is what links the saved video
                        // to its review record. It stays null if the response carries no data.
                        this.reviewId = response.data?.reviewId
                        this.videoDuration = videoDuration
                    }
                    // The save runs in its own coroutine; its handlers clear isInProgress when it
                    // returns.
                    viewModelScope.launch {
                        runCatching {
                            ApiRepository.saveVideo(reviewItem)
                        }.onSuccess { response ->
                            if (response.code != 200) {
                                errorMessage.value = response.message
                            } else {
                                uploadSuccess.value = true
                            }
                            isInProgress.value = false
                        }.onFailure { ex ->
                            isInProgress.value = false
                        }
                    }
                }
            }.onFailure { ex ->
                isInProgress.value = false
            }
        }
    }

    /**
     * Turns true only after the video save returns 200. Nothing in this class sets it back to
     * false.
     */
    val uploadSuccess = MutableStateFlow(false)
    /**
     * Starts at 0 and is a separate flow from the videoDuration parameter of
     * doApiCallUploadReview.
     */
    var videoDuration = MutableStateFlow(0L)
}

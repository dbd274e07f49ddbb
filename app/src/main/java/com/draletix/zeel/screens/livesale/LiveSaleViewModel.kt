/*
 * Holds the live-sale screen state as StateFlows and runs the server calls for listing, creating
 * and deleting sales in viewModelScope. Each call is wrapped in runCatching, and fetch and create
 * ignore new calls while one of their own is still running. Fetch fills liveSaleResponse and
 * create fills createLiveSale on status 200; otherwise they copy the server message to
 * errorMessage. Callers remove a deleted sale from the local list at once through
 * updateLiveSaleList instead of reloading it.
 */
package com.draletix.zeel.screens.livesale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.LiveSaleItem

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LiveSaleViewModel : ViewModel() {
    val liveSaleResponse = MutableStateFlow<ArrayList<LiveSaleItem>?>(null)
    val isLoading = MutableStateFlow(false)
    val isFetched = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)

    // create
    val createLiveSale = MutableStateFlow<LiveSaleItem?>(null)
    val creatingLiveSale = MutableStateFlow(false)

    /** Set to true when a create-sale API call finishes (success or error). */
    val createdLiveSale = MutableStateFlow(false)

    // delete
    val deleteLiveSale = MutableStateFlow<Boolean?>(false)

    fun getMyLiveSales(type: Int) {
        // A fetch that is already running makes this call return at once; isLoading is cleared in
        // both outcomes, so later calls go through.
        if (isLoading.value) return
        isLoading.value = true
        viewModelScope.launch {
            runCatching { ApiRepository.getMyLiveSales(type) }
                .onSuccess { response ->
                    if (response.code != STATUS_SUCCESS) {
                        errorMessage.value = response.message
                    } else {
                        liveSaleResponse.value = response.data
                    }
                    isLoading.value = false
                    isFetched.value = true
                }
                .onFailure {
                    // A thrown error empties the list and leaves errorMessage as it was.
                    liveSaleResponse.value = null
                    isLoading.value = false
                    isFetched.value = true
                }
        }
    }

    fun createLiveSale(liveSaleItem: LiveSaleItem) {
        if (creatingLiveSale.value) return
        creatingLiveSale.value = true
        // Clears the previous result and error so observers see only this call's outcome.
        createLiveSale.value = null
        errorMessage.value = null
        viewModelScope.launch {
            runCatching { ApiRepository.createLiveSale(liveSaleItem) }
                .onSuccess { response ->
                    if (response.code != STATUS_SUCCESS) {
                        errorMessage.value = response.message
                    } else {
                        createLiveSale.value = response.data
                    }
                    // This flag is set in both outcomes and never reset here, so it only marks
                    // that some create has finished.
                    createdLiveSale.value = true
                    creatingLiveSale.value = false
                }
                .onFailure {
                    createLiveSale.value = null
                    errorMessage.value = it.message
                    createdLiveSale.value = true
                    creatingLiveSale.value = false
                }
        }
    }

    fun deleteLiveSale(id: Int) {
        viewModelScope.launch {
            runCatching { ApiRepository.deleteLiveSale(id) }
                .onSuccess { response ->
                    deleteLiveSale.value = response.data
                }
                .onFailure {
                    // Null means the call threw, which sets it apart from the initial false.
                    deleteLiveSale.value = null
                }
        }
    }

    fun updateLiveSaleList(liveSaleItem: LiveSaleItem) {
        // Keeps the items whose id differs: ids [1,2,3] minus 2 gives [1,3], and a null list stays
        // null.
        liveSaleResponse.value = liveSaleResponse.value
            ?.filter { it.id != liveSaleItem.id }
            ?.let { ArrayList(it) }
        isFetched.value = true
    }
    /** Deletes the sale on the server and drops it from the list shown, without waiting for the reply. */
    fun onDeleteClicked(liveSaleItem: LiveSaleItem) {
        liveSaleItem.id?.let { deleteLiveSale(it) }
        updateLiveSaleList(liveSaleItem)
    }

    companion object {
        private const val STATUS_SUCCESS = 200
    }
}

/*
 * Runs two order fetches on viewModelScope through ApiRepository and publishes the results in
 * StateFlows the UI can collect. Each fetch wraps its call in runCatching. A response code of 200
 * stores the data, and any other code copies the response message into the shared errorMessage. A
 * separate LiveData holds search text set through onsearchChanged.
 */
package com.draletix.zeel.screens.orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.GetMyProductOrderResponse
import com.draletix.zeel.network.model.MyOredersItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class OrdersViewModel : ViewModel() {

    private val _search = MutableLiveData<String>()
    val search: LiveData<String> = _search

    fun onsearchChanged(search: String) {
        _search.value = search
    }

    /**
     * Shared by both fetches, so a non-200 response from either one overwrites it; it stays null
     * until then.
     */
    var errorMessage = MutableStateFlow<String?>(null)
    var getMyOrderResponse= MutableStateFlow<MyOredersItem?>(null)
    var isOrdersLoading=MutableStateFlow(false)
    var isOrderLoaded= MutableStateFlow(false)
    fun getMyOrders(){
        // Set before launching so observers see loading at once; both result branches below clear
        // it.
        isOrdersLoading.value=true
        viewModelScope.launch {
            val response = runCatching {
              ApiRepository.getMyOrders()
            }
            if (response.isSuccess){
                val myResponse = response.getOrNull()
                when(myResponse?.code){
                    200 -> {
                        getMyOrderResponse.value = myResponse.data
                    }
                    else -> {
                        errorMessage.value = myResponse?.message
                    }
                }
                // Set even for non-200 codes, so this flag alone does not mean data arrived.
                isOrderLoaded.value=true
                isOrdersLoading.value=false
            }
            // A thrown exception leaves errorMessage untouched and only ends the loading state.
            if (response.isFailure){
                isOrdersLoading.value=false
                isOrderLoaded.value=true
            }
        }
    }

    val orderDetail = MutableStateFlow<ArrayList<GetMyProductOrderResponse>?>(null)
    val isFetchedOrderDetail = MutableStateFlow(false)

    fun getMyProductOrders(){
        // Set true at the start and never reset here, so it records that a fetch began, not that
        // it finished.
        isFetchedOrderDetail.value=true
        viewModelScope.launch {
            val response = runCatching {
               ApiRepository.getMyProductOrders()
            }
            // On a thrown exception nothing changes, so orderDetail keeps its previous value.
            if (response.isSuccess){
                val myOrder = response.getOrNull()
                when(myOrder?.code){
                    200 -> {
                        orderDetail.value = myOrder.data
                    }
                    else -> {
                        errorMessage.value = myOrder?.message
                    }
                }
            }
        }
    }
}

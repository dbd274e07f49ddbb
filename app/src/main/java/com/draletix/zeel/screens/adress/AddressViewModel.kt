/*
 * Holds the state of an address form and of the address API calls behind it. Form text lives in
 * private MutableLiveData exposed as read-only LiveData and is changed only through the
 * on...Change setters. Each api method starts a coroutine on viewModelScope, calls ApiRepository
 * inside runCatching so an exception takes the failure branch instead of crashing, and publishes
 * the outcome to public MutableStateFlow fields. Add, remove and fetch pair an in-progress flag
 * with a done flag for observers to react to.
 */
package com.draletix.zeel.screens.adress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.views.components.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AddressViewModel : BaseViewModel() {


    /**
     * Title, landmark, address and zipcode start with no value, while city, state and phone start
     * as an empty string.
     */
    private val _landmark = MutableLiveData<String>()
    val landmark: LiveData<String> = _landmark

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _address = MutableLiveData<String>()
    val yourAddress: LiveData<String> = _address

    private val _zipcode = MutableLiveData<String>()
    val zipcode: LiveData<String> = _zipcode

    private val _city = MutableLiveData("")
    val city: LiveData<String> = _city

    private val _state = MutableLiveData("")
    val state: LiveData<String> = _state

    private val _phNumber = MutableLiveData("")
    val phNumber: LiveData<String> = _phNumber

    /**
     * Both add and fetch write non-200 server text here. A StateFlow emits only when its value
     * changes, so resetting to null through clearMessage or a new fetch lets the same text be
     * shown again.
     */
    var message: MutableStateFlow<String?> = MutableStateFlow(null)

    val updateAddressResponse = MutableStateFlow<AddressItem?>(null)
    val addAddressRespose = MutableStateFlow<AddressItem?>(null)

    var isAddressAdding = MutableStateFlow(false)
    var isAddressAdded = MutableStateFlow(false)

    val removeAddressResponse =  MutableStateFlow<AddressItem?>(null)

    val isAddressDeleting = MutableStateFlow(false)
    val isAddressDeleted = MutableStateFlow(false)


    /**
     * Turns true after every finished fetch, whatever the outcome, and also after a local list
     * edit in updateAddresslist.
     */
    var isAddressFetched = MutableStateFlow(false)

    var isAddressLoading = MutableStateFlow(false)
    val getMyAddressResponse =  MutableStateFlow<ArrayList<AddressItem>?>(null)

    fun onlandmarkChange(landmark: String) {
        _landmark.value = landmark
    }

    fun onTitleChange(newTitle: String) {
        _title.value = newTitle
    }

    fun onAddressChange(newAddress: String) {
        _address.value = newAddress
    }

    fun onZipcodeChange(newzipcode: String) {
        _zipcode.value = newzipcode
    }


    fun onCityChanged(city: String) {
        _city.value = city
    }

    fun onStateChanged(state: String) {
        _state.value = state
    }

    fun onPhoneChanged(phNumber: String) {
        _phNumber.value = phNumber
    }


    /**
     * No status code is checked here. Any response that returns without throwing publishes its
     * data, and an exception sets the result back to null. No progress flag is set.
     */
    fun apiUpdateAddress(userAddress: AddressItem) {
        viewModelScope.launch {
            val result = runCatching { ApiRepository.updateAddress(userAddress) }
            if (result.isSuccess) {
                val response = result.getOrThrow()
                updateAddressResponse.value = response.data
            }
            if (result.isFailure) {
                updateAddressResponse.value = null
            }
        }
    }

    fun apiAddAddress(userAddress: AddressItem) {
        isAddressAdding.value = true
        viewModelScope.launch {
            // Only a 200 response stores the new item and marks the address as added. Other codes
            // set the message and end the adding state.
            val result = runCatching { ApiRepository.addAddress(userAddress) }
            if (result.isSuccess) {
                val response = result.getOrThrow()
                if (response.code == 200) {
                    addAddressRespose.value = response.data
                    isAddressAdding.value = false
                    isAddressAdded.value = true
                } else {
                    message.value = response.message
                    isAddressAdding.value = false
                }
            }
            if (result.isFailure) {
                addAddressRespose.value = null
                isAddressAdding.value = false
                isAddressAdded.value = false
            }
        }
    }

    /**
     * Any non-throwing response counts as deleted, whatever its code. On an exception only the
     * deleting flag is cleared, and isAddressDeleted keeps its previous value.
     */
    fun apiRemoveAddress(id: Int) {
        isAddressDeleting.value = true
        viewModelScope.launch {
            val result = runCatching { ApiRepository.removeAddress(id) }
            if (result.isSuccess) {
                val response = result.getOrThrow()
                removeAddressResponse.value = response.data
                isAddressDeleting.value = false
                isAddressDeleted.value = true
            }
            if (result.isFailure) {
                removeAddressResponse.value = null
                isAddressDeleting.value = false
            }
        }
    }

    fun apiGetMyAddress() {
        // A second call while a fetch is running returns at once, so this method has at most one
        // request in flight.
        if (isAddressLoading.value) return
        isAddressLoading.value = true
        message.value = null
        viewModelScope.launch {
            val result = runCatching { ApiRepository.getMyAddress() }
            if (result.isSuccess) {
                val response = result.getOrThrow()
                if (response.code == 200) {
                    getMyAddressResponse.value = response.data
                    // Re-emit the current form values
                    _title.value = title.value
                    _address.value = yourAddress.value
                    _landmark.value = landmark.value
                    _city.value = city.value
                    _state.value = state.value
                    _zipcode.value = zipcode.value
                } else {
                    message.value = response.message
                }
                // The 200 and non-200 paths both end loading and mark the fetch done. The failure
                // branch below does the same but leaves the message at null.
                isAddressFetched.value = true
                isAddressLoading.value = false
            }

            if (result.isFailure) {
                isAddressFetched.value = true
                isAddressLoading.value = false
            }
        }
    }

    fun clearMessage() {
        message.value = null
    }

    /**
     * Keeps every item whose id differs from the given one. For example, ids [3, 5, 7] with an
     * item of id 5 give [3, 7]. If no list has been loaded yet, the value stays null.
     */
    fun updateAddresslist(addressItem: AddressItem) {
        val updatedList = getMyAddressResponse.value?.filter { it.id != addressItem.id }
        // filter returns a List, so it is copied into an ArrayList to match the flow's type.
        getMyAddressResponse.value = updatedList?.let { ArrayList(it) }
        isAddressFetched.value = true
    }


}

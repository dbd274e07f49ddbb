/*
 * Fetches the user's coin balance, full coin history and history filtered by type through
 * ApiRepository on viewModelScope, and publishes each result with its own loading and done flags
 * as state flows. Every request follows the same path: set loading, clear the shared errorMessage,
 * run the call inside runCatching, store data on code 200 or the response message otherwise, then
 * clear loading and mark done. Because errorMessage is shared, starting any request wipes an error
 * left by another.
 */
package com.draletix.zeel.screens.coins

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.CoinData
import com.draletix.zeel.network.model.CoinItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CoinsViewModel : ViewModel() {

    /**
     * Null until a balance request succeeds; a non-200 reply keeps the last value, while a thrown
     * error resets it to null.
     */
    private val _userCoinBalance = MutableStateFlow<CoinItem?>(null)
    val userCoinBalance = _userCoinBalance

    private val _message = MutableStateFlow<String?>(null)
    val message = _message

    private val _isCoinsLoading = MutableStateFlow(false)
    val isCoinsLoading = _isCoinsLoading

    /**
     * Like the other done flags, set true when a request ends and never set back to false in this
     * class.
     */
    private val _isCoinsFetched = MutableStateFlow(false)
    val isCoinsFetched = _isCoinsFetched

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage

    // GET USER COINS HISTORY
    private val _getCoinsHistory = MutableStateFlow<ArrayList<CoinData>?>(null)
    val getCoinsHistory = _getCoinsHistory

    private val _isLoadingHistory = MutableStateFlow(false)
    val isLoadingHistory = _isLoadingHistory

    private val _isLoadedHistory = MutableStateFlow(false)
    val isLoadedHistory = _isLoadedHistory


    // GET USER COINS BY TYPE
    private val _typeOfCoins = MutableStateFlow<ArrayList<CoinData>?>(null)
    val typeOfCoins = _typeOfCoins

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading

    private val _isFetched = MutableStateFlow(false)
    val isFetched = _isFetched


    fun getCoinBalance(){
        // A call while a balance request is in flight returns at once, so only one runs at a time;
        // the two history calls have no such guard and may overlap, with the last to finish
        // writing its list.
        if (_isCoinsLoading.value) return
        _isCoinsLoading.value = true
        _errorMessage.value = null
        viewModelScope.launch {
            val response = kotlin.runCatching {  ApiRepository.getUserCoinBalance() }
            if (response.isSuccess) {
                val result = response.getOrThrow()
                if (result.code == 200) {
                    _userCoinBalance.value = result.data
                }else{
                    _errorMessage.value = result.message
                }
                _isCoinsLoading.value = false
                _isCoinsFetched.value = true
            }
            // A thrown error sets errorMessage. Fetched becomes true on both paths, so it means the
            // request finished, not that it succeeded.
            if (response.isFailure) {
                _errorMessage.value = response.exceptionOrNull()?.message
                _userCoinBalance.value = null
                _isCoinsLoading.value = false
                _isCoinsFetched.value = true
            }
        }
    }


    // GET USER COINS HISTORY
    fun apiGetCoinsHistory(){
        _isLoadingHistory.value = true
        _errorMessage.value = null
        viewModelScope.launch {
            val response = kotlin.runCatching {  ApiRepository.getCoinsHistory() }
            if (response.isSuccess) {
                val result = response.getOrThrow()
                if (result.code == 200) {
                    _getCoinsHistory.value = result.data
                }else{
                    _errorMessage.value = result.message
                }
                _isLoadingHistory.value = false
                _isLoadedHistory.value = true
            }
            if (response.isFailure) {
                // Unlike getCoinBalance, a thrown error here only clears the list and leaves
                // errorMessage null, so observers see an empty result with no error text.
                _getCoinsHistory.value = null
                _isLoadingHistory.value = false
                _isLoadedHistory.value = true
            }
        }
    }

    //GET USER COINS HISTORY BY TYPE
    fun getHistoryByType(type:Int){
        _isLoading.value = true
        _errorMessage.value = null
        viewModelScope.launch {
            // type is passed to the repository unchanged, with no range check here.
            val response = kotlin.runCatching {  ApiRepository.getHistoryByType(type) }
            if (response.isSuccess) {
                val result = response.getOrThrow()
                if (result.code == 200) {
                    _typeOfCoins.value = (result.data)
                }else{
                    _errorMessage.value = (result.message)
                }
                _isFetched.value = true
                _isLoading.value = false
            }
            if (response.isFailure) {
                // As with the full history, a thrown error nulls the list without setting
                // errorMessage.
                _typeOfCoins.value = null
                _isFetched.value = true
                _isLoading.value = false
            }
        }
    }


    /**
     * Resets only errorMessage; message, the data lists and all flags stay as they are.
     */
    fun clearMessage(){
        _errorMessage.value = null
    }

}

/*
 * ViewModel that holds a nullable token as a StateFlow and a token-refresh flag exposed as
 * read-only LiveData.
 */
package com.draletix.zeel.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class MainViewModel : ViewModel() {
	var token = MutableStateFlow<String?>(null)
	
	private var _tokenRefreshed = MutableLiveData<Boolean?>(null)
	val tokenRefreshed: LiveData<Boolean?> = _tokenRefreshed
	
	/**
	 * Assigns with setValue, so call it on the main thread.
	 */
	fun onTokenRefreshed(tokenRefreshed: Boolean?) {
		_tokenRefreshed.value = tokenRefreshed
	}
}

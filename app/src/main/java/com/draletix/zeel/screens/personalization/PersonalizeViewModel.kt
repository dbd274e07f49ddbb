/*
 * Holds personalization screen state as StateFlows and runs two network calls in viewModelScope.
 * Submitting calls ApiRepository.doPersonalize, which sets isPersonalizeSuccess on code 200 and
 * otherwise puts the response message in errorMessage. Thrown exceptions also land in
 * errorMessage. apiConfig fetches configuration, stores the response or null, and marks it loaded
 * either way. Navigation to home is exposed as LiveData set through onProceedToHomeChanged.
 */
package com.draletix.zeel.screens.personalization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.draletix.zeel.network.PersonalizeUser
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.ConfigData
import com.draletix.zeel.views.components.base.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PersonalizeViewModel : BaseViewModel() {

    /* <-------/ Added Properties /-------> */
    val isPersonalizeInProgress = MutableStateFlow(false)
    val isPersonalizeSuccess    = MutableStateFlow(false)
    val errorMessage            = MutableStateFlow<String?>(null)
    val configData              = MutableStateFlow<BaseResponse<ConfigData>?>(null)
    var isConfigLoading         = MutableStateFlow(false)
    var isConfigLoaded          = MutableStateFlow(false)

    /* <-------/ Added Properties /-------> */
    private val _proceedToHome = MutableLiveData<Boolean>(false)
    val proceedToHome: LiveData<Boolean> = _proceedToHome

    /* <-------/ Methods /-------> */
    fun doApiCallSubmitPersonalize(personalizeUser: PersonalizeUser) {
        // Resetting to null first means the same message set again still emits, since StateFlow
        // ignores equal values.
        errorMessage.value = null
        viewModelScope.launch {

            runCatching {
                ApiRepository.doPersonalize(personalizeUser)
            }.onSuccess {

                // A non-200 response is not an exception, so it is turned into an error here
                // rather than in onFailure.
                when (it.code) {
                    200 -> {
                        isPersonalizeSuccess.value    = true
                        isPersonalizeInProgress.value = false
                    }
                    else -> {
                        errorMessage.value            = it.message
                        isPersonalizeInProgress.value = false
                    }
                }
            }.onFailure {
                // If the exception has no message, errorMessage stays null.
                errorMessage.value            = it.message
                isPersonalizeInProgress.value = false
            }
        }
    }

    /**
     * Calling with no argument clears the error, and passing a string replaces it.
     */
    fun clearMessage(newData: String? = null) {
        errorMessage.value = newData
    }

    fun apiConfig(){
        isConfigLoading.value = true
        viewModelScope.launch {
            runCatching {
                ApiRepository.getConfig(1, "1.0.0")
            }.onSuccess {
                configData.value = it
                isConfigLoaded.value = true
                isConfigLoading.value = false
            }.onFailure {
                // isConfigLoaded becomes true even on failure, so observers must check configData
                // for null to tell failure from success.
                configData.value = null
                isConfigLoaded.value = true
                isConfigLoading.value = false
            }
        }
    }

    /* <-------/ proceedToHome /-------> */
    fun onProceedToHomeChanged(proceedToHome: Boolean) { _proceedToHome.value = proceedToHome }
}

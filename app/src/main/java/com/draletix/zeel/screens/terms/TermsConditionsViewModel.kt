/*
 * Holds the two acceptance flags for the terms screen as LiveData. Each starts false and is
 * changed only through its own setter, while the screen reads the flags and calls the setters.
 */
package com.draletix.zeel.screens.terms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TermsConditionsViewModel : ViewModel() {

    private val _privacyState = MutableLiveData(false)
    val privacyState: LiveData<Boolean> = _privacyState

    fun onPrivacyChanged(privacy: Boolean) {
        _privacyState.value = privacy
    }

    private val _termsState = MutableLiveData(false)
    val termsState: LiveData<Boolean> = _termsState

    fun onTermsChanged(terms: Boolean) {
        _termsState.value = terms
    }
}

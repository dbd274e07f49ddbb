/*
 * Holds the FAQ search text, which the screen reads through read-only faqSearch and changes only
 * through onFaqSearchChanged.
 */
package com.draletix.zeel.screens.faq

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FaqViewModel : ViewModel() {
    private val _faqSearch = MutableLiveData<String>("")
    val faqSearch : LiveData<String> = _faqSearch
    fun onFaqSearchChanged(faqSearch:String) {
        _faqSearch.value = faqSearch
    }
}

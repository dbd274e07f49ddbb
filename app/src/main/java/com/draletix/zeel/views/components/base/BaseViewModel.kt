/*
 * Gives subclass ViewModels two logout flags, both starting false, readable as LiveData but
 * written only through the two setters.
 */
package com.draletix.zeel.views.components.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel() : ViewModel() {

    private val _logoutChange = MutableLiveData(false)
    val logoutChange: LiveData<Boolean> = _logoutChange

    private val _logoutConfirmed = MutableLiveData(false)
    val logoutConfirmed: LiveData<Boolean> = _logoutConfirmed

    fun onLogoutChanged(logoutChange:Boolean){
        // Setting value directly requires a main-thread caller.
        _logoutChange.value = logoutChange
    }
    fun onLogoutConfirmed(logoutConfirmed:Boolean){
        _logoutConfirmed.value = logoutConfirmed
    }
}

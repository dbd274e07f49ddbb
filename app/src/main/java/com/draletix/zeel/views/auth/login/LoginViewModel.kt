/*
 * Holds the login screen's form state and runs sign-in. Views observe the LiveData and StateFlow
 * fields, and edits arrive through the on...Changed methods. Both sign-in paths get a freshly
 * refreshed Firebase ID token, store it on ZeelApp.instance and then call doApiCallUserLogin,
 * which asks ApiRepository.login for the profile. The response code picks one of three outcomes:
 * success with profile data, a move-to-register flag, or a general error message.
 * isLoginInProgress is raised while a request runs and is lowered on every branch that finishes
 * one.
 */
package com.draletix.zeel.views.auth.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.views.components.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {
    private val _email = MutableLiveData("")
    val email: LiveData<String> = _email

    private val _emailError = MutableLiveData("")
    val emailError: LiveData<String> = _emailError

    private val _password = MutableLiveData("")
    val password: LiveData<String> = _password

    private val _passwordError = MutableLiveData("")
    val passwordError: LiveData<String> = _passwordError

    private val _checkBox = MutableLiveData(false)
    val checkBox: LiveData<Boolean> = _checkBox

    private val _generalError = MutableLiveData("")
    val generalError: LiveData<String> = _generalError

    private val _moveToRegister = MutableLiveData(false)
    val moveToRegister: LiveData<Boolean> = _moveToRegister

    /**
     * These are public mutable flows, so views can set them as well as read them;
     * isLoginInProgress stays true from the start of a request until a finishing branch.
     */
    val isLoginInProgress = MutableStateFlow(false)
    val isLoginSuccess = MutableStateFlow(false)

    private val _loginSuccessData = MutableLiveData<UserProfile?>(null)
    val loginSuccessData: LiveData<UserProfile?> = _loginSuccessData


    /**
     * Each field edit also clears the general error, so a stale failure message disappears once
     * the user types.
     */
    fun onEmailChanged(email: String) {
        updateGeneralError(null)
        _email.value = email
    }

    fun updateEmailError(errorMsg: String?) {
        _emailError.value = errorMsg
    }

    fun onPasswordChanged(password: String) {
        updateGeneralError(null)
        _password.value = password
    }

    fun updatePasswordError(errorMsg: String?) {
        _passwordError.value = errorMsg
    }

    fun onCheckboxChanged(remember: Boolean) {
        updateGeneralError(null)
        _checkBox.value = remember
    }

    fun updateGeneralError(errorMsg: String?) {
        _generalError.value = errorMsg
    }

    fun onMoveToRegisterChanged(moveToRegister: Boolean) {
        _moveToRegister.value = moveToRegister
    }

    fun onLoginSuccessDataChanged(successData: UserProfile) {
        _loginSuccessData.value = successData
    }

    fun signInWithEmailPassword() {
        updateGeneralError(null)
        val email = _email.value
        val password = _password.value
        // There is no else branch, so a null email or password returns silently without raising
        // the progress flag or setting any error.
        if (email != null && password != null) {
            isLoginInProgress.value = true
            Firebase.auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        // Passing true forces Firebase to refresh the ID token instead of
                        // returning a cached one.
                        Firebase.auth.getAccessToken(true)
                            .addOnCompleteListener { tokenResult ->
                                if (tokenResult.isSuccessful) {
                                    ZeelApp.instance.token = tokenResult.result?.token
                                    doApiCallUserLogin()
                                } else {
                                    updateGeneralError(tokenResult.exception?.message)
                                    isLoginInProgress.value = false
                                }
                            }
                    } else {
                        // Every Firebase sign-in failure, whatever its cause, is shown with this
                        // single fixed message.
                        updateGeneralError("Invalid Credentials")
                        isLoginInProgress.value = false
                    }
                }
        }
    }

    fun signInWithSocialAccounts(){
        // Unlike the email path, the progress flag is raised only once the token task has
        // succeeded.
        Firebase.auth.getAccessToken(true)
            .addOnCompleteListener { tokenResult ->
                if (tokenResult.isSuccessful) {
                    isLoginInProgress.value = true
                    ZeelApp.instance.token = tokenResult.result?.token
                    doApiCallUserLogin()
                } else {
                    updateGeneralError(tokenResult.exception?.message)
                }
            }
    }

    fun clearMessage(newData: String? = null) {
        updateGeneralError(newData)
    }

    /**
     * Nothing else in this class lowers isLoginSuccess after the 200 branch raises it.
     */
    fun clearSuccessResponse() {
        isLoginSuccess.value = false
    }

    /**
     * Clears the general error, then calls ApiRepository.login in viewModelScope, so the request
     * is cancelled along with the view model; runCatching routes any thrown exception to
     * onFailure, which shows its message.
     */
    private fun doApiCallUserLogin() {
        updateGeneralError(null)
        viewModelScope.launch {
            runCatching {
                ApiRepository.login()
            }.onSuccess { response ->
                when (response.code) {
                    // On 200, isLoginSuccess stays true until clearSuccessResponse lowers it, and
                    // the profile goes to loginSuccessData.
                    200 -> {
                        isLoginSuccess.value = true
                        _loginSuccessData.value = response.data
                        isLoginInProgress.value = false
                    }

                    // user is not registered yet
                    1002 -> {
                        // Only onMoveToRegisterChanged can lower this flag again, and this class
                        // never calls it with false.
                        onMoveToRegisterChanged(true)
                        isLoginInProgress.value = false
                    }

                    else -> {
                        // Any other code shows the backend's own message as the general error.
                        updateGeneralError(response.message)
                        isLoginInProgress.value = false
                    }
                }
            }.onFailure { e ->
                updateGeneralError(e.message)
                isLoginInProgress.value = false
            }
        }
    }
}

/*
 * Holds the sign-up form's fields and runs registration in two stages: signUpWithEmailPassword
 * creates a Firebase email account and forces a fresh access token, then apiCreateUser sends a
 * UserItem built from the form to ApiRepository.createUser. Form fields are LiveData written only
 * through the on…Changed setters. Progress, success and the latest message are StateFlows the
 * screen observes. isSignUpInProgress turns true just before the Firebase call and returns to
 * false at every branch that ends an attempt. message is cleared when a new attempt starts.
 */
package com.draletix.zeel.screens.signup

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.UserItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SignUpViewModel : ViewModel() {

    // User input states
    private val _fullName = MutableLiveData("")
    val fullName: LiveData<String> = _fullName

    private val _email = MutableLiveData("")
    val email: LiveData<String> = _email

    private val _password = MutableLiveData("")
    val password: LiveData<String> = _password

    private val _confirmPassword = MutableLiveData("")
    val confirmPassword: LiveData<String> = _confirmPassword

    private val _phone = MutableLiveData("")
    val phone: LiveData<String> = _phone

    private val _checkedState = MutableLiveData(false)
    val checkedState: LiveData<Boolean> = _checkedState

    // UI state for progress and messages
    val isSignUpInProgress = MutableStateFlow(false)
    /**
     * Set true only when the backend replies with code 200, and nothing in this class sets it back
     * to false.
     */
    val isSignUpSuccess = MutableStateFlow(false)
    /**
     * Holds the latest Firebase error or backend reply text, and null means there is nothing to
     * show.
     */
    val message = MutableStateFlow<String?>(null)

    // Setters for UI interactions
    fun onNameChanged(name: String) {
        _fullName.value = name
    }

    fun onEmailChanged(email: String) {
        _email.value = email
    }

    fun onPasswordChanged(password: String) {
        _password.value = password
    }

    fun onConfirmPasswordChanged(password: String) {
        _confirmPassword.value = password
    }

    fun onPhoneChanged(phone: String) {
        _phone.value = phone
    }

    fun onTermsAcceptanceChanged(checked: Boolean) {
        _checkedState.value = checked
    }

    // Firebase sign-up logic
    fun signUpWithEmailPassword() {
        message.value = null
        // The elvis return stops only on null, which the non-null setters and "" defaults never
        // produce, so an empty email or password still reaches Firebase. It also returns before
        // the progress flag is raised.
        val email = _email.value ?: return
        val password = password.value ?: return

        isSignUpInProgress.value = true
        Firebase.auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A fresh token is forced before the backend user is created. If it can't be
                    // obtained, progress stops with the error as the message.
                    Firebase.auth.getAccessToken(true).addOnCompleteListener { tokenTask ->
                        if (tokenTask.isSuccessful) {
                            // Logs only whether a token arrived, never the token text itself.
                            Log.d("Mytag", "Access token obtained: ${tokenTask.result?.token != null}")
                            // The token is stored on the application instance before apiCreateUser
                            // starts.
                            ZeelApp.instance.token = tokenTask.result?.token
                            // Remaining profile fields keep their defaults
                            val userRequest = UserItem(
                                _fullName.value,
                                _fullName.value,
                                _email.value,
                                _phone.value
                            )
                            apiCreateUser(userRequest)
                        } else {
                            message.value = tokenTask.exception?.message
                            isSignUpInProgress.value = false
                        }
                    }
                } else {
                    message.value = task.exception?.message
                    isSignUpInProgress.value = false
                }
            }
    }

    private fun apiCreateUser(userRequest: UserItem) {
        viewModelScope.launch {
            runCatching {
                ApiRepository.createUser(userRequest)
            }.onSuccess {
                // The backend's message is shown whatever the code, so a non-200 reply ends
                // progress with that message but without success.
                message.value = it.message
                if (it.code == 200) {
                    isSignUpSuccess.value = true
                }
                isSignUpInProgress.value = false
            }.onFailure {
                // The Firebase account already exists by now, so a failed backend call leaves it
                // without a server user; the error is shown.
                message.value = it.message
                isSignUpInProgress.value = false
            }
        }
    }

    /**
     * Lets the screen drop a message once it has been shown.
     */
    fun clearMessage() {
        message.value = null
    }
}

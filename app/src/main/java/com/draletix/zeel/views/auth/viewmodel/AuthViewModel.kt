/*
 * Holds the form state for the sign-up and forgot-password screens and runs both flows against
 * Firebase Authentication and the app's backend. Each field pairs a private MutableLiveData with a
 * read-only LiveData, plus a nullable error string that the UI sets after its own validation.
 * Registration is a chain: create the Firebase user, fetch a fresh token into ZeelApp, then send
 * the profile through ApiRepository. The in-progress flag stays true until a step fails or the
 * backend replies. Success flags stay set until the screen calls the matching clear method.
 */
package com.draletix.zeel.views.auth.viewmodel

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

class AuthViewModel : BaseViewModel() {

    private val _fullName = MutableLiveData("")
    val fullName: LiveData<String> = _fullName

    /**
     * Error fields start as an empty string rather than null, and only become null when the
     * matching update method is passed null.
     */
    private val _fullNameError = MutableLiveData<String?>("")
    val fullNameError: LiveData<String?> = _fullNameError

    private val _mobile = MutableLiveData("")
    val mobile: LiveData<String> = _mobile

    private val _mobileError = MutableLiveData<String?>("")
    val mobileError: LiveData<String?> = _mobileError


    private val _email = MutableLiveData("")
    val email: LiveData<String> = _email

    private val _emailError = MutableLiveData<String?>("")
    val emailError: LiveData<String?> = _emailError

    private val _newPassword = MutableLiveData("")
    val newPassword: LiveData<String> = _newPassword

    private val _passwordError = MutableLiveData<String?>("")
    val passwordError: LiveData<String?> = _passwordError

    private val _confirmPassword = MutableLiveData("")
    val confirmPassword: LiveData<String> = _confirmPassword

    private val _confirmPasswordError = MutableLiveData<String?>("")
    val confirmPasswordError: LiveData<String?> = _confirmPasswordError

    private val _checkBox = MutableLiveData<Boolean>(false)
    val checkBox: LiveData<Boolean> = _checkBox

    private val _generalError = MutableLiveData<String?>("")
    val generalError: LiveData<String?> = _generalError

    // FORGOT
    val errorMessage = MutableStateFlow<String?>(null)
    /**
     * State for the forgot-password flow. errorMessage holds Firebase's failure text and is reset
     * at the start of each request.
     */
    val isForgotPassInProgress = MutableStateFlow(false)
    val isForgotPassSuccess = MutableStateFlow(false)

    // REGISTER
    val isRegisterInProgress = MutableStateFlow(false)
    val isRegisterSuccess = MutableStateFlow(false)

    /**
     * Each on*Changed setter first clears generalError, so a stale Firebase or server message
     * disappears as soon as the user edits any field.
     */
    fun onFullNameChanged(fullName: String) {
        updateGeneralError(null)
        _fullName.value = fullName
    }

    fun updateFullNameError(errorMsg: String?) {
        _fullNameError.value = errorMsg
    }

    fun onMobileChanged(mobile: String) {
        updateGeneralError(null)
        _mobile.value = mobile
    }

    fun updateMobileError(errorMsg: String?) {
        _mobileError.value = errorMsg
    }

    fun onEmailChanged(email: String) {
        updateGeneralError(null)
        _email.value = email
    }

    fun updateEmailError(errorMsg: String?) {
        _emailError.value = errorMsg
    }

    fun onPasswordChanged(newPassword: String) {
        updateGeneralError(null)
        _newPassword.value = newPassword
    }

    fun updatePasswordError(errorMsg: String?) {
        _passwordError.value = errorMsg
    }

    fun onConfirmPasswordChanged(confirmPassword: String) {
        updateGeneralError(null)
        _confirmPassword.value = confirmPassword
    }

    fun updateConfirmPasswordError(errorMsg: String?) {
        _confirmPasswordError.value = errorMsg
    }

    /**
     * Clears generalError and then stores the flag, the same way the text setters do.
     */
    fun onCheckboxChanged(remember: Boolean) {
        updateGeneralError(null)
        _checkBox.value = remember
    }

    fun updateGeneralError(errorMsg: String?) {
        _generalError.value = errorMsg
    }

    fun forgotPassword() {
        errorMessage.value = null
        // Returns before the progress flag is raised if the LiveData value is null. An empty
        // string is still passed on to Firebase.
        val email = _email.value ?: return
        isForgotPassInProgress.value = true
        // Task listeners added without an executor run on the main thread, so the flows are set
        // directly here. Both branches clear the in-progress flag.
        Firebase.auth.sendPasswordResetEmail(email)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    isForgotPassSuccess.value = true
                    isForgotPassInProgress.value = false
                } else {
                    errorMessage.value = task.exception?.message
                    isForgotPassInProgress.value = false
                }
            }
    }

    fun registerWithEmailPassword() {
        updateGeneralError(null)
        // Each guard returns early with the progress flag untouched. The mobile number is not
        // guarded and may reach the profile as null.
        val fullname = _fullName.value ?: return
        val email = _email.value ?: return
        val newPassword = _newPassword.value ?: return
        isRegisterInProgress.value = true
        Firebase.auth
            .createUserWithEmailAndPassword(email, newPassword)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {

                    // getAccessToken(true) forces a refresh, so the new account's token is stored
                    // in ZeelApp before doApiCreateAccount runs.
                    Firebase.auth.getAccessToken(true).addOnCompleteListener { taskResult ->
                        if (taskResult.isSuccessful) {
                            ZeelApp.instance.token = taskResult.result?.token
                            // firebaseUserId reads the uid of the user that
                            // createUserWithEmailAndPassword has just signed in. type is passed as
                            // the literal 2.
                            val registerUser = UserProfile(
                                fullname.trim(),
                                email = email,
                                phoneNumber = _mobile.value,
                                type = 2,
                                firebaseUserId = Firebase.auth.uid
                            )
                            doApiCreateAccount(registerUser)
                        } else {
                            updateGeneralError(taskResult.exception?.message)
                            isRegisterInProgress.value = false
                        }
                    }


                } else {
                    // A failed account creation ends the flow here, so no token is fetched and no
                    // backend call is made.
                    updateGeneralError(task.exception?.message)
                    isRegisterInProgress.value = false
                }
            }
    }

    /**
     * Runs in viewModelScope, so the call is cancelled with the ViewModel. Any reply ends
     * progress, but only code 200 sets success; otherwise the reply's message becomes the general
     * error. A thrown exception is shown as a fixed message.
     */
    fun doApiCreateAccount(registerUser: UserProfile) {
        updateGeneralError(null)
        viewModelScope.launch {
            runCatching {
                ApiRepository.register(registerUser)
            }.onSuccess { result ->
                if (result.code == 200) {
                    isRegisterSuccess.value = true
                } else {
                    updateGeneralError(result.message)
                }
                isRegisterInProgress.value = false
            }.onFailure {
                updateGeneralError("Failed to create your account!")
                isRegisterInProgress.value = false
            }
        }
    }

    /**
     * Writes the same value to both error channels. With the default null, both are cleared.
     */
    fun clearMessage(newData: String? = null) {
        errorMessage.value = newData
        updateGeneralError(newData)
    }

    /**
     * Resets the success flag so an earlier success is not seen again by a later collector.
     */
    fun clearRegisterResponse() {
        isRegisterSuccess.value = false
    }

    fun clearForgotResponse() {
        isForgotPassSuccess.value = false
    }
}

/*
 * Renders the login screen and reacts to the view model's state. Field values, errors and flags
 * come from the view model as LiveData or StateFlow. Validation runs on the button tap. Sign-in
 * itself is started through the view model, and the screen watches isLoginInProgress,
 * isLoginSuccess and moveToRegister to decide what to show. Once a result flag is set, the screen
 * stores the Remember Me choice and token in secure storage, then navigates or restarts. The
 * PlaceHolderForError overloads show an error message in a snackbar.
 */
package com.draletix.zeel.views.auth.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.utils.CommonMethods
import com.draletix.zeel.utils.CustomSnackBar
import com.draletix.zeel.utils.RestartApp
import com.draletix.zeel.utils.storage.getSecureData
import com.draletix.zeel.utils.storage.saveSecureData
import com.draletix.zeel.utils.storage.saveSecureDataBool
import com.draletix.zeel.views.auth.ui.AuthContainer
import com.draletix.zeel.views.auth.ui.AuthDividerView
import com.draletix.zeel.views.auth.ui.AuthErrorInput
import com.draletix.zeel.views.auth.ui.AuthErrorMessage
import com.draletix.zeel.views.auth.ui.AuthInputEmail
import com.draletix.zeel.views.auth.ui.AuthInputPassword
import com.draletix.zeel.views.auth.ui.AuthRememberAndForgot
import com.draletix.zeel.views.auth.ui.AuthSignUp
import com.draletix.zeel.views.auth.ui.AuthSocialView
import com.draletix.zeel.views.auth.ui.AuthTabTitle
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.views.components.PrimaryButtonFull
import com.draletix.zeel.views.components.navigateToCreateProfile
import com.draletix.zeel.views.components.navigateToPersonalize
import com.draletix.zeel.views.components.navigateToRegister
import com.draletix.zeel.views.components.showSnackError

/**
 * Login form with remembered email, field validation, email and social sign-in, and routing to
 * profile creation, personalization or an app restart once login resolves.
 */
@Composable
fun LoginScreen(navController: NavHostController) {
    val context = LocalContext.current
    // viewModel() scopes the instance to the current back-stack entry or activity, so field values
    // survive recomposition and configuration changes.
    val loginViewModel: LoginViewModel = viewModel()
    val enteredEmail by loginViewModel.email.observeAsState("")
    val enteredPassword by loginViewModel.password.observeAsState("")
    val isCheckBoxChecked by loginViewModel.checkBox.observeAsState(false)
    val emailError by loginViewModel.emailError.observeAsState("")
    val passwordError by loginViewModel.passwordError.observeAsState("")
    // focusPassword is passed to the email field as its next target and to the password field as
    // its own requester. That is what moves the keyboard's Next from email to password.
    val (focusEmail, focusPassword) = FocusRequester.createRefs()
    val moveToRegister by loginViewModel.moveToRegister.observeAsState(false)
    // Progress and success are StateFlows with their own initial values. The other flags are
    // LiveData and use the defaults given here until the first emission.
    val isLoginProgress by loginViewModel.isLoginInProgress.collectAsState()
    val isLoginSuccess by loginViewModel.isLoginSuccess.collectAsState()
    val successMessage by loginViewModel.loginSuccessData.observeAsState()

    // This flag is held by remember, not rememberSaveable, so it resets when the screen leaves
    // composition or the activity is recreated. The stored email is then read again.
    var isLoadedFromCache by remember { mutableStateOf(false) }
    val snackState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // Social sign-in errors and server errors both arrive here and are shown only by the snackbar
    // in the button branch.
    val generalError by loginViewModel.generalError.observeAsState("")
    AuthContainer {
        // Prefill the email remembered from a previous login
        if (!isLoadedFromCache) {
            // Only a non-empty stored email prefills the field and ticks Remember Me; an unchecked
            // login stores an empty string, which therefore counts as nothing remembered.
            val emailSecure = getSecureData(context, "email")
            emailSecure?.let {
                if (it.isNotEmpty()) {
                    loginViewModel.onEmailChanged(it)
                    loginViewModel.onCheckboxChanged(true)
                }
            }
            getSecureData(context, "password")
            // Set after the reads, so the prefill runs once per composition lifetime and no longer
            // overwrites what the user types.
            isLoadedFromCache = true
        }
        AuthTabTitle("Hello There!")
        // The fourth argument is maxLines, so passing 8 makes InputField set singleLine to false
        // for the email field.
        AuthInputEmail(enteredEmail, focusEmail, focusPassword, 8,
            errorMessage = emailError,
            onChange = { value ->
                loginViewModel.onEmailChanged(value); loginViewModel.updateEmailError(null)
            })
        // No focusNext is given, so nextOrDone picks ImeAction.Done for the password keyboard.
        AuthInputPassword(enteredPassword, focusPassword,
            errorMessage = passwordError,
            onChange = {
                loginViewModel.onPasswordChanged(it); loginViewModel.updatePasswordError(null)
            })
        AuthRememberAndForgot(navController, isCheckBoxChecked, true, "Remember Me", email = enteredEmail) {
            // The callback receives the new checked value, which the view model then feeds back
            // through checkBox.
            loginViewModel.onCheckboxChanged(it)
        }
        // Progress outranks the result branches, and the button is not composed while it shows, so
        // a second submit cannot start mid-request.
        if (isLoginProgress) {
            CenterProgress(Modifier.padding(top = 52.dp, bottom = 40.dp))
        } else if (moveToRegister || isLoginSuccess) {

            // The Remember Me choice is written before any navigation; unchecking clears both
            // stored email and password.
            if (isCheckBoxChecked) {
                // These writes happen during composition, so they repeat on every recomposition
                // while moveToRegister or isLoginSuccess stays true.
                saveSecureData(context, "email", enteredEmail)
            } else {
                saveSecureData(context, "email", "")
                saveSecureData(context, "password", "")
            }

            if (moveToRegister) {
                // The flag is reset before navigating, otherwise this branch would run again on
                // the next recomposition.
                loginViewModel.onMoveToRegisterChanged(false)
                // The email typed on this screen is passed on, so profile creation starts with it.
                navigateToCreateProfile(navController, enteredEmail)
            } else if (isLoginSuccess) {
                // The token is read from the application instance at this point, so it must
                // already have been set when isLoginSuccess turns true.
                saveSecureData(context, "userToken", ZeelApp.instance.token)

                // Read straight from the LiveData rather than from successMessage, so the value is
                // current even before observeAsState has delivered it.
                val userProfile: UserProfile? = loginViewModel.loginSuccessData.value
                // A null profile and a profile without gender both count as incomplete and lead to
                // personalization.
                if (userProfile?.gender == null) {
                    saveSecureDataBool(context, "userValid", false)
                    loginViewModel.clearSuccessResponse()
                    navigateToPersonalize(navController)
                } else {
                    // userValid records in secure storage whether the account already has a
                    // gender.
                    saveSecureDataBool(context, "userValid", true)
                    RestartApp()
                }
            }
        } else {
            //------------------------------ Login Button ----------------------------------
            Box(contentAlignment = Alignment.TopStart) {
                // Only validation failures are handled on the screen. A valid form hands off to
                // signInWithEmailPassword, which reports back through the progress, success and
                // error streams.
                PrimaryButtonFull(
                    modifier = Modifier.padding(top = 36.dp, bottom = 40.dp),
                    text = "Login",
                    onClick = {
                        loginViewModel.clearMessage()
                        when {
                            // Checks run in order and only the first failure is reported and
                            // focused; a null from isValidEmail is treated as invalid.
                            CommonMethods().isValidEmail(enteredEmail) != true -> {
                                // Focus moves to the failing field so the keyboard opens on it
                                // along with the error.
                                focusEmail.requestFocus()
                                loginViewModel.updateEmailError("Please enter valid email")
                            }

                            // Whitespace-only input such as "   " trims to empty and gets the
                            // missing-password message.
                            enteredPassword.trim().isEmpty() -> {
                                focusPassword.requestFocus()
                                loginViewModel.updatePasswordError("Please enter your password")
                            }

                            // Length is taken after trimming, so " abc " counts as 3 characters
                            // and is rejected.
                            enteredPassword.trim().length < 4 -> {
                                focusPassword.requestFocus()
                                // For example, "abc" trims to 3 characters and fails here, while
                                // "abcd" passes to sign-in.
                                loginViewModel.updatePasswordError("Please enter valid password")
                            }

                            else -> loginViewModel.signInWithEmailPassword()
                        }
                    })
                // The snackbar is only composed in the idle branch, so errors are not shown while
                // progress or a result branch is on screen.
                if (!generalError.isNullOrEmpty()) {
                    // This runs on every recomposition while the message is non-empty, not only
                    // when it first appears.
                    showSnackError(coroutineScope, snackState, generalError)
                    SnackbarHost(hostState = snackState) {
                        // The host's snackbar data is not used. The red bar always shows the
                        // current generalError.
                        CustomSnackBar(containerColor = Color.Red, message = generalError)
                    }
                }
            }
            // The divider, social buttons and sign-up link appear only in this idle branch, so
            // they are hidden during progress.
            AuthDividerView()
            AuthSocialView(
                title = "Login using", onSocialAccountSelected = { user, error ->
                    if (user != null) {
                        // A social account without an email cannot log in; the email is set on the
                        // view model first because signInWithSocialAccounts takes no arguments.
                        if (!user.email.isNullOrEmpty()) {
                            loginViewModel.onEmailChanged(user.email.toString())
                            loginViewModel.signInWithSocialAccounts()
                        } else {
                            loginViewModel.updateGeneralError("Unknown User Account!")
                        }
                    } else {
                        // The provider's error text is passed through as the general error.
                        loginViewModel.updateGeneralError(error)
                    }
                })
            // The messages are cleared after navigating away, so the next visit starts without
            // errors.
            AuthSignUp(onClick = {
                navigateToRegister(navController, false)
                loginViewModel.clearMessage()
            })
        }
    }
}

/**
 * Takes a plain message, so the caller must recompose with a new string to show a new error.
 */
@Composable
fun PlaceHolderForError(errorMessage: String?) {

    // A null message returns before any state is remembered; an empty one shows nothing.
    errorMessage ?: return
    val snackState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    if (errorMessage.isNotEmpty()) {
        // Called on every recomposition while the message is non-empty.
        showSnackError(coroutineScope, snackState, errorMessage)
    }
    // The host draws only while snackState holds a current snackbar. Its content ignores the
    // snackbar data and shows errorMessage.
    SnackbarHost(hostState = snackState) {
        AuthErrorInput(errorMessage)
    }
}

/**
 * Reading the State's value here makes this composable recompose and show the snackbar whenever
 * the message changes.
 */
@Composable
fun PlaceHolderForError(errorMessage: State<String?>) {
    val snackState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    if (!errorMessage.value.isNullOrEmpty()) {
        // The same snackbar call repeats on each recomposition while the value stays non-empty.
        showSnackError(coroutineScope, snackState, errorMessage.value)
    }
    SnackbarHost(hostState = snackState) {
        // The State itself is passed down, so AuthErrorMessage reads the value where it is drawn.
        AuthErrorMessage(errorMessage)
    }
}

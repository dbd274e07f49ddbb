/*
 * Renders the registration form in one of two modes: email-and-password sign-up, or, when
 * isLoggedIn is true, a create-profile form for a user already signed in with Firebase. Field
 * values and their error messages live in AuthViewModel as LiveData, read here as Compose state;
 * each edit writes back to the view model and clears that field's error. The main button validates
 * the fields in a fixed order, stops at the first failure, focuses that field and sets its error.
 * Only when every check passes does it call doApiCreateAccount or registerWithEmailPassword. The
 * area under the form is chosen from the progress, move-to-register and success flags, in that
 * order.
 */
package com.draletix.zeel.views.auth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.utils.CommonMethods
import com.draletix.zeel.utils.CustomSnackBar
import com.draletix.zeel.utils.HandleLogout
import com.draletix.zeel.utils.storage.saveSecureData
import com.draletix.zeel.views.auth.login.LoginViewModel
import com.draletix.zeel.views.auth.ui.AuthContainer
import com.draletix.zeel.views.auth.ui.AuthDividerView
import com.draletix.zeel.views.auth.ui.AuthInputEmail
import com.draletix.zeel.views.auth.ui.AuthInputNewPassword
import com.draletix.zeel.views.auth.ui.AuthInputPassword
import com.draletix.zeel.views.auth.ui.AuthRememberAndForgot
import com.draletix.zeel.views.auth.ui.AuthSignIn
import com.draletix.zeel.views.auth.ui.AuthSocialView
import com.draletix.zeel.views.auth.ui.AuthTabTitle
import com.draletix.zeel.views.auth.ui.UiInputCapsWords
import com.draletix.zeel.views.auth.ui.UiNumbersInput
import com.draletix.zeel.views.auth.viewmodel.AuthViewModel
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.views.components.PrimaryButtonFull
import com.draletix.zeel.views.components.TitleTextCustomBack
import com.draletix.zeel.views.components.navigateToCreateProfile
import com.draletix.zeel.views.components.navigateToPersonalize
import com.draletix.zeel.views.components.showSnackError

/**
 * isLoggedIn selects create-profile mode, which hides the email and password fields. enteredEmail
 * is used only in that mode, as the email of the UserProfile sent on submit, and may be null.
 */
@Composable
fun RegisterScreen(
    navController: NavHostController,
    isLoggedIn: Boolean = false,
    enteredEmail: String? = null
) {
    val context = LocalContext.current
    // Both view models come from viewModel(), so they belong to the enclosing ViewModelStoreOwner
    // rather than to this composable. The login model supplies the move-to-register flag and the
    // social sign-in call.
    val authViewModel: AuthViewModel = viewModel()
    val loginViewModel: LoginViewModel = viewModel()
    // Reads false until the LiveData has emitted a value.
    val moveToRegisterState = loginViewModel.moveToRegister.observeAsState(false)
    // collectAsState without an initial value is defined only for StateFlow, so these two flags
    // always hold a current value.
    val isRegisterInProgressState = authViewModel.isRegisterInProgress.collectAsState()
    val isRegisterSuccessState = authViewModel.isRegisterSuccess.collectAsState()

    // The empty or false initial values apply only until each LiveData emits; the read helpers at
    // the end of the file return state.value as it is.
    val fullNameState = authViewModel.fullName.observeAsState(initial = "")
    val mobileState = authViewModel.mobile.observeAsState(initial = "")
    val emailState = authViewModel.email.observeAsState(initial = "")
    val enterPasswordState = authViewModel.newPassword.observeAsState(initial = "")
    val confirmPasswordState = authViewModel.confirmPassword.observeAsState(initial = "")
    val checkBoxState = authViewModel.checkBox.observeAsState(initial = false)

    // Each destructuring takes the single requester from its own createRefs call. The requesters
    // chain the keyboard Next action between fields, and they move focus to a field that fails
    // validation.
    val (focusFullName) = FocusRequester.createRefs()
    val (focusMobile) = FocusRequester.createRefs()
    val (focusEmail) = FocusRequester.createRefs()
    val (focusPassword) = FocusRequester.createRefs()
    val (focusConfirmPassword) = FocusRequester.createRefs()

    // Each field's error state is set by the submit handler and reset to null by that field's
    // change handler.
    val fullNameErrorState = authViewModel.fullNameError.observeAsState(initial = "")
    val mobileErrorState = authViewModel.mobileError.observeAsState(initial = "")
    val emailErrorState = authViewModel.emailError.observeAsState(initial = "")
    val passwordErrorState = authViewModel.passwordError.observeAsState(
        initial = ""
    )
    val confirmPasswordErrorState = authViewModel.confirmPasswordError.observeAsState(initial = "")

    // Remembered so the same host state persists across recompositions; it is used only for the
    // general error snackbar.
    val snackState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    val generalErrorState = authViewModel.generalError.observeAsState(initial = "")

    val buttonText: String
    val agreeText: String

    // The mode fixes the button label and the consent text shown beside the checkbox.
    if (isLoggedIn) {
        buttonText = "Create"
        agreeText =
            "By creating profile, you agree to the terms of the service and privacy policy"

    } else {
        buttonText = "Sign Up"
        agreeText =
            "By signing up you agree to the terms of the service and privacy policy"
    }

    // HandleLogout gets the same view model whose logout flag the create-profile back action sets.
    HandleLogout(authViewModel, navController)

    // Set once the full name has been taken over from the signed-in Firebase user
    var isLoadedFromCache by remember { mutableStateOf(false) }

    AuthContainer {

        // Guarded by the remembered flag so the display name is copied at most once while the
        // screen stays composed; otherwise every recomposition would overwrite whatever the user
        // typed.
        if (!isLoadedFromCache) {
            val currentUser = Firebase.auth.currentUser

            // Prefill the full name from the signed-in Firebase user, if it has one
            currentUser?.let {
                val displayName = currentUser.displayName
                if (!displayName.isNullOrEmpty()) {
                    authViewModel.onFullNameChanged(displayName)
                }
            }

            // Set even when there is no user or no display name, so the lookup is not repeated.
            isLoadedFromCache = true
        }

        // Our UI composables necessary to get a sign up event done
        if (!isLoggedIn) {
            // Create-profile mode has no account tab; its back action sets the logout flag instead
            // of popping the back stack.
            AuthTabTitle("Create Your Account", true, navController)
        } else {
            TitleTextCustomBack(title = "Create Profile", onBackPressedAction = {
                authViewModel.onLogoutChanged(true)
            })
        }

        // Next moves focus to the mobile field. On submit the trimmed name must be 4 to 31
        // characters long.
        UiInputCapsWords(
            userValue = readFullName(fullNameState),
            focusRequester = focusFullName,
            focusRequesterNextState = focusMobile,
            hint = "Enter your full name",
            label = "Full Name",
            maxLines = 8,
            onValueChange = {
                authViewModel.onFullNameChanged(it)
                authViewModel.updateFullNameError(null)
            },
            errorMessage = readFullNameError(fullNameErrorState),
        )

        // The limit of 10 matches the exact length required on submit. Create-profile mode has no
        // email field, so there Next keeps the focus on this field.
        UiNumbersInput(
            userValue = readMobile(mobileState),
            focusRequester = focusMobile,
            focusRequesterNextState = if (isLoggedIn) focusMobile else focusEmail,
            label = "Mobile Number",
            hint = "9876543210",
            maxLength = 10,
            errorMessage = readMobileError(mobileErrorState),
            onValueChange = {
                authViewModel.onMobileChanged(it)
                authViewModel.updateMobileError(null)
            })

        // Email and password fields appear only in sign-up mode; in create-profile mode a fixed
        // 100 dp spacer takes their place.
        if (!isLoggedIn) {
            AuthInputEmail(
                email = readEmail(emailState),
                focusRequester = focusEmail,
                focusNext = focusPassword,
                errorMessage = readEmailError(emailErrorState),
                onChange = {
                    authViewModel.onEmailChanged(it)
                    authViewModel.updateEmailError(null)
                }
            )

            // The trailing lambda is the change handler, which stores the value and clears the
            // password error.
            AuthInputNewPassword(
                password = readEnterPassword(enterPasswordState),
                focusRequester = focusPassword,
                focusNext = focusConfirmPassword,
                errorMessage = readPasswordError(passwordErrorState),
            ) {
                authViewModel.onPasswordChanged(it)
                authViewModel.updatePasswordError(null)
            }

            // No next focus is given, as this is the last field of the form.
            AuthInputPassword(
                password = readConfirmPassword(confirmPasswordState),
                focusRequester = focusConfirmPassword,
                label = "Confirm Password",
                errorMessage = readConfirmPasswordError(confirmPasswordErrorState),
            ) {
                authViewModel.onConfirmPasswordChanged(it)
                authViewModel.updateConfirmPasswordError(null)
            }
        } else {
            Spacer(modifier = Modifier.height(100.dp))
        }

        // The forgot-password link is hidden here. Toggling the box also clears the view model's
        // message.
        AuthRememberAndForgot(
            navController = navController,
            checkboxValue = readCheckBox(checkBoxState),
            showForgotPassword = false,
            securityText = agreeText,
            onCheckChanged = {
                authViewModel.onCheckboxChanged(it)
                authViewModel.clearMessage()
            }
        )

        // Branch order sets priority: while registration runs, the progress indicator replaces the
        // button even if another flag is set, and success is handled only when no move-to-register
        // request is pending.
        when {
            isRegisterInProgressState.value -> {
                // Show a centered progress indicator while the registration is running.
                CenterProgress(
                    modifier = Modifier.padding(top = 52.dp, bottom = 40.dp)
                )
            }

            // These steps run during composition. The flag is reset whatever happens next, so with
            // no signed-in user, or an empty email, the screen simply falls back to the form on
            // the next recomposition.
            readMoveToRegister(moveToRegisterState) -> {
                // Reset the flag that triggered moving to this screen because we have already reacted to it.
                loginViewModel.onMoveToRegisterChanged(false)

                val firebaseCurrentUser = Firebase.auth.currentUser

                // Pass the signed-in user's email on to the create profile screen
                firebaseCurrentUser?.email?.let { email ->
                    if (email.isNotEmpty()) {
                        navigateToCreateProfile(navController, email)
                    }
                }
            }

            // Whatever token ZeelApp.instance holds at this point is stored under the key
            // userToken before the register response is cleared and the app navigates to the
            // personalize screen.
            isRegisterSuccessState.value -> {
                // Save User Token
                saveSecureData(context, "userToken", ZeelApp.instance.token)
                // Navigate to Personalize screen
                authViewModel.clearRegisterResponse()
                navigateToPersonalize(navController)
            }

            else -> {
                // The box holds the button and, when there is a general error, the snackbar host
                // on top of it.
                Box(contentAlignment = Alignment.TopStart) {
                    PrimaryButtonFull(
                        text = buttonText,
                        modifier = Modifier.padding(top = 52.dp, bottom = 40.dp),
                    ) {
                        // User clicked Sign up and is expecting a registration event.
                        // Clear out old errors and messages
                        authViewModel.updateGeneralError(null)
                        // Checks run name, mobile, then either the checkbox (create profile) or
                        // email, password, confirm password and checkbox (sign up). Each failure
                        // ends the click with one error set, so only the first problem is
                        // reported.
                        authViewModel.clearMessage()

                        // Validate fields individually
                        if (readFullName(fullNameState).trim().length !in 4..31) {
                            // Focus on the name field and show an error message
                            focusFullName.requestFocus()
                            // Example: "  Al  " trims to 2 characters and is rejected, while "
                            // Alexander " trims to 9 and passes.
                            authViewModel.updateFullNameError("Please Enter Your Name")
                        } else if (readMobile(mobileState).trim().isEmpty()) {
                            focusMobile.requestFocus()
                            // An empty mobile gets its own message. Any other trimmed length but
                            // 10 is invalid: "987654321" has 9 digits and shows "Invalid Mobile
                            // Number".
                            authViewModel.updateMobileError("Please Enter Mobile Number")
                        } else if (readMobile(mobileState).trim().length != 10) {
                            focusMobile.requestFocus()
                            authViewModel.updateMobileError("Invalid Mobile Number")
                        } else {

                            // Create-profile mode skips the email and password checks; only the
                            // terms checkbox remains.
                            if (isLoggedIn) {
                                when {
                                    !readCheckBox(checkBoxState) -> {
                                        // Display TOS error if user did not check box when creating account
                                        authViewModel.updateGeneralError("You need to accept the terms before creating profile!")
                                    }

                                    else -> {

                                        // The name is sent trimmed, but the mobile number is sent
                                        // as typed. firebaseUserId comes from Firebase.auth.uid,
                                        // which is null when no user is signed in.
                                        authViewModel.doApiCreateAccount(
                                            registerUser = UserProfile(
                                                fullName = readFullName(fullNameState).trim(),
                                                email = enteredEmail,
                                                phoneNumber = readMobile(mobileState),
                                                firebaseUserId = Firebase.auth.uid,
                                                type = 2
                                            )
                                        )
                                    }
                                }
                            } else {
                                // Email is checked only for emptiness and a trimmed length of 4 to
                                // 31; "a@b" has length 3 and gets "Please Enter Valid Email".
                                if (readEmail(emailState).trim().isEmpty()) {
                                    focusEmail.requestFocus()
                                    authViewModel.updateEmailError("Please Enter Your Email")
                                } else if (readEmail(emailState).trim().length !in 4..31) {
                                    // Focus on the email field and show an error message
                                    focusEmail.requestFocus()
                                    authViewModel.updateEmailError("Please Enter Valid Email")
                                } else if (readEnterPassword(enterPasswordState).trim().isEmpty()) {
                                    focusPassword.requestFocus()
                                    authViewModel.updatePasswordError("Please Set A Password")
                                } else if (readEnterPassword(enterPasswordState).trim().length < 8) {
                                    // The length check uses the trimmed value, but isValidPassword
                                    // receives the untrimmed one, and "!= true" makes every result
                                    // other than true fail.
                                    focusPassword.requestFocus()
                                    authViewModel.updatePasswordError("Password cannot be less than 8 character!")
                                } else if (CommonMethods().isValidPassword(readEnterPassword(enterPasswordState)) != true) {
                                    focusPassword.requestFocus()
                                    authViewModel.updatePasswordError("Password should contain 1 Capital Letter, 1 Number and 1 special character")
                                } else if (readConfirmPassword(confirmPasswordState).trim().isEmpty()) {
                                    focusConfirmPassword.requestFocus()
                                    authViewModel.updateConfirmPasswordError("Please re-enter your password")
                                } else if (readEnterPassword(enterPasswordState) != readConfirmPassword(
                                        confirmPasswordState
                                    )
                                ) {
                                    // The comparison uses untrimmed values, so "Abcdefg1!" and
                                    // "Abcdefg1! " with a trailing space count as a mismatch.
                                    focusConfirmPassword.requestFocus()
                                    authViewModel.updateConfirmPasswordError("Password and Confirm Password do not match!")
                                } else {
                                    when {
                                        // The checkbox is checked only after every field is valid;
                                        // its error appears in the snackbar rather than under a
                                        // field.
                                        !readCheckBox(checkBoxState) -> {
                                            // Display TOS error if user did not check box when creating account
                                            authViewModel.updateGeneralError("You need to accept the terms before signing up!")
                                        }

                                        else -> {
                                            // No values are passed; the view model registers with
                                            // the email and password it already holds from the
                                            // change handlers.
                                            authViewModel.registerWithEmailPassword()
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // This runs during composition on every recomposition in which the general
                    // error is non-empty. readGeneralError turns a null error into an empty
                    // string, which hides the snackbar.
                    if (readGeneralError(generalErrorState).isNullOrEmpty().not()) {
                        // Show the general error in a snackbar.
                        showSnackError(
                            coroutineScope,
                            snackState,
                            readGeneralError(generalErrorState)
                        )
                        // The snackbar content ignores snackBarData and shows the current general
                        // error in red.
                        SnackbarHost(
                            hostState = snackState,
                            snackbar = { snackBarData: SnackbarData ->
                                CustomSnackBar(
                                    message = readGeneralError(generalErrorState),
                                    containerColor = Color.Red
                                )
                            },
                        )
                    }
                }

                if (!isLoggedIn) {

                    // Draw the divider
                    AuthDividerView()
                    // A non-null result only starts the login view model's social sign-in, which
                    // takes no arguments; a null result puts the returned error in the general
                    // error snackbar.
                    AuthSocialView("Sign up using") { result, generalError ->

                        when {
                            null != result -> {
                                // A social account was signed in, continue with it
                                loginViewModel.signInWithSocialAccounts()
                            }

                            else -> {
                                // Update the general error state with the error message returned from the result of our sign in attempt.
                                authViewModel.updateGeneralError(generalError)
                            }
                        }
                    }
                    // Pops the back stack first, then clears the view model's messages.
                    AuthSignIn {
                        // Go back to the previous screen and clear the messages
                        navController.popBackStack()
                        authViewModel.clearMessage()
                    }
                }
            }
        }
    }
}

/**
 * These readers return state.value unchanged, so each call reads the current state and any
 * composable that calls one during composition re-reads it on change.
 */
private fun readMoveToRegister(state: State<Boolean>): Boolean = state.value

private fun readFullName(state: State<String>): String = state.value

private fun readMobile(state: State<String>): String = state.value

private fun readEmail(state: State<String>): String = state.value

private fun readEnterPassword(state: State<String>): String = state.value

private fun readConfirmPassword(state: State<String>): String = state.value

private fun readCheckBox(state: State<Boolean>): Boolean = state.value

private fun readFullNameError(state: State<String?>): String? = state.value

private fun readMobileError(state: State<String?>): String? = state.value

private fun readEmailError(state: State<String?>): String? = state.value

private fun readPasswordError(state: State<String?>): String? = state.value

private fun readConfirmPasswordError(state: State<String?>): String? = state.value

/**
 * The only reader that changes the value: a null error becomes "", so callers can pass the result
 * where a non-null String is needed.
 */
private fun readGeneralError(state: State<String?>): String = state.value.orEmpty()

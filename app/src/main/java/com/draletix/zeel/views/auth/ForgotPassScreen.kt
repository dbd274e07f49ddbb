/*
 * Shows a Compose screen where the user asks for a password-reset OTP by email. The email and
 * request state come from the shared AuthViewModel. The field is prefilled once from enteredEmail,
 * and its length is checked before forgotPassword is called. While the request runs, a progress
 * indicator replaces the buttons; on success the response is cleared and the screen pops itself
 * off the back stack. Input-validation errors and view model errors both appear through the same
 * snackbar host.
 */
package com.draletix.zeel.views.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.draletix.zeel.views.auth.ui.AuthContainer
import com.draletix.zeel.views.auth.ui.AuthErrorInput
import com.draletix.zeel.views.auth.ui.AuthErrorMessage
import com.draletix.zeel.views.auth.ui.AuthInputEmail
import com.draletix.zeel.views.auth.ui.AuthSignUp
import com.draletix.zeel.views.auth.ui.AuthTabTitle
import com.draletix.zeel.views.auth.viewmodel.AuthViewModel
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.views.components.PrimaryButtonFull
import com.draletix.zeel.views.components.showSnackError
import com.draletix.zeel.views.components.navigateToRegister

import kotlinx.coroutines.CoroutineScope

@Composable
fun ForgotPassword(navController: NavHostController, enteredEmail: String? = null) {

    val snackbarHostState = androidx.compose.runtime.remember { SnackbarHostState() }
    val scope: CoroutineScope = rememberCoroutineScope()
    val viewModel = viewModel<AuthViewModel>()
    val email by viewModel.email.observeAsState(initial = "")
    var inputValidationMessage by remember { mutableStateOf<String?>(null) }
    // Destructuring createRefs yields one FocusRequester, which sends focus back to the email
    // field when validation fails.
    val (emailFR) = FocusRequester.createRefs()

    val isForgotSuccess by viewModel.isForgotPassSuccess.collectAsState()
    val isForgotPassProgress by viewModel.isForgotPassInProgress.collectAsState()
    val apiErrorMessage = viewModel.errorMessage.collectAsState()

    // This check runs on every recomposition while the view model error is non-empty, so
    // showSnackError is called again each time.
    if (!apiErrorMessage.value.isNullOrEmpty()) {
        showSnackError(scope, snackbarHostState, apiErrorMessage.value)
    }

    // The flag limits the prefill to the first composition, so later edits are not overwritten by
    // enteredEmail when the screen recomposes.
    var loadedOnce by remember { mutableStateOf(false) }

    AuthContainer() {

        // Prefill the email handed to this screen
        if (!loadedOnce) {
            enteredEmail?.let {
                // A null or empty enteredEmail leaves the view model's current email as it is.
                if (it.isNotEmpty()) {
                    viewModel.onEmailChanged(it)
                }
            }
            loadedOnce = true
        }

        AuthTabTitle("Forgot Password", true, navController)

        AuthInputEmail(
            email, emailFR, null, 8, null, null,
            {
                viewModel.onEmailChanged(it)
            }
        )

        Spacer(modifier = Modifier.height(180.dp))

        if (isForgotPassProgress) {
            CenterProgress()
        } else if (isForgotSuccess) {
            // Success is handled during composition: the response is cleared first, then the
            // screen pops off the back stack.
            viewModel.clearForgotResponse()
            navController.popBackStack()
        } else {
            PrimaryButtonFull(
                Modifier.padding(bottom = 30.dp),
                text = "Get OTP", onClick = {
                    viewModel.clearMessage()

                    if (email.length in 4..31) {
                        viewModel.forgotPassword()
                    } else {
                        emailFR.requestFocus()
                        inputValidationMessage = "Please enter valid email"
                        showSnackError(scope, snackbarHostState, inputValidationMessage)
                    }
                }
            )
            AuthSignUp(onClick = {
                navigateToRegister(navController, true)
                viewModel.clearMessage()
            })
        }
    }

    // The snackbar content shows both the local validation message and the API error.
    SnackbarHost(hostState = snackbarHostState) {
        AuthErrorInput(inputValidationMessage)
        AuthErrorMessage(apiErrorMessage)
    }
}

/*
 * Renders the sign-up screen as one scrolling column driven by a SignUpViewModel: the success,
 * progress and message values are collected as flows, and the form fields and checkbox are
 * observed as LiveData. Tapping the button runs a chain of length and match checks on the current
 * field values, and only if every check passes is model.signUpWithEmailPassword called. While the
 * progress flag is true, a spinner replaces the button. Once the success flag turns true, the
 * screen navigates to LogIn and sets the flag back to false. Any non-empty message from the model
 * is shown as a toast and then cleared, and the bottom links also lead to LogIn.
 */
package com.draletix.zeel.screens.signup

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.AuthScreens
import com.draletix.zeel.ui.theme.normal13RT
import com.draletix.zeel.ui.theme.normal28Bold
import com.draletix.zeel.views.components.primaryBlueColor

@Composable
fun SignUp(navController: NavHostController, model: SignUpViewModel = viewModel()) {
    val signUpSuccess = model.isSignUpSuccess.collectAsState()
    val signUpInProgress = model.isSignUpInProgress.collectAsState()
    val message = model.message.collectAsState()
    // Until each LiveData emits, observeAsState supplies the given initial value, so the fields
    // start as empty strings and the checkbox starts unchecked.
    val fullName = model.fullName.observeAsState("")
    val email = model.email.observeAsState("")
    val password = model.password.observeAsState("")
    val confirmPassword = model.confirmPassword.observeAsState("")
    val phone = model.phone.observeAsState("")
    val checkedState = model.checkedState.observeAsState(false)

    val context = LocalContext.current
    // A null or empty message shows nothing, and the toast is raised during composition;
    // clearMessage is called straight after so the model can drop the message it has just shown.
    if (message.value?.isNotEmpty() == true) {
        Toast.makeText(context, message.value, Toast.LENGTH_SHORT).show()
        model.clearMessage()
    }

    // Vertical scrolling keeps the lower parts (divider, socials, login link) reachable when the
    // form is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFCECECE))
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SignUpHeader()
        SignUpUserFields(
            fullName.value,
            email.value,
            password.value,
            confirmPassword.value,
            phone.value,
            checkedState.value,
            model
        )
        // The checkbox gets the same checkedState that the validation below reads, so the box the
        // user sees matches what is checked on submit.
        SignUpCheckBox(checkedState = checkedState.value, model)
        // While a sign-up is in progress, the spinner takes the button's place, so the button
        // cannot be tapped again until the flag goes false.
        if (signUpInProgress.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(50.dp),
                color = Color.Blue
            )
        } else {
            if (signUpSuccess.value) {
                // On success, everything above the LogIn entry is popped (inclusive is false, so
                // LogIn itself stays), and then a fresh LogIn is pushed. This runs once, as an
                // effect, and then clears the success flag.
                LaunchedEffect(Unit) {
                    navController.popBackStack(AuthScreens.LogIn.route, false)
                    navController.navigate(AuthScreens.LogIn.route)
                    model.isSignUpSuccess.value = false
                }
            }
            else {
                // The checks run top-down and stop at the first failure, each failure showing its
                // own toast; for example, a full name of "Ann" (length 3) fails the first check,
                // and only "Please enter valid user name" appears.
                SignUpButton(
                    screenMoveTo = {
                        if (fullName.value.length >= 4 && fullName.value.length < 32) {
                            if (email.value.length >= 4 && email.value.length < 32) {
                                if (password.value.length >= 4 && password.value.length < 32) {
                                    if (confirmPassword.value.length >= 4 && confirmPassword.value.length < 32) {
                                        // Both lengths have already passed by this point, so a
                                        // failure here means the two strings differ, and the
                                        // comparison is exact and case-sensitive.
                                        if (password.value == confirmPassword.value) {
                                            // The two bounds together accept a length of exactly
                                            // 10; "98765" or an 11-character value both lead to
                                            // the number toast.
                                            if (phone.value.length <= 10 && phone.value.length >= 10) {
                                                if (checkedState.value) {
                                                    // This is reached only when every field check and
                                                    // the terms checkbox have passed.
                                                    model.signUpWithEmailPassword()
                                                } else {
                                                    Toast.makeText(
                                                        context,
                                                        "Please accept app privacy policy and terms and conditions",
                                                        Toast.LENGTH_SHORT
                                                    ).show()

                                                }

                                            } else {
                                                Toast.makeText(
                                                    context,
                                                    "Please enter valid Number",
                                                    Toast.LENGTH_SHORT
                                                ).show()

                                            }
                                        } else {
                                            Toast.makeText(
                                                context,
                                                "Password and confirm password do not match",
                                                Toast.LENGTH_SHORT
                                            ).show()

                                        }
                                    } else {
                                        // This toast covers a confirm-password length outside
                                        // 4..31, which is checked before the match test.
                                        Toast.makeText(
                                            context,
                                            "Please confirm your password",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    Toast.makeText(
                                        context,
                                        "Please enter valid password",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                Toast.makeText(context, "Please enter valid email", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            Toast.makeText(context, "Please enter valid user name", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                )
            }
        }
        // The divider, socials and bottom link are drawn whether or not a sign-up is in progress.
        SignUpOrDivider()
        SignUpSocials()
        SignUpBottom(navController)
    }
}

@Composable
fun SignUpHeader() {
    // The header pads only its start and top, and fillMaxWidth lets the text stay left-aligned
    // despite the column's centring.
    Text(
        text = stringResource(id = R.string.signheader),
        modifier = Modifier
            .padding(
                start = 20.dp,
                top = 50.dp
            )
            .fillMaxWidth(),
        color = primaryBlueColor,
        style = normal28Bold
    )
}

/**
 * Centres one line of white terms text in a full-width row, with 50 dp above it and 10 dp below.
 */
@Composable
fun SignUpTerms(){
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.readTerms),
            modifier = Modifier.padding(
                top = 50.dp,
                bottom = 10.dp
            ),
            color = Color.White,
            style = normal13RT
        )
    }

}

@Composable
fun SignUpBottom(navController: NavHostController) {
    // The start padding of 33 dp shifts the centred pair slightly to the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 33.dp, top = 25.dp, bottom = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Both texts navigate to LogIn, but unlike the success path they push it without popping
        // anything, so each tap adds a LogIn entry on top of the current back stack.
        Text(
            text = stringResource(id = R.string.already),
            modifier = Modifier.clickable { navController.navigate(AuthScreens.LogIn.route) },
            color = Color(0xFF6D7278),
            style = normal13RT
        )
        // Only this text is underlined and uses primaryBlueColor, marking it as the link, even
        // though the grey text before it is also clickable.
        Text(
            text = stringResource(id = R.string.login),
            modifier = Modifier
                .padding(start = 17.dp)
                .clickable {
                    navController.navigate(AuthScreens.LogIn.route)
                },
            color = primaryBlueColor,
            style = normal13RT,
            textDecoration = TextDecoration.Underline
        )
    }
}

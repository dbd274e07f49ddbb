/*
 * Composable building blocks for the sign-in and sign-up screens: a white scrolling page, a title
 * with an optional back arrow, a red snackbar for errors, an "OR" divider, the links that switch
 * between signing up and logging in, and the tick-box row with the forgot-password link. None of
 * them holds state. Values come in as parameters, and taps go out through callbacks or the given
 * NavHostController. Screens place the pieces inside AuthContainer, whose column stacks them top
 * to bottom.
 */
package com.draletix.zeel.views.auth.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal14RT
import com.draletix.zeel.ui.theme.normal28Bold
import com.draletix.zeel.utils.CustomSnackBar
import com.draletix.zeel.views.components.BackArrow
import com.draletix.zeel.views.components.ClickableText
import com.draletix.zeel.views.components.navigateToForgotPassword
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.statusBarHeight

/**
 * The white, scrolling page of the sign-in screens.
 */
@Composable
fun AuthContainer(content: @Composable ColumnScope.() -> Unit) {
    // The status bar padding comes after verticalScroll, so it is part of the scrolled content and
    // moves up with it instead of staying fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(top = statusBarHeight),
        content = content
    )
}

/**
 * The back arrow needs both showBack and a navController; if either is missing, only the title is
 * drawn. The two are not in a Row, so in AuthContainer's column the arrow sits above the title.
 */
@Composable
fun AuthTabTitle(title: String, showBack: Boolean = false, navController: NavHostController? = null) {
    if (showBack && navController != null) BackArrow(navController)
    Text(
        text = title,
        modifier = Modifier.padding(start = 20.dp, top = 24.dp, bottom = 16.dp),
        color = primaryBlueColor,
        style = normal28Bold
    )
}

/**
 * The body of a snackbar for an error; nothing while there is none.
 */
@Composable
fun AuthErrorMessage(errorMessage: State<String?>) {
    // Reading value here makes this composable recompose whenever the State changes, so the
    // snackbar appears and disappears with it.
    AuthErrorInput(errorMessage.value)
}

/**
 * Both null and an empty string draw nothing, so setting the message to either one hides the
 * snackbar.
 */
@Composable
fun AuthErrorInput(message: String?) {
    if (!message.isNullOrEmpty()) CustomSnackBar(message = message, containerColor = Color.Red)
}

@Composable
fun AuthDividerView() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The empty content description marks the lines as decorative, so only the "OR" text is
        // read out.
        Image(painter = painterResource(R.drawable.ic_line_view), contentDescription = "")
        Text(text = "OR", modifier = Modifier.padding(horizontal = 5.dp), color = Color(0xFF6D7278), style = normal12RT)
        Image(painter = painterResource(R.drawable.ic_line_view), contentDescription = "")
    }
}

@Composable
fun AuthSignUp(onClick: () -> Unit) {
    // The question is a fixed English string and the link text comes from resources, while
    // AuthSignIn takes both from resources.
    AuthLink("Don't have an account?", stringResource(R.string.signup), onClick)
}

@Composable
fun AuthSignIn(onClick: () -> Unit) {
    AuthLink(stringResource(R.string.already), stringResource(R.string.login), onClick)
}

@Composable
private fun AuthLink(question: String, action: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 30.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(text = question, color = Color(0xFF6D7278), style = normal14RT)
        // Only the action text is tappable; the question beside it is plain text.
        ClickableText(text = action, modifier = Modifier.padding(start = 5.dp), color = primaryBlueColor, onClick = onClick)
    }
}

/**
 * A tick box with its text and, on the login form, the link to the forgot-password page for the
 * email typed so far.
 */
@Composable
fun AuthRememberAndForgot(
    navController: NavHostController,
    checkboxValue: Boolean,
    showForgotPassword: Boolean,
    securityText: String,
    email: String? = null,
    onCheckChanged: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 12.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checkboxValue,
            onCheckedChange = onCheckChanged,
            colors = CheckboxDefaults.colors(checkedColor = primaryBlueColor)
        )
        // The weight gives the text all the width left after the checkbox, which pushes the
        // forgot-password link to the end of the row.
        Text(text = securityText, modifier = Modifier.weight(1f), color = Color(0xFF4A4A4A), style = normal14RT)
        if (showForgotPassword) {
            ClickableText(text = "Forgot Password?", color = primaryBlueColor, style = normal14MT) {
                // A null email becomes an empty string, so the forgot-password page always gets a
                // value, for example an empty one when nothing has been typed yet.
                navigateToForgotPassword(navController, email ?: "")
            }
        }
    }
}

/*
 * Shows a thank-you screen for an order. ThankYouScreen fills a scrolling, centered column and
 * hands fixed thank-you text plus a sentence containing the order ID to ThankYouHeader. The header
 * draws an optional icon, three lines of text and a button that navigates to the post-login home
 * route.
 */
package com.draletix.zeel.screens.thankyou

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.post.AppNavigationPostLogin
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal24BT
import com.draletix.zeel.views.components.MultipleTextButton
import com.draletix.zeel.views.components.gradientText
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.components.primaryBlueColor

@Composable
fun ThankYouScreen(navController: NavHostController, orderId: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(windowBgColor)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The order ID is only interpolated into display text, and passing true makes the header
        // draw its icon.
        ThankYouHeader(
            "Thank You",
            "We received your order and will begin processing it soon",
            "Your order ID is $orderId",
            true,
            navController
        )
    }
}

/**
 * The header has no container of its own, so its children stack directly inside the caller's
 * centered Column, and the caller's layout decides how they are arranged.
 */
@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
fun ThankYouHeader(
    gratitudeText: String,
    orderStatus: String,
    orderId: String,
    isNeeded: Boolean,
    nav: NavHostController
) {

    // The icon appears only when isNeeded is true; the title's 34dp top padding applies either
    // way.
    if (isNeeded) Icon(
        painter = painterResource(id = R.drawable.ic_group_thank_you),
        contentDescription = "",
        modifier = Modifier.gradientText()
    )

    Text(
        text = gratitudeText,
        modifier = Modifier.padding(top = 34.dp),
        style = normal24BT,
        color = primaryBlueColor
    )

    Text(
        text = orderStatus,
        modifier = Modifier.padding(start = 40.dp, top = 13.dp, end = 40.dp),
        style = normal14MT,
        color = Color(0xFF6D7278),
        textAlign = TextAlign.Center
    )
    // The orderId parameter is already the full display sentence built by the caller, not the raw
    // ID.
    Text(text = orderId, modifier = Modifier.padding(top = 13.dp), style = normal14MT, color = primaryBlueColor)

    // The box centers the padded button. Because the button has 20dp of end padding and none at
    // the start, the visible button sits 10dp left of center.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        MultipleTextButton(
            text = "Go to home",
            modifier = Modifier.padding(top = 20.dp, end = 20.dp, bottom = 10.dp),
            backgroundColor = primaryBlueColor,
            textColor = Color.White,
            shape = RoundedCornerShape(20.dp),
            iconSize = 13.dp,
            iconTextSpace = 13.dp,
            icon = R.drawable.home,
            padding = 14.dp,
        ) {
            // navigate with no pop options pushes Home on top, so this screen stays on the back
            // stack beneath it.
            nav.navigate(AppNavigationPostLogin.Home.route)
        }
    }

}

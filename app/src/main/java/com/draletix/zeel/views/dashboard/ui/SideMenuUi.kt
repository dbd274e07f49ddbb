/*
 * Builds a full-height side drawer in Jetpack Compose with a close icon followed by six text
 * entries. Each entry finds the hosting activity, sends a view intent for a fixed web address, and
 * then asks the drawer to close. Drawer motion goes through closeDrawer and openDrawer, which
 * launch the suspending DrawerState calls on the caller's coroutine scope, so click handlers
 * return at once. openLink adds an http scheme when none is given and starts nothing if it gets a
 * null url or a null activity.
 */
package com.draletix.zeel.views.dashboard.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DrawerState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.components.statusBarHeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * The scope and drawer state come from the caller, so drawer closes run in the caller's scope; if
 * that scope has been cancelled, the launched close will not run.
 */
@Composable
fun SideMenuContent(
    coroutineScope: CoroutineScope,
    drawerState: DrawerState
) {
    // The context is read here during composition because CompositionLocal values can only be read
    // from composable code, not from the click lambdas below, which capture this value instead.
    val context = LocalContext.current
    // All four corner radii are zero, so the shape draws as a plain rectangle; the top padding
    // keeps the close icon below the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = primaryBlueColor.copy(alpha = 0.95F),
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            )
            .padding(top = statusBarHeight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This button only closes the drawer and opens no link.
        SideMenuCloseButton(onClick = {
            closeDrawer(
                coroutineScope = coroutineScope,
                drawerState = drawerState
            )
        })
        // The link intent is sent before the close is launched, and the close is asynchronous, so
        // the activity switch does not wait for the drawer animation.
        SideMenuTextButton(
            title = "How it Works?",
            onClick = {
                // Walk the wrapper chain until the hosting activity is found
                var currentContext: Context = context
                while (currentContext !is ComponentActivity && currentContext is ContextWrapper) {
                    // The loop stops at the first ComponentActivity or at a context that is not a
                    // wrapper; in the second case the safe cast below gives null and openLink
                    // starts nothing.
                    currentContext = currentContext.baseContext
                }
                openLink(currentContext as? ComponentActivity,"https://lumora.example")
                closeDrawer(
                    coroutineScope = coroutineScope,
                    drawerState = drawerState
                )
            }
        )
        // This repeats the previous entry's lookup-open-close sequence with a different address,
        // so any change to that sequence must be made in every entry.
        SideMenuTextButton(
            title = "Become a Reviewer",
            onClick = {
                var currentContext: Context = context
                while (currentContext !is ComponentActivity && currentContext is ContextWrapper) {
                    currentContext = currentContext.baseContext
                }
                openLink(currentContext as? ComponentActivity,"https://lumora.example/reviewers")
                closeDrawer(
                    coroutineScope = coroutineScope,
                    drawerState = drawerState
                )
            }
        )
        SideMenuTextButton(
            title = "Privacy Policy",
            onClick = {
                var currentContext: Context = context
                while (currentContext !is ComponentActivity && currentContext is ContextWrapper) {
                    currentContext = currentContext.baseContext
                }
                openLink(currentContext as? ComponentActivity,"https://lumora.example/privacy-policy")
                closeDrawer(
                    coroutineScope = coroutineScope,
                    drawerState = drawerState
                )
            }
        )
        SideMenuTextButton(
            title = "Terms of Service",
            onClick = {
                var currentContext: Context = context
                while (currentContext !is ComponentActivity && currentContext is ContextWrapper) {
                    currentContext = currentContext.baseContext
                }
                openLink(currentContext as? ComponentActivity,"https://lumora.example/terms-and-conditions")
                closeDrawer(
                    coroutineScope = coroutineScope,
                    drawerState = drawerState
                )
            }
        )
        SideMenuTextButton(
            title = "About Lumora",
            onClick = {
                var currentContext: Context = context
                while (currentContext !is ComponentActivity && currentContext is ContextWrapper) {
                    currentContext = currentContext.baseContext
                }
                openLink(currentContext as? ComponentActivity,"https://lumora.example/about")
                closeDrawer(
                    coroutineScope = coroutineScope,
                    drawerState = drawerState
                )
            }
        )
        SideMenuTextButton(
            title = "Contact Us",
            onClick = {
                var currentContext: Context = context
                while (currentContext !is ComponentActivity && currentContext is ContextWrapper) {
                    currentContext = currentContext.baseContext
                }
                openLink(currentContext as? ComponentActivity,"https://lumora.example/contact")
                closeDrawer(
                    coroutineScope = coroutineScope,
                    drawerState = drawerState
                )
            }
        )
    }
}

/**
 * With Arrangement.End, the icon sits at the right edge of a full-width row.
 */
@Composable
fun SideMenuCloseButton(
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // clickable comes before padding, so the 22 dp side margins and 28 dp vertical margins all
        // count as part of the touch target.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(start = 22.dp, end = 22.dp, top = 28.dp, bottom = 28.dp),
            tint = Color.White,
        )
    }
}

@Composable
fun SideMenuTextButton(
    title: String,
    onClick: () -> Unit
) {
    // The first 10 dp of start padding lies outside the click area and the 12 dp after clickable
    // lies inside it, so the text is indented 22 dp and only the last 12 dp of that indent
    // responds to taps.
    Text(
        text = title,
        modifier = Modifier
            .padding(start = 10.dp)
            .clickable(onClick = onClick)
            .padding(start = 12.dp, end = 16.dp, top = 9.dp, bottom = 9.dp),
        color = Color.White,
        style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            fontFamily = sfPro,
            fontStyle = FontStyle.Normal,
            lineHeight = 22.sp,
            letterSpacing = 0.16.sp
        )
    )
}


/**
 * launch returns at once, so callers are never suspended while DrawerState.close animates.
 */
fun closeDrawer(coroutineScope: CoroutineScope,drawerState: DrawerState) {
    coroutineScope.launch {
        drawerState.close()
    }
}

/**
 * This mirrors closeDrawer: open() runs in a new coroutine on the given scope.
 */
fun openDrawer(coroutineScope: CoroutineScope,drawerState: DrawerState) {
    coroutineScope.launch {
        drawerState.open()
    }
}


/**
 * A null url returns before any intent is built.
 */
fun openLink(activity: ComponentActivity?, urlToOpen: String?) {
    if (urlToOpen == null) return
    var actualUrl = urlToOpen
    if (!actualUrl.startsWith("http://")
        && !actualUrl.startsWith("https://")) {
        actualUrl = "http://$actualUrl"
    }
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse(actualUrl))
    // With a null activity the safe call skips startActivity, so the tap has no visible effect.
    activity?.startActivity(intent)
}

/*
 * Puts the app's screen changes behind small helpers over NavHostController. Most helpers first
 * call shouldCloseCurrent, which pops the current back-stack entry when asked, and then navigate
 * to a fixed route. The default for that flag differs between helpers. Two helpers add an email to
 * the route as an extra path segment. Create-profile and logout instead pop back to the graph's
 * start destination and navigate with launchSingleTop, and logout clears the app-wide token first.
 */
package com.draletix.zeel.views.components

import androidx.navigation.NavHostController

import com.draletix.zeel.ZeelApp
import com.draletix.zeel.navigation.post.AppNavigationPostLogin
import com.draletix.zeel.views.launch.AppScreens

// navigation
fun shouldCloseCurrent(navController: NavHostController, closeCurrent: Boolean) {
    // Popping before the navigate call makes the new screen replace the current one, so pressing
    // back skips it.
    if (closeCurrent) {
        navController.popBackStack()
    }
}

/**
 * Defaults to closing the current screen, unlike most of the helpers here.
 */
fun navigateToIntroPage(navController: NavHostController, closeCurrent: Boolean = true) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppScreens.IntroScreen.route)
}

fun navigateToCarousal(navController: NavHostController, closeCurrent: Boolean = false) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppScreens.CarousalScreen.route)
}

fun navigateToLogin(navController: NavHostController, closeCurrent: Boolean = false) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppScreens.LoginScreen.route)
}

fun navigateToForgotPassword(navController: NavHostController, enteredEmail: String, closeCurrent: Boolean = false) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppScreens.ScreenForgotPass.route + "/" +  enteredEmail)
}

fun navigateToRegister(navController: NavHostController, closeCurrent: Boolean = false) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppScreens.RegisterScreen.route)
}

/**
 * Pops everything above the start destination but keeps it (inclusive is false), so only the start
 * screen and the new screen remain. The pop is skipped when the graph has no start route.
 */
fun navigateToCreateProfile(navController: NavHostController, enteredEmail: String) {
    // do some cleanups in the navigation stack so that back navigation is not allowed
    navController.graph.startDestinationRoute?.let { route ->
        navController.popBackStack(
            route = route,
            inclusive = false
        )
    }
    // navigate to the destination
    navController.navigate(AppScreens.ScreenCreateProfile.route + "/" +  enteredEmail) {
        // launchSingleTop stops a second copy of this route from being stacked when it is already
        // on top.
        launchSingleTop = true
    }
}

fun navigateToLogout(navController: NavHostController) {
    // The token is cleared before any navigation, so no token is held by the time the login screen
    // shows.
    ZeelApp.instance.token = null
    // do some cleanups in the navigation stack so that back navigation is not allowed
    navController.graph.startDestinationRoute?.let { route ->
        navController.popBackStack(
            route = route,
            inclusive = false
        )
    }
    // navigate to the destination
    navController.navigate(AppScreens.LoginScreen.route) {
        launchSingleTop = true
    }
}

/**
 * Also defaults to closing the current screen.
 */
fun navigateToPersonalize(navController: NavHostController, closeCurrent: Boolean = true) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppScreens.ScreenPersonalize.route)
}

/**
 * Takes its route from AppNavigationPostLogin rather than AppScreens.
 */
fun navigateToVideoPlayer(navController: NavHostController, closeCurrent: Boolean = false) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppNavigationPostLogin.ShortVideoScreen.route)
}

fun navigateToViewAllProducts(navController: NavHostController, closeCurrent: Boolean = false) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppScreens.ScreenViewAllProducts.route)
}

fun navigateToGoLiveScreen(navController: NavHostController, closeCurrent: Boolean = false) {
    shouldCloseCurrent(navController, closeCurrent = closeCurrent)
    navController.navigate(AppScreens.GoLiveScreen.route)
}

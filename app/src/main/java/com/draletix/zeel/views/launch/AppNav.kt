/*
 * Registers the nested launch navigation graph, mapping each AppScreens route string to the
 * composable that draws it. The same NavHostController is handed to most screens so they can move
 * on to other routes. The caller picks the first screen through startDestination. Two routes carry
 * an email path segment, which is read back from the back stack entry's arguments before the
 * screen is built.
 */
package com.draletix.zeel.views.launch

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.draletix.zeel.screens.personalization.Personalization
import com.draletix.zeel.views.auth.ForgotPassword
import com.draletix.zeel.views.auth.RegisterScreen
import com.draletix.zeel.views.auth.login.LoginScreen
import com.draletix.zeel.views.dashboard.UserDashboard
import com.draletix.zeel.views.intro.CarousalScreen
import com.draletix.zeel.views.intro.IntroScreen
import com.draletix.zeel.views.intro.SplashScreen
import com.draletix.zeel.views.shop.ViewAllProducts

/**
 * startDestination should match one of the route strings registered below, since the graph opens
 * there.
 */
fun NavGraphBuilder.mobileNavigation(navController: NavHostController, startDestination: String){
    navigation(startDestination = startDestination,
        route = AppNavGraph.GRAPH_LAUNCH)
    {
        composable(AppScreens.ScreenLaunch.route) {
            SplashScreen(navController = navController)
        }
        composable(AppScreens.IntroScreen.route) {
            IntroScreen(navController = navController)
        }
        composable(AppScreens.CarousalScreen.route) {
            CarousalScreen(navController = navController)
        }
        composable(AppScreens.LoginScreen.route) {
            LoginScreen(navController = navController)
        }
        composable(AppScreens.RegisterScreen.route){
            RegisterScreen(navController = navController)
        }

        // Create-profile reuses RegisterScreen. Navigating to "screen_createProfile/" plus an
        // address fills the "email" argument. If that argument is absent, the let block is skipped
        // and the destination draws nothing.
        composable(AppScreens.ScreenCreateProfile.route + "/{email}"){navBackStackEntry->
            val email = navBackStackEntry.arguments?.getString("email")
            email?.let {
                RegisterScreen(navController = navController, isLoggedIn = true, enteredEmail = email)
            }
        }

        // This is the variant with no email, so callers must navigate to the route with its
        // trailing slash. The bare "screen_forgot_pass" is not registered.
        composable(AppScreens.ScreenForgotPass.route + "/") {
            ForgotPassword(navController = navController)
        }

        composable(AppScreens.ScreenForgotPass.route + "/{email}"){navBackStackEntry->
            val email = navBackStackEntry.arguments?.getString("email")
            email?.let {
                // The email is passed as ForgotPassword's second positional argument.
                ForgotPassword(navController = navController, email)
            }
        }

        composable(AppScreens.ScreenPersonalize.route) {
            Personalization(navController = navController)
        }

        composable(AppScreens.ScreenDashboard.route) {
            // Unlike the other screens here, UserDashboard receives no navController.
            UserDashboard()
        }

        composable(AppScreens.ScreenViewAllProducts.route) {
            ViewAllProducts(navController = navController)
        }

        // Route is registered but renders nothing.
        composable(AppScreens.GoLiveScreen.route) {
        }

    }
}

/*
 * Gives each sign-in or onboarding screen a singleton object holding its string route.
 */
package com.draletix.zeel.navigation

sealed class  AuthScreens(
    var route: String
    ) {

        object SplashScreen: AuthScreens(
            route = "splash_screen"
        )
        object LogIn: AuthScreens(
            route = "screen_login"
        )

        object Personalize: AuthScreens(
            route = "personalizations"
        )

        object Terms: AuthScreens(
            route = "terms_conditions"
        )

        object SignUp : AuthScreens(
           route = "sign_up"
        )


    }

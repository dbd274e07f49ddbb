/*
 * Sealed set of screen destinations. Each object holds the base route string that the launch graph
 * registers, and arguments such as an email are appended there.
 */
package com.draletix.zeel.views.launch

/**
 * route is a var, so changing it on an object affects every later lookup.
 */
sealed class AppScreens(var route: String) {
    object ScreenLaunch: AppScreens("screen_launch")

    object IntroScreen: AppScreens("screen_intro")
    object CarousalScreen: AppScreens("screen_carousal")
    object LoginScreen: AppScreens("screen_login")
    object RegisterScreen: AppScreens("screen_register")

    object ScreenCreateProfile: AppScreens("screen_createProfile")

    object ScreenForgotPass: AppScreens("screen_forgot_pass")

    object ScreenPersonalize: AppScreens("screen_personalize")

    object ScreenDashboard: AppScreens("screen_dashboard")

    object ScreenViewAllProducts: AppScreens("screen_view_all_products")

    object GoLiveScreen: AppScreens("screen_go_live")

}

/*
 * Lists the post-login top-level destinations. Each one pairs a route with an optional bottom-bar
 * title and the drawable resource ids for its selected and unselected icons.
 */
package com.draletix.zeel.navigation.post

import com.draletix.zeel.R

sealed class AppNavigationPostLogin(val route: String, val title: String? = null, val selected: Int? = null, val unselected: Int? = null) {
    object Home : AppNavigationPostLogin("home", "Home", R.drawable.bottom_home_selected, R.drawable.bottom_home_unselected)

    /**
     * ShortVideoScreen leaves title, selected and unselected at their null defaults, so any code
     * that reads them must handle null for this entry.
     */
    object ShortVideoScreen : AppNavigationPostLogin("screenShortVideos")

    object Explore : AppNavigationPostLogin("explore", "Explore", R.drawable.bottom_explore_selected, R.drawable.bottom_explore_unselected)

    object Shop : AppNavigationPostLogin("shop", "Shop", R.drawable.bottom_shop_selected, R.drawable.bottom_shop_unselected)

    object Cart : AppNavigationPostLogin("cart", "Cart", R.drawable.bottom_cart_selected, R.drawable.bottom_cart_unselected)

    object Profile : AppNavigationPostLogin("profile", "Profile", R.drawable.bottom_profile_selected, R.drawable.bottom_profile_unselected)
}

/*
 * Defines the profile menu entries and maps a tapped entry's index to its action. Each item's
 * position in profileMenuOptions must match its branch in getNavigationFor, so reordering the list
 * changes what a tap does. Indices 0 to 6 and 101 navigate, while 7 only sets the logout flag on
 * the view model.
 */
package com.draletix.zeel.views.profile.ui

import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.Graph
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.views.profile.viewmodel.UserProfileViewModel

/**
 * Order matters: index 0 is My Orders and index 7 is Log Out, matching the branches below.
 */
val profileMenuOptions = listOf(
    ProfileMenuItem(R.drawable.ic_icon__order_icon, "My Orders"),
    ProfileMenuItem(R.drawable.ic_profile_menu_reviews, "Reviews"),
    ProfileMenuItem(R.drawable.ic_icon__coin_icon, "Zeel coins"),
    ProfileMenuItem(R.drawable.ic_icon__wishlist_, "Wishlist"),
    ProfileMenuItem(R.drawable.ic_icon__livesale_, "Live sale"),
    ProfileMenuItem(R.drawable.ic_icon__address_, "Address"),
    ProfileMenuItem(R.drawable.ic_error_outline, "FAQ"),
    ProfileMenuItem(R.drawable.ic_icon__logout_, "Log Out")
)

fun getNavigationFor(
    navController: NavHostController,
    index: Int,
    viewModel: UserProfileViewModel
) {
    // An index with no branch, such as 8 or -1, does nothing.
    when (index) {
        0 -> {
            navController.navigate(ProfileNavigation.MyOrders.route)
        }

        1 -> {
            navController.navigate(ProfileNavigation.Reviews.route)
        }

        // The Zeel coins entry opens the AuraCoins route.
        2 -> {
            navController.navigate(ProfileNavigation.AuraCoins.route)
        }

        3 -> {
            navController.navigate(ProfileNavigation.WishList.route)
        }

        4 -> {
            navController.navigate(ProfileNavigation.LiveSale.route)
        }

        // Address opens the profile graph, whose start is the address screen, not a ProfileNavigation entry.
        5 -> {
            navController.navigate(Graph.PROFILE)
        }

        6 -> {
            navController.navigate(ProfileNavigation.Faq.route)
        }

        7 -> {
            viewModel.onLogoutChanged(true)
        }

        // 101 lies outside the menu list's range of 0 to 7, so only a caller passing it directly
        // reaches it.
        101 -> {
            navController.navigate(ProfileNavigation.AddReview.route)
        }
    }
}

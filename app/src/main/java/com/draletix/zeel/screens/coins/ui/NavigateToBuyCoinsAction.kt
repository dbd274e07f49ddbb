/*
 * A no-argument callback that, when invoked, sends the held navigation controller to the buy-coins
 * profile route.
 */
package com.draletix.zeel.screens.coins.ui

import androidx.navigation.NavHostController
import com.draletix.zeel.navigation.ProfileNavigation

internal class NavigateToBuyCoinsAction(
        private val navController: NavHostController
): Function0<Unit> {

    override fun invoke() {
        navController.navigate(ProfileNavigation.BuyCoins.route)
    }
}

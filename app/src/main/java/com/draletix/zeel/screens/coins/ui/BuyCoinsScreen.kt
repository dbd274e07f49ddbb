/*
 * Shows a scrollable coin purchase screen built from one fixed list of three coin packs. The list
 * is walked twice: first to print each pack's info line, then to draw one bordered card per pack.
 * Every card gets the same selection state and its own list index. A full-width button, a divider
 * and a bottom card follow the cards.
 */
package com.draletix.zeel.screens.coins.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.draletix.zeel.screens.coins.CoinCardItem
import com.draletix.zeel.screens.coins.BuyCoinBottomcard
import com.draletix.zeel.screens.coins.CoinBorderCard
import com.draletix.zeel.screens.coins.InfoText
import com.draletix.zeel.views.auth.ui.AuthDividerView
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.PrimaryButtonFull

/**
 * List order sets each pack's index, and that index is what the selection state stores, so
 * reordering the list changes which pack index 0 means.
 */
val cardlist = listOf(
    CoinCardItem(
        coin = 100,
        amount = "99",
        infoText = "Unlock exclusive reviews & offers"
    ),
    CoinCardItem(
        coin = 500,
        amount = "299",
        infoText = "Pay only for reviews you watch"
    ),
    CoinCardItem(
        coin = 10000,
        amount = "500",
        infoText = "Support your favorite reviewers"
    )
)

@Composable
fun BuyCoinsScreen(navController: NavHostController) {
    // Holds the index of the selected pack and starts at 0, the 100-coin pack; remember keeps it
    // across recompositions only.
    val selectedItem = remember { mutableStateOf(0) }
    InnerScreen(
        showBackButton = false,
        title = "Buy Coins",
        navController = navController,
        isScrollEnabled = true
    ) {
        cardlist.forEachIndexed { index, item ->
            if (index <= 0) {
                InfoText(item, modifier = Modifier.padding(top = 15.dp))
            } else {
                InfoText(item, modifier = Modifier.padding(top = 3.dp))
            }
        }
        cardlist.forEachIndexed { index, item ->
            CoinBorderCard(item, selectedItem, index)
        }
        PrimaryButtonFull(
            onClick = {},
            text = "Continue to Buy",
            modifier = Modifier.padding(top = 43.dp, bottom = 30.dp)
        )
        AuthDividerView()
        BuyCoinBottomcard {
        }
    }
}

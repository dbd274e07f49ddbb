/*
 * Tests the Zeel coins screen from the profile menu for a user whose only history is the welcome
 * coins. History rows sit in a horizontal pager, so rowsShown counts only rows whose left edge is
 * near the screen's left edge, which leaves out those on the neighbouring tabs. The buy dialog's
 * packs are found as the nodes that carry a Selected state.
 */
package com.draletix.zeel.cart

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import com.draletix.zeel.AppRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Zeel coins from the profile menu (a new user holds the 100 welcome coins, earned): balance, tabs, earn and buy. */
@RunWith(RobolectricTestRunner::class)
class CoinsTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose
    /** History rows on the pager's current page (the others lie beside the screen). */
    private fun rowsShown() = ui.onAllNodesWithText("Coin purchase").fetchSemanticsNodes().count { it.boundsInRoot.left in 0f..100f }

    private fun openCoins() {
        app.openProfileEntry("Zeel coins")
        // The two spaces are part of the balance text on screen.
        app.see("100  coins")
    }

    @Test
    fun balanceAndEachHistoryTab() {
        openCoins()
        ui.onNodeWithText("₹100").assertExists() // Total Earned
        // A new user's only history row is the earned welcome coins, so All and Earned show one
        // row, and Purchased and Redeemed show none.
        app.waitUntil { rowsShown() == 1 } // All
        app.tap("Earned")
        app.waitUntil { rowsShown() == 1 }
        app.tap("Purchased")
        app.waitUntil { rowsShown() == 0 }
        app.tap("Redeemed")
        app.waitUntil { rowsShown() == 0 }
    }

    @Test
    fun earnDialogOpensAndCloses() {
        openCoins()
        app.tap("Earn Coin")
        app.see("Watch Videos and earn upto 100 coins")
        app.tap("Cancel")
        app.waitUntil { ui.onAllNodesWithText("Watch Videos and earn upto 100 coins").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun buyCoinsPackChoice() {
        openCoins()
        app.tap("Buy Coin")
        app.see("Continue to Buy")
        // Only the pack cards define Selected, so this finds exactly the packs.
        val packs = ui.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected))
        assertEquals(3, packs.fetchSemanticsNodes().size)
        packs[0].assertIsSelected()
        // Tapping "500" selects the second pack and unselects the first.
        app.tap("500")
        packs[1].assertIsSelected()
        packs[0].assertIsNotSelected()
        // performScrollTo brings the bottom card into view before it is checked as displayed.
        ui.onNodeWithText("Watch Video").performScrollTo().assertIsDisplayed() // the bottom card
    }
}

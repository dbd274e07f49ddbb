/*
 * Drives the shop screens under Robolectric through AppRule's compose rule, finding nodes by text
 * or content description and starting each test at the dashboard, marked by "Our Top Brands".
 * openShop, openSerumDetails and reopenSerumDetails build on one another, and reopenSerumDetails
 * must start on the details page, as it presses Back. Cart and wishlist effects are checked by
 * polling ApiRepository in runBlocking until the server's data matches. One test turns the server
 * off and on with app.serverUp to reach Retry.
 */
package com.draletix.zeel.shop

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performSemanticsAction
import com.draletix.zeel.AppRule
import com.draletix.zeel.network.core.ApiRepository
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Shop, all products, a product's details and a category's list, from the dashboard. */
@RunWith(RobolectricTestRunner::class)
class ProductsTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose

    /**
     * Counts matching nodes without asserting, so 0 is a valid answer; with substring = true,
     * count("Lip") counts both a "Lips" tab and "Satin Lipstick".
     */
    private fun count(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    /**
     * Polls the condition until it is true or the timeout (20 s unless given) runs out, when
     * waitUntil throws ComposeTimeoutException.
     */
    private fun waitFor(timeout: Long = 20_000, condition: () -> Boolean) = ui.waitUntil(timeout, condition)

    private fun openShop() {
        app.waitForText("Our Top Brands")
        ui.onNodeWithText("Shop").performClick()
        app.waitForText("Buy MAC eyeshadow")
    }

    private fun openSerumDetails() {
        openShop()
        ui.onNodeWithText("Hydrating Face Serum").performScrollTo().performClick()
        app.waitForText("Add to Bag")
    }

    @Test
    fun shopRetriesAFailedLoadAndItsTabsScrollToTheirSections() {
        app.waitForText("Our Top Brands")
        // Waiting for the dashboard first lets its own load finish while the server is up, so only
        // the shop's load meets the failure.
        app.serverUp(false)
        ui.onNodeWithText("Shop").performClick()
        app.waitForText("Retry")
        app.serverUp(true)
        ui.onNodeWithText("Retry").performClick()
        app.waitForText("Buy MAC eyeshadow")
        // the tab and the section's title
        val lips = ui.onAllNodesWithText("Lips")
        // The section title must first be out of view, so that seeing it after the tap shows the
        // tab scrolled to it.
        waitFor { !lips[1].isDisplayed() }
        lips[0].performClick()
        waitFor { lips[1].isDisplayed() }
    }

    @Test
    fun allProductsSearchAndClear() {
        openShop()
        ui.onNodeWithContentDescription("Search").performClick()
        // Waits for both the search field and the full list, so that the serum's later absence
        // comes from the query.
        waitFor { ui.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() && count("Hydrating Face Serum") > 0 }
        ui.onNode(hasSetTextAction()).performTextInput("lip")
        ui.onNode(hasSetTextAction()).performImeAction()
        waitFor { count("Satin Lipstick") > 0 && count("Hydrating Face Serum") == 0 }
        ui.onNodeWithContentDescription("Clear").performClick()
        app.waitForText("Hydrating Face Serum")
    }

    @Test
    fun detailsShowTheProductAndItsTabs() {
        openSerumDetails()
        // onNodeWithText matches whole texts by default, so each value must be a text node of its
        // own; assertExists fails on no match and on several.
        listOf("Dewleaf", "1299", "1499", "30 ml").forEach { ui.onNodeWithText(it).assertExists() }
        // to the end of the page, where the tabs are
        ui.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 1000f) }
        // The scroll above needs exactly one vertically scrollable node; check throws
        // IllegalStateException if the ingredients show before their tab is picked.
        check(count("Hyaluronic acid") == 0)
        ui.onNodeWithText("Ingredients").performClick()
        app.waitForText("Hyaluronic acid")
    }

    /** Back to the shop, then the serum's details again, as the server now has them. */
    private fun reopenSerumDetails() {
        ui.onNodeWithContentDescription("Back").performClick()
        app.waitForText("Buy MAC eyeshadow")
        ui.onNodeWithText("Hydrating Face Serum").performScrollTo().performClick()
        // Either label ends the wait, since the bag's state decides which one the page shows;
        // callers then wait for the one they expect.
        waitFor { count("Add to Bag") + count("Go to Cart") > 0 }
    }

    @Test
    fun addToBagThenGoToTheCart() {
        openSerumDetails()
        ui.onNodeWithText("Add to Bag").performScrollTo().performClick()
        // The cart's product ids must equal exactly [101]: a second entry or another id keeps the
        // wait going until it times out.
        waitFor { runBlocking { ApiRepository.getCartDetails().data!!.map { it.productId } } == listOf(101) }
        // opened again, the page knows the product is in the bag
        reopenSerumDetails()
        app.waitForText("Go to Cart")
        ui.onNodeWithText("Go to Cart").performScrollTo().performClick()
        app.waitForText("1 Item in your cart")
    }

    @Test
    fun wishlistHeartAddsAndRemoves() {
        openSerumDetails()
        fun wishlist() = runBlocking { ApiRepository.getMyWishList().data!!.map { it.id } }
        ui.onNodeWithContentDescription("Add Favorite").performScrollTo().performClick()
        waitFor { wishlist() == listOf(101) }
        // opened again, the heart is filled: one tap removes
        reopenSerumDetails()
        ui.onNodeWithContentDescription("Add Favorite").performScrollTo().performClick()
        waitFor { wishlist().isEmpty() }
    }

    @Test
    fun aCategoryOpensItsProducts() {
        app.waitForText("Our Top Brands")
        // the category's review row title; the first "Skin" is its tab
        ui.onAllNodesWithText("Skin")[1].performScrollTo().performClick()
        app.waitForText("Gentle Foam Cleanser")
    }
}

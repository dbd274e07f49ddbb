/*
 * Places two orders through ApiRepository, then opens My Orders from the profile menu and checks
 * the list on screen. The first test checks the list order and the search filter; the second opens
 * the first order's details and its tracking. openOrders has to run before either test's checks,
 * because it creates the orders the list shows and waits until the list is drawn.
 */
package com.draletix.zeel.cart

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import com.draletix.zeel.AppRule
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.PlaceOrderProduct
import com.draletix.zeel.network.model.PlaceOrderRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My orders from the profile menu: the list, an order's details and its tracking. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose
    /**
     * Compares vertical positions by the top edge of each node's bounds in the root, so a smaller
     * value means higher on screen; the text must match exactly one node, or fetchSemanticsNode
     * fails.
     */
    private fun top(text: String) = ui.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /** Orders 101, then 108, by cash on delivery; returns their ids. */
    private fun openOrders(): List<String> {
        // The ids come back in placing order, so index 0 is product 101's order; `data!!` makes a
        // refused order fail the test at this point.
        val ids = listOf(101, 108).map { id ->
            runBlocking { ApiRepository.buyProduct(PlaceOrderRequest(paymentType = 2, deliveryAddress = "12 Lake Road", productDetails = arrayListOf(PlaceOrderProduct(id, 1, null, null)))).data!! }
        }
        app.openProfileEntry("My Orders")
        app.see("Hydrating Face Serum")
        return ids
    }

    @Test
    fun ordersNewestFirstAndSearched() {
        openOrders()
        // Product 108's order was placed second, so its row standing above the serum's shows that
        // the newer order is listed first.
        assertTrue(top("Satin Lipstick Ruby") < top("Hydrating Face Serum"))
        ui.onNode(hasSetTextAction()).performTextInput("serum")
        app.waitUntil { ui.onAllNodesWithText("Satin Lipstick Ruby").fetchSemanticsNodes().isEmpty() }
        ui.onNodeWithText("Hydrating Face Serum").assertExists()
    }

    @Test
    fun detailsOfAnOrderAndItsTracking() {
        val first = openOrders()[0]
        app.tap("Hydrating Face Serum")
        app.see("Order details")
        app.see(first)
        ui.onNodeWithText("1299").assertExists() // Order Total
        app.tap("Track Shipment")
        app.see("Out for Delivery")
        app.see("Hydrating Face Serum")
    }
}

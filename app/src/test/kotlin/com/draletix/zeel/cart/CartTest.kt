/*
 * Tests the cart tab, checkout, online payment and offers, starting from a saved session. The cart
 * and address are seeded through ApiRepository before the cart opens. placeOrder walks the
 * checkout in order: the address has to be chosen before "Place Order" moves on, then a payment
 * method is picked and the order placed. Results are checked on screen and through orders and
 * getCartDetails on the server. The online-payment test plays Razorpay's part: it reads the order
 * id from the checkout intent, signs a payment with the server, and calls the activity's success
 * callback.
 */
package com.draletix.zeel.cart

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.draletix.zeel.AppRule
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.network.model.CartItem
import com.razorpay.PaymentData
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Cart tab, checkout, payment and offers, from the app's start with a saved session. */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose
    /**
     * Reads the orders from the server. The !! fails if the response has no data.
     */
    private fun orders() = runBlocking { ApiRepository.getMyProductOrders().data!! }

    private fun openCart(vararg productIds: Int) {
        runBlocking { productIds.forEach { ApiRepository.addToCart(CartItem(productId = it, quantity = 1)) } }
        // Waiting for the tab label lets the dashboard finish loading before the tab is tapped.
        app.see("Cart")
        app.tap("Cart")
        app.see("in your cart")
    }

    /** Cart with 101 (after [inCart]) to an address, on to checkout with the chosen payment, then "Place Order". */
    private fun placeOrder(payment: String, inCart: () -> Unit = {}) {
        // City and state are set so the order's address string can be checked in full, as it is
        // below.
        runBlocking { ApiRepository.addAddress(AddressItem(title = "Home", address = "12 Lake Road", city = "Pune", state = "MH", zipCode = "411001")) }
        openCart(101)
        inCart()
        app.see("Delivery to - Home")
        app.tap("Place Order")
        // The first Place Order is refused with this toast until an address is chosen.
        assertEquals("Please select delivery address", ShadowToast.getTextOfLatestToast())
        app.tap("Delivery to - Home")
        app.tap("Place Order")
        app.see("Choose Payments")
        // The chosen payment decides what happens after the order is placed.
        app.tap(payment)
        app.tap("Place Order")
    }

    @Test
    fun cartListsItemsWithThePriceSummary() {
        openCart(101, 103)
        app.see("2 Items in your cart")
        ui.onNodeWithText("Mineral Sunscreen SPF 50").assertExists()
        ui.onNodeWithText("2298.0").assertExists() // MRP 1499 + 799
        ui.onNodeWithText("200.0").assertExists() // 1499 - 1299
        // The total is MRP minus discount: 2298 - 200 = 2098, which is 1299 + 799.
        ui.onNodeWithText("₹2098.0").assertExists()
    }

    @Test
    fun removeAsksOnceAndDropsTheTappedItem() {
        openCart(101, 103)
        // performScrollTo first, since the second item may lie below the visible list.
        app.icons()[5].performScrollTo().performClick() // second item's trash
        // A single dialog has to open for a single tap.
        ui.onAllNodesWithText("Are you sure you want to delete?").assertCountEquals(1)
        app.tap("Delete")
        app.see("1 Item in your cart")
        ui.onAllNodesWithText("Mineral Sunscreen SPF 50").assertCountEquals(0)
        // Only product 101 may be left in the server's cart.
        app.waitUntil { runBlocking { ApiRepository.getCartDetails().data!!.map { it.productId } } == listOf(101) }
    }

    @Test
    fun quantityStepsUpAndDownIntoTheTotalsAndTheOrder() {
        placeOrder("Cash On Delivery") {
            // Taken once and reused, so every click hits the same item's controls.
            val (minus, plus) = app.icons().let { it[2] to it[3] }
            // Two presses take the quantity from 1 to 3.
            repeat(2) { plus.performClick() }
            ui.onNodeWithText("3").assertExists()
            ui.onNodeWithText("4497.0").assertExists() // MRP 3 x 1499
            ui.onNodeWithText("₹3897.0").assertExists() // 3 x 1299
            // Three presses from 3 stop at 1, because the quantity doesn't go below 1.
            repeat(3) { minus.performClick() }
            ui.onNodeWithText("1").assertExists() // not below 1
            ui.onNodeWithText("₹1299.0").assertExists()
            plus.performClick()
            // 2 x 1499 = 2998 MRP.
            ui.onNodeWithText("2998.0").assertExists()
            // The order is placed only once the server's cart holds quantity 2, so the order is
            // checked against the final quantity.
            app.waitUntil { runBlocking { ApiRepository.getCartDetails().data!!.single().quantity } == 2 }
        }
        app.see("Your order ID is")
        assertEquals(listOf(2), orders().single().productOrderDetails!!.map { it!!.quantity })
    }

    @Test
    fun cashOnDeliveryShowsTheOrderIdOnTheThankYouScreen() {
        placeOrder("Cash On Delivery")
        app.see("Your order ID is")
        val order = orders().single()
        // The thank-you text has to carry the id the server gave the order.
        ui.onNodeWithText("Your order ID is ${order.orderId}").assertExists()
        assertEquals("Order Placed", order.orderStatus)
        // The address is flattened as "title, address, city, state - zip".
        assertEquals("Home, 12 Lake Road, Pune, MH - 411001", order.deliveryAddress)
        // Placing the order empties the server's cart.
        assertEquals(0, runBlocking { ApiRepository.getCartDetails().data!!.size })
        app.tap("Go to home")
        app.see("Our Top Brands")
    }

    @Test
    fun onlinePaymentStaysUnpaidUntilAVerifiedSuccess() {
        placeOrder("Pay Online")
        val activity = shadowOf(ui.activity)
        // Pay Online starts Razorpay's checkout activity; waitForIdle lets the order call finish
        // first.
        app.waitUntil { ui.waitForIdle(); activity.peekNextStartedActivity() != null }
        // OPTIONS holds the JSON the app gave Razorpay, including the server's order id.
        val options = JSONObject(activity.nextStartedActivity.getStringExtra("OPTIONS")!!) // Razorpay Checkout's
        val order = orders().single()
        // Before any payment, the order is only pending.
        assertEquals("Payment Pending", order.orderStatus)
        val rzpOrder = options.getString("order_id")
        val payment = PaymentData()
        // The setters are called by reflection. The signature comes from the server for this order
        // and payment id, so it passes the server's check.
        mapOf("setOrderId" to rzpOrder, "setPaymentId" to "pay_1", "setSignature" to AppRule.server.signPayment(rzpOrder, "pay_1")).forEach { (setter, value) ->
            PaymentData::class.java.getDeclaredMethod(setter, String::class.java).apply { isAccessible = true }.invoke(payment, value)
        }
        // Calls the activity's Razorpay success callback on the main thread, as Razorpay would
        // after a payment.
        ui.runOnUiThread { ui.activity.onPaymentSuccess("pay_1", payment) }
        app.see("Your order ID is ${order.orderId}")
        // The server marks the order Paid only after the signed success.
        assertEquals("Paid", orders().single().orderStatus)
    }

    @Test
    fun offersFromTheCartSearchAndApply() {
        openCart(101)
        app.tap("Offers")
        app.see("WELCOME10")
        ui.onNodeWithText("FLAT100").assertExists()
        // DIWALI25 is not in the list of offers shown.
        ui.onAllNodesWithText("DIWALI25").assertCountEquals(0)
        ui.onNode(hasSetTextAction()).performTextInput("flat")
        // Typing "flat" filters the list, so WELCOME10 drops out.
        app.waitUntil { ui.onAllNodesWithText("WELCOME10").fetchSemanticsNodes().isEmpty() }
        app.tap("Apply")
        app.see("‘ZeelNew’ applied")
        // YAY! closes the applied-offer dialog.
        app.tap("YAY!")
        ui.onAllNodesWithText("‘ZeelNew’ applied").assertCountEquals(0)
    }
}

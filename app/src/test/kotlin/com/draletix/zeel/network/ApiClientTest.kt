/*
 * Runs ApiRepository calls and view models against a StubServer started once for the class, with
 * KtorClient's hosts pointed at it. The server is reset before every test. Each test starts signed
 * in as seed-asha through an unsigned JWT on ZeelApp.instance.token. Swapping that token swaps the
 * user the server sees, which the first test relies on.
 */
package com.draletix.zeel.network

import android.os.Looper
import com.draletix.zeel.AppRule
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.live100ms.model.TokenRequest
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.core.KtorClient
import com.draletix.zeel.network.model.CartItem
import com.draletix.zeel.stub.StubServer
import com.draletix.zeel.views.cart.CartViewModel
import com.draletix.zeel.views.shop.ProductsViewModel
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** KtorClient's rules, through ApiRepository and the view models, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = StubServer.start() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Before
    fun signIn() {
        // The reset comes first, so every test starts from the server's seed data whatever the
        // previous test changed.
        server.reset()
        KtorClient.host = server.baseUrl
        // The token service host goes to the same server, so room token requests are answered
        // there too.
        KtorClient.hmsHost = server.baseUrl
        ZeelApp.instance.token = idToken("seed-asha", "asha@zeel.test")
    }

    private fun idToken(uid: String, email: String) = AppRule.unsignedJwt("""{"user_id":"$uid","email":"$email"}""")

    /** View models answer on the main thread: run its looper until [done]. */
    private fun awaitMain(done: () -> Boolean) {
        // Ten seconds in all; each round idles the main looper once, then sleeps 10 ms so
        // background replies can arrive.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun signedInCallsReachTheServerAsTheirUser() = runBlocking {
        assertEquals("seed-asha", ApiRepository.getMyProfile().data?.userId)
        // Adding quantity 2 of product 101 answers with that quantity, and the cart then holds
        // only 101.
        assertEquals(2, ApiRepository.addToCart(CartItem(productId = 101, quantity = 2)).data?.quantity)
        assertEquals(listOf(101), ApiRepository.getCartDetails().data?.map { it.productId })
        // a public call carries the signed-in user too
        assertEquals(true, ApiRepository.getProductsById(101).data?.isInCart)
        // With seed-ravi's token the same calls answer for another user: an empty cart, and
        // isInCart false for 101.
        ZeelApp.instance.token = idToken("seed-ravi", "ravi@zeel.test")
        assertEquals(0, ApiRepository.getCartDetails().data?.size)
        assertEquals(false, ApiRepository.getProductsById(101).data?.isInCart)
        // the 100ms token service: an absolute URL on its own host, no base
        val token = ApiRepository.getTokenFromRoomID("zeel.app.100ms.live", TokenRequest("room-live-asha", "u1", "zeel-viewer")).token
        // The token's first dot-separated part is decoded as base64url and must contain the
        // requested room id.
        assertTrue(String(Base64.getUrlDecoder().decode(token!!.substringBefore('.'))).contains("room-live-asha"))
    }

    @Test
    fun withoutATokenPublicCallsWorkAndAnUnauthorisedReplyReachesTheViewModel() {
        ZeelApp.instance.token = null
        // With no token the shop still loads, with four categories.
        val shop = ProductsViewModel()
        shop.getShopProducts()
        awaitMain { shop.isFetchedDashBoard.value }
        assertEquals(4, shop.categorisedData.value?.size)
        val cart = CartViewModel()
        cart.getMyCartItems()
        // The cart call is refused: cartItems stays null, and errorMessage carries the 401 status.
        awaitMain { !cart.isInProgress.value }
        assertNull(cart.cartItems.value)
        assertTrue(cart.errorMessage.value!!.contains("401"))
    }
}

/*
 * Drives the profile tab and the screens its card and menu open, checking each change on screen
 * and, where data changes, through ApiRepository. The helpers wait on exact text and tap only
 * clickable nodes. asUser swaps ZeelApp's token for a single call, so other users' actions can be
 * set up before the screen opens. Every test reaches the tab through openProfile or by waiting for
 * Profile itself.
 */
package com.draletix.zeel.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.draletix.zeel.AppRule
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.app.MainActivity
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.FollowItem
import com.draletix.zeel.network.model.ProductItem
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** U1-U7: the profile tab, its card and menu, and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose

    /**
     * Exact match, so shown("Follow") stays false while only Following or Unfollow is on screen.
     */
    private fun shown(text: String) = ui.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = app.waitUntil { shown(text) }

    /**
     * Requiring a click action skips non-clickable nodes with the same text, such as a screen
     * title that repeats its menu entry.
     */
    private fun tap(text: String, scroll: Boolean = false) =
        ui.onNode(hasText(text) and hasClickAction()).apply { if (scroll) performScrollTo() }.performClick()

    private fun openProfile() {
        waitFor("Profile")
        ui.onNodeWithText("Profile").performClick()
        // Log Out marks the signed-in menu; the guest card has none.
        waitFor("Log Out")
    }

    private fun editProfile() {
        openProfile()
        ui.onNodeWithContentDescription("Edit Profile").performClick()
        waitFor("Full Name")
    }

    /** Signing out starts the app again, signed out. */
    private fun assertRestartedSignedOut() {
        // isDoLogout must be exactly true; after it, both the token and the Firebase user are
        // null, and MainActivity is started anew.
        app.waitUntil { ZeelApp.instance.isDoLogout == true }
        assertEquals(null to null, ZeelApp.instance.token to Firebase.auth.currentUser)
        assertEquals(MainActivity::class.java.name, shadowOf(ui.activity).nextStartedActivity.component?.className)
    }

    /** [uid]'s own calls, as the server's unsigned token names them. */
    private fun <T> asUser(uid: String, call: suspend () -> T): T = runBlocking {
        val mine = ZeelApp.instance.token
        // The token is restored in finally, so the test's own user is back even if the call
        // throws.
        ZeelApp.instance.token = AppRule.unsignedJwt("""{"user_id":"$uid"}""")
        try { call() } finally { ZeelApp.instance.token = mine }
    }

    @Test
    fun profileCardAndMenuOpenEveryEntry() {
        openProfile()
        assertTrue(shown("Test User") && shown("tester@zeel.test") && shown("9876543210"))
        // Each menu entry is paired with the title its screen shows; Zeel coins, Live sale and FAQ
        // differ in case or wording.
        val titles = listOf("My Orders" to "My Orders", "Reviews" to "Reviews", "Zeel coins" to "Zeel Coins",
            "Wishlist" to "Wishlist", "Live sale" to "Live Sale", "Address" to "Address", "FAQ" to "Frequently Asked Questions")
        for ((entry, title) in titles) {
            tap(entry, scroll = true)
            // Waiting for Log Out to go as well as for the title to appear tells the new screen
            // apart from the menu entry with the same text.
            app.waitUntil { !shown("Log Out") && shown(title) }
            ui.onNodeWithContentDescription("Back").performClick()
            waitFor("Log Out")
        }
    }

    @Test
    fun withoutAProfileTheGuestCardsLoginSignsOut() {
        // Deleting the profile before the tab opens makes the tab show the guest card.
        runBlocking { ApiRepository.deleteProfile() }
        waitFor("Profile")
        ui.onNodeWithText("Profile").performClick()
        waitFor("Login to get a personal touch with expert recommendations.")
        assertTrue(!shown("Log Out"))
        // The guest card's Login signs out instead of opening a login form in place.
        tap("Login")
        assertRestartedSignedOut()
    }

    @Test
    fun updateSavesNameAndMobileAfterCheckingTheyAreFilled() {
        editProfile()
        ui.onNodeWithText("Full Name").performTextReplacement("")
        tap("Update", scroll = true)
        assertEquals("Please Enter the Name", ShadowToast.getTextOfLatestToast())
        // a blank name passes that check; the server refuses it, and its message shows on this screen
        ui.onNodeWithText("Full Name").performTextReplacement(" ")
        tap("Update", scroll = true)
        // waitForIdle lets the server's reply reach the screen before each toast check.
        app.waitUntil { ui.waitForIdle(); ShadowToast.getTextOfLatestToast() == "firstName is required" }
        ui.onNodeWithText("Full Name").performTextReplacement("Asha Verma")
        ui.onNodeWithText("Mobile Number").performTextReplacement("9123456789")
        tap("Update", scroll = true)
        // back on the profile tab, the card shows what was saved (the name field itself holds "Asha Verma" until then)
        app.waitUntil { shown("Asha Verma") && shown("9123456789") && shown("Log Out") }
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast())
        val saved = runBlocking { ApiRepository.getMyProfile().data!! }
        assertEquals("Asha Verma" to "9123456789", saved.fullName to saved.phoneNumber)
    }

    @Test
    fun aPickedPhotoGoesThroughStorageAndItsUrlIsSavedWithTheProfile() {
        editProfile()
        ui.onNodeWithContentDescription("Browse").performClick()
        val activity = ui.activity
        // The file is written before the result is dispatched, so the app can read its three
        // bytes.
        val picked = File(activity.cacheDir, "me.png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Answering the recorded request through the activity's result registry with the file's
        // URI returns that file as the picked content.
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        ui.waitForIdle()
        assertEquals("Profile Photo Updated", ShadowToast.getTextOfLatestToast())
        tap("Update", scroll = true)
        waitFor("Log Out")
        val image = runBlocking { ApiRepository.getMyProfile().data!!.image!! }
        // The saved URL must be a file URI with a ProfilePics path, and reading it back must give
        // the bytes 7, 8, 9.
        assertTrue(image, image.startsWith("file:") && "/ProfilePics/" in image)
        assertEquals(listOf<Byte>(7, 8, 9), File(Uri.parse(image).path!!).readBytes().toList())
    }

    @Test
    fun removingAFollowerRefreshesTheListOnceTheServerAnswered() {
        val me = Firebase.auth.currentUser!!.uid
        // Two other users follow the signed-in user, which gives the Followers list two rows.
        for (uid in listOf("seed-ravi", "seed-meera")) asUser(uid) { ApiRepository.UserFollow(FollowItem(influencerId = me, shouldFollow = true)) }
        openProfile()
        tap("Followers")
        waitFor("Ravi Kumar")
        assertTrue(shown("Meera Iyer"))
        // The first Remove belongs to the row listed first; only seed-meera remaining afterwards
        // shows that it was seed-ravi's row.
        ui.onAllNodes(hasText("Remove") and hasClickAction())[0].performClick()
        app.waitUntil { !shown("Ravi Kumar") && shown("Meera Iyer") }
        assertEquals(listOf("seed-meera"), runBlocking { ApiRepository.getFollowers(0).data!!.map { it.userId } })
    }

    @Test
    fun followingUnfollowsAndFollowsAgain() {
        runBlocking { ApiRepository.UserFollow(FollowItem(influencerId = "seed-meera", shouldFollow = true)) }
        fun following() = runBlocking { ApiRepository.getFollowingList(0).data!!.map { it.influencerId } }
        openProfile()
        tap("Following")
        waitFor("Meera Iyer")
        // On the list this tap hits the row's Following button, which unfollows; the row then
        // offers Follow, and the server's list is empty.
        tap("Following")
        app.waitUntil { shown("Follow") && following().isEmpty() }
        tap("Follow")
        app.waitUntil { following() == listOf("seed-meera") }
    }

    @Test
    fun wishlistRemovesAnItemOnceConfirmedAndAddsOneToTheCart() {
        // Two wishlist items, 101 and 102.
        runBlocking { for (id in listOf(101, 102)) ApiRepository.addProductToWishlist(ProductItem(id = id)) }
        fun wished() = runBlocking { ApiRepository.getMyWishList().data!!.map { it.id } }
        openProfile()
        tap("Wishlist", scroll = true)
        waitFor("Hydrating Face Serum")
        assertTrue(shown("Gentle Foam Cleanser"))
        // the row's tappable pictures: the product's (once loaded), then the trash icon
        val icons = ui.onAllNodes(hasContentDescription("") and hasClickAction() and hasAnySibling(hasText("Hydrating Face Serum")), true)
        // Taking the last index reaches the trash icon whether or not the product picture has
        // loaded yet.
        icons[icons.fetchSemanticsNodes().size - 1].performClick()
        waitFor("Are you sure you want to delete from wishlist?")
        tap("Delete")
        app.waitUntil { !shown("Hydrating Face Serum") && wished() == listOf(102) }
        // With only 102 left, the single Add to the cart button moves that item into the cart.
        tap("Add to the cart")
        waitFor("move to cart")
        app.waitUntil { runBlocking { ApiRepository.getCartDetails().data!!.map { it.productId } } == listOf(102) }
    }

    @Test
    fun aWishlistThatCannotBeLoadedSaysSo() {
        openProfile()
        // serverUp(false) comes after the profile has loaded, so only the wishlist request meets
        // it.
        app.serverUp(false)
        tap("Wishlist", scroll = true)
        // Any toast counts here, and the 20-second limit gives the failing request time to answer.
        ui.waitUntil(20_000) { ui.waitForIdle(); ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun faqOpensFromTheMenuAndAQuestionExpandsItsAnswer() {
        openProfile()
        tap("FAQ", scroll = true)
        waitFor("Frequently Asked Questions")
        // One answer is open when the page opens; tapping the last question opens a second.
        val answer = hasText("You may want to refresh your browser", substring = true)
        fun answers() = ui.onAllNodes(answer).fetchSemanticsNodes().size
        assertEquals(1, answers())
        // with the first answer open, the last question lies below this small screen's edge
        tap("Does Zeel test on animals?", scroll = true)
        app.waitUntil { answers() == 2 }
        // performScrollTo has to bring the second answer onto the screen for assertIsDisplayed to
        // pass.
        ui.onAllNodes(answer)[1].performScrollTo().assertIsDisplayed()
    }
}

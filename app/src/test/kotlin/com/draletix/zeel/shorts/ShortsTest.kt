/*
 * Checks Explore's video reviews and the shorts page under Robolectric, reaching them from the
 * dashboard's Explore tab. openShort leads every test: it waits for Explore's "Ravi Kumar" text,
 * taps a review card by product name and waits for the shorts' Follow button. The first test
 * checks which page is in view and that a swipe pages on. The second checks follow, like and
 * wishlist against ApiRepository, reads the share chooser intent through Robolectric's shadow of
 * the activity, and opens the product bar.
 */
package com.draletix.zeel.shorts

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.draletix.zeel.AppRule
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.views.explore.ShortVideoCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Explore's video reviews and the shorts they open (playback is not looked at). */
@RunWith(RobolectricTestRunner::class)
class ShortsTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose

    /** The shorts' cache lives as long as the process; other tests' runs leave theirs in it. */
    @Before fun freshCache() = ShortVideoCache.getInstance().resetShortVideos(arrayListOf())

    private fun waitFor(condition: () -> Boolean) = ui.waitUntil(20_000, condition)

    /** Opens the short of the review whose card shows [product]; the shorts' header shows Follow. */
    private fun openShort(product: String) {
        app.waitForText("Our Top Brands")
        ui.onNodeWithText("Explore").performClick()
        app.waitForText("Ravi Kumar")
        // onNodeWithText needs exactly one match, so the product's name must appear, as part of
        // its text, on a single card.
        ui.onNodeWithText(product, substring = true).performClick()
        app.waitForText("Follow")
    }

    @Test
    fun exploreOpensTheTappedReviewFirst() {
        openShort("Satin Lipstick")
        // the page in view is the tapped review's: its reviewer and its product
        waitFor { ui.onAllNodesWithText("Ravi Kumar").fetchSemanticsNodes().size == 1 }
        ui.onNodeWithText("Ravi Kumar").assertIsDisplayed()
        ui.onNodeWithText("Satin Lipstick", substring = true).assertIsDisplayed()
        // a short upward drag turns to the next review
        ui.onRoot().performTouchInput { swipe(center, center.copy(y = center.y - height / 6f), 200) }
        waitFor { ui.onNodeWithText("Velvet Matte Foundation", substring = true).isDisplayed() }
        ui.onNodeWithText("Satin Lipstick", substring = true).assertIsNotDisplayed()
    }

    @Test
    fun shortsFollowLikeShareAndProductBar() {
        openShort("Velvet Matte Foundation")
        // Fetches the server's videos on each call; first throws NoSuchElementException when none
        // has id 3.
        fun video() = runBlocking { ApiRepository.exploreVideos().data!!.first { it.id == 3 } }
        ui.onAllNodesWithText("Follow")[0].performClick()
        waitFor { video().isFollowing == true }
        ui.onAllNodesWithContentDescription("Like")[0].performClick()
        waitFor { video().isLike == true }
        ui.onAllNodesWithContentDescription("Share")[0].performClick()
        val chooser = shadowOf(ui.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the shared intent in EXTRA_INTENT; this form of getParcelableExtra
        // is deprecated from API 33, hence the suppression.
        @Suppress("DEPRECATION") val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Velvet Matte Foundation"))
        ui.onAllNodesWithContentDescription("Wishlist")[0].performClick()
        waitFor { runBlocking { ApiRepository.getMyWishList().data!!.map { it.id } } == listOf(106) }
        val bar = ui.onAllNodesWithText("Velvet Matte Foundation", substring = true)[0]
        // the sale price, then the struck regular price
        val texts = bar.fetchSemanticsNode().config[SemanticsProperties.Text].map { it.text }
        // With texts ["Velvet Matte Foundation", "999", "1199"], index 1 lies in 0 until 2 and
        // passes; a missing 999 gives -1, a missing 1199 an empty range, and the reverse order
        // fails.
        assertTrue(texts.indexOf("999") in 0 until texts.indexOf("1199"))
        bar.performClick()
        app.waitForText("Add to Bag")
    }
}

/*
 * Covers reviews from two sides. On the profile's Reviews screen a review is made by picking a
 * product and then a video. A product's detail page lists its video and star reviews. Video picks
 * are answered through Robolectric's activity shadow with a file URI, and previewed walks the view
 * tree to read the media item a PlayerView holds. Saved reviews are checked through ApiRepository
 * as well as on screen.
 */
package com.draletix.zeel.reviews

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import com.draletix.zeel.AppRule
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.ReviewItem
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Video reviews: my reviews from the profile menu, a review's upload, a product's video and star reviews. */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose

    private fun shows(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Waits for the text as a substring but clicks the exact match, so the exact text must sit on
     * exactly one node.
     */
    private fun tap(text: String) {
        app.waitUntil { shows(text) }
        ui.onNodeWithText(text).performClick()
    }

    private fun openMyReviews() {
        tap("Profile")
        app.waitUntil { shows("Reviews") }
        // Reviews is scrolled into view before the click, since the menu may not show it without
        // scrolling.
        ui.onNodeWithText("Reviews").performScrollTo().performClick()
    }

    /** From my reviews: Add Review, search, pick the serum and confirm, then Browse answered with [video]. */
    private fun openUploadFor(video: Uri) {
        openMyReviews()
        tap("Add Review")
        ui.onNode(hasSetTextAction()).performTextInput("serum")
        tap("Hydrating Face Serum")
        tap("Confirm")
        tap("Browse")
        pick(video)
    }

    /** Answers the video picker with [video]. */
    private fun pick(video: Uri) {
        val shadow = shadowOf(ui.activity)
        // The next activity started for a result is taken as the picker, and its own intent is
        // answered with RESULT_OK and the video URI as data.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(video))
    }

    /** The video the upload screen's player has. */
    private fun previewed(v: View = ui.activity.window.decorView): Uri? =
        (v as? PlayerView)?.player?.currentMediaItem?.localConfiguration?.uri
            ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { previewed(it) }

    /** The serum's details, from the shop tab. */
    private fun openSerumDetails() {
        app.waitForText("Our Top Brands")
        tap("Shop")
        app.waitForText("Hydrating Face Serum")
        ui.onNodeWithText("Hydrating Face Serum").performScrollTo().performClick()
        app.waitForText("View Reviews")
    }

    @Test
    fun myReviewsShowTheUsersVideos() {
        // The review is saved for the signed-in user before the screen opens, for product 103,
        // whose name the test then taps.
        runBlocking { ApiRepository.saveVideo(ReviewItem(productId = 103, videoLink = "/media/mine.mp4")) }
        openMyReviews()
        tap("Mineral Sunscreen SPF 50")
        app.waitUntil { shows("SunVeil") }
    }

    @Test
    fun aPickedVideoIsUploadedAndSavedAsAReview() {
        // 64 bytes, 0 to 63, so the stored copy can be compared byte for byte.
        val video = File(ui.activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        openUploadFor(Uri.fromFile(video))
        tap("Confirm")
        var confirmAgain = false
        // confirmAgain latches if Confirm shows at any poll before Done appears.
        app.waitUntil { confirmAgain = confirmAgain || shows("Confirm"); shows("Done") }
        assertFalse("Confirm came back before saveVideo returned", confirmAgain)
        val saved = runBlocking { ApiRepository.getReviewByUserId() }.data!!.single()
        assertEquals(101, saved.productId)
        // The saved video link is a file URI whose bytes must equal the picked file's.
        assertArrayEquals(video.readBytes(), File(Uri.parse(saved.videoLink).path!!).readBytes())
        tap("Done")
        // back on My Reviews, the new review is listed
        app.waitUntil { shows("Add Review") && shows("Hydrating Face Serum") }
    }

    @Test
    fun aFailedUploadClearsItsSpinner() {
        // This file is never written, so the upload fails, and the form has to offer Confirm
        // again.
        openUploadFor(Uri.fromFile(File(ui.activity.cacheDir, "missing.mp4")))
        tap("Confirm")
        app.waitUntil { shows("Upload Failed !!") }
        ui.onNodeWithText("Confirm").assertExists()
    }

    @Test
    fun aVideoPickedAgainFromThePreviewReplacesTheFirst() {
        openUploadFor(Uri.fromFile(File(ui.activity.cacheDir, "first.mp4")))
        // PREVIEW starts the picker again; the second pick must replace the player's media item.
        tap("PREVIEW")
        val second = Uri.fromFile(File(ui.activity.cacheDir, "second.mp4"))
        pick(second)
        ui.waitForIdle()
        assertEquals(second, previewed())
    }

    @Test
    fun aProductsVideoReviewsShowItsHeaderAndReviewers() {
        openSerumDetails()
        ui.onNodeWithText("View Reviews").performScrollTo().performClick()
        app.waitForText("Asha Rao")
        ui.onNodeWithText("Dewleaf").assertExists()
        ui.onNodeWithText("(2)").assertExists()
    }

    @Test
    fun aProductsStarReviewsListItsRaters() {
        openSerumDetails()
        // The (2) count on the details page is clickable and opens the star reviews.
        ui.onNodeWithText("(2)").performScrollTo().performClick()
        app.waitForText("Ravi")
        ui.onNodeWithText("Meera", substring = true).assertExists()
    }
}

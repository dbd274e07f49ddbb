/*
 * Drives the dashboard through Compose semantics. The tests cycle the bottom tabs and open a side
 * menu link, check the home content and its search, and follow a banner's host. The follow is
 * checked against ApiRepository's following list rather than only on screen. Each test first waits
 * for home text, because the activity starts with a saved session and its content appears some
 * time after launch.
 */
package com.draletix.zeel.dashboard

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.draletix.zeel.AppRule
import com.draletix.zeel.network.core.ApiRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The dashboard from the app's start with a saved session: tabs, side menu, home. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose

    @Test
    fun tabsSwitchAndASideMenuLinkOpensTheBrowser() {
        app.waitForText("Our Top Brands")
        // Home opens at the first tap after Shop, whatever the path
        for (tab in listOf("Shop", "Home", "Cart", "Profile", "Explore", "Shop", "Home")) {
            ui.onNodeWithText(tab).performClick()
            if (tab == "Home") app.waitForText("Our Top Brands")
        }
        ui.onNodeWithContentDescription("Open Menu").performClick()
        ui.onNodeWithText("Privacy Policy").performClick()
        // Robolectric records the started activity instead of launching it, so the link's intent
        // action and data can be asserted directly.
        val intent = shadowOf(ui.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://lumora.example/privacy-policy", intent.dataString)
    }

    @Test
    fun homeShowsTheDashboardAndSearchResults() {
        app.waitForText("Asha Rao")
        ui.onNodeWithText("100 Coins").assertExists()
        // a category tab and its review row carry the category's name, not the data object
        assertEquals(2, ui.onAllNodesWithText("Skin").fetchSemanticsNodes().size)
        ui.onNode(hasSetTextAction()).performTextInput("cleanser")
        app.waitForText("Gentle Foam Cleanser")
    }

    @Test
    fun followAndUnfollowABannersHost() {
        app.waitForText("Asha Rao")
        // Asks the server, not the screen, whether seed-asha is in the signed-in user's following
        // list.
        fun followsAsha() = runBlocking { ApiRepository.getFollowingList(0).data!!.any { it.influencerId == "seed-asha" } }
        // The first Follow button on the home screen is taken as the banner host's.
        ui.onAllNodesWithText("Follow")[0].performClick()
        app.waitUntil { followsAsha() }
        ui.onNodeWithText("3 Followers").assertExists()
        // the banner shows the server's follow again after another tab
        ui.onNodeWithText("Explore").performClick()
        app.waitForText("Ravi Kumar")
        ui.onNodeWithText("Home").performClick()
        app.waitForText("Unfollow")
        ui.onNodeWithText("3 Followers").assertExists()
        ui.onNodeWithText("Unfollow").performClick()
        // The unfollow is confirmed on the server, so the test ends with the follow removed.
        app.waitUntil { !followsAsha() }
    }
}

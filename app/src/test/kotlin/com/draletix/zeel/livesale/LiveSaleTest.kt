/*
 * Exercises live sales end to end. Sales are created through ApiRepository or the Create Live Sale
 * form, listed and deleted on My Live Sales, and joined as video rooms through VideoViewModel.
 * Peers made by peer() come from the same factory and application as the screens' view models.
 * That lets a host peer made in the test be watched from the home banner, and a viewer peer watch
 * a host started from the screen. Dialogs and toasts are read through Robolectric shadows.
 */
package com.draletix.zeel.livesale

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.draletix.zeel.AppRule
import com.draletix.zeel.live100ms.model.CommentMessage
import com.draletix.zeel.live100ms.model.TokenRequest
import com.draletix.zeel.live100ms.viewmodel.VideoViewModel
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.LiveSaleItem
import com.draletix.zeel.screens.livesale.LiveSaleViewModel
import com.draletix.zeel.utils.CommonMethods
import com.draletix.zeel.views.golive.videoViewModel
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.webrtc.SurfaceViewRenderer

/** Live sales from the app's start: the host's list, schedule, delete, going live; watching from home, chat. */
@RunWith(RobolectricTestRunner::class)
class LiveSaleTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose

    /**
     * Matches as a substring, so a row can be found by part of its text, such as a formatted date
     * or a count line.
     */
    private fun waitForText(text: String) = await { ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for the app, its looper included (the 100ms stand-in answers on it), until [condition] holds. */
    private fun await(condition: () -> Boolean) = app.waitUntil { ui.waitForIdle(); condition() }

    /** A sale of the signed-in user's, from [startIn] minutes on, an hour long. */
    private fun sale(startIn: Long) = runBlocking {
        // startIn is in minutes and the end is always one hour after the start: sale(60) runs from
        // an hour ahead to two hours ahead, and sale(-24 * 60) started a day ago.
        val start = System.currentTimeMillis() + startIn * 60_000
        ApiRepository.createLiveSale(LiveSaleItem(startTime = start, endTime = start + 3_600_000, productId = "101")).data!!
    }

    private fun mySales() = runBlocking { ApiRepository.getMyLiveSales(2).data!! }

    private fun openMyLiveSales() {
        waitForText("Profile")
        ui.onAllNodesWithText("Profile")[0].performClick()
        waitForText("Live sale")
        // The entry is scrolled into view before the click, since the menu may not show it without
        // scrolling.
        ui.onNodeWithText("Live sale").performScrollTo().performClick()
    }

    /**
     * Finds a sale's row by its start time formatted through CommonMethods().formatDateWithTime;
     * assertExists needs that text on exactly one node.
     */
    private fun banner(sale: LiveSaleItem) = ui.onNodeWithText(CommonMethods().formatDateWithTime(sale.startTime))

    /** The peer whose video the live screen shows, once it draws one into a renderer. */
    private fun shownPeer() = videoViewModel?.localTrack?.value?.takeIf { renderers(ui.activity.window.decorView) > 0 }

    /**
     * Walks the view tree depth first and counts SurfaceViewRenderer views; a view that is neither
     * a renderer nor a group counts 0.
     */
    private fun renderers(v: View): Int = if (v is SurfaceViewRenderer) 1 else (v as? ViewGroup)?.children?.sumOf { renderers(it) } ?: 0

    /**
     * A peer of the test's own in [room], through the stand-in token endpoint and the app's view model, made by the
     * factory the app's screens use (lifecycle keeps the first test's application in it; the 100ms stand-in keeps
     * the rooms of one application).
     */
    private fun peer(room: String, name: String, role: String) =
        AndroidViewModelFactory.getInstance(ui.activity.application).create(VideoViewModel::class.java).apply {
            // The token is fetched with runBlocking before the join, so joinMeeting always gets a
            // token issued for this room, name and role.
            joinMeeting(name, runBlocking { ApiRepository.getTokenFromRoomID("zeel", TokenRequest(room, name, role)).token })
        }

    private fun watchAshaFromHome(): VideoViewModel {
        // The host joins before the banner is tapped, so the room already has a video to show.
        val host = peer("room-live-asha", "Asha", "zeel-reviewer")
        waitForText("Asha Rao")
        ui.onNodeWithText("Asha Rao").performScrollTo().performClick()
        await { shownPeer() != null }
        return host
    }

    @Test
    fun myLiveSalesListUpcomingAndPast() {
        // One sale starts an hour ahead and two started one and two days ago; only the upcoming
        // one should offer Start Live, and both past ones read Was live on.
        val next = sale(60)
        sale(-24 * 60)
        sale(-48 * 60)
        openMyLiveSales()
        waitForText("Upcoming Live Sales")
        banner(next).assertExists()
        ui.onAllNodesWithText("Start Live").assertCountEquals(1)
        ui.onAllNodesWithText("Past Live Sales").assertCountEquals(1)
        ui.onAllNodesWithText("Was live on", substring = true).assertCountEquals(2)
        // Two rows show 60 min beside a Duration label, which matches the one-hour span every
        // sale() gets.
        ui.onAllNodes(hasText("60 min") and hasAnySibling(hasText("Duration", substring = true))).assertCountEquals(2)
        ui.onAllNodes(hasText("0") and hasAnySibling(hasText("Coins Earned", substring = true))).assertCountEquals(2)
    }

    @Test
    fun scheduleASaleForAProduct() {
        openMyLiveSales()
        waitForText("Create Live Sale")
        ui.onNodeWithText("Create Live Sale").performScrollTo().performClick()
        waitForText("Select Date")
        // Submitting before a date is chosen stops at the date check; the later single() also
        // proves that this attempt stored no sale.
        ui.onNode(hasText("Create Live Sale") and hasClickAction()).performClick()
        assertEquals("Please Enter the Date", ShadowToast.getTextOfLatestToast())
        // Tomorrow from 10:30 to 11:30.
        val day = submitSaleTomorrow(10, 11)
        await { ShadowToast.getTextOfLatestToast() == "Live sale scheduled" }
        val created = mySales().single()
        assertEquals("108", created.productId)
        // The returned day keeps the current time of day, so hour and minute are set to the picked
        // 10:30. Comparing whole minutes drops the seconds: a start at 10:30:00 matches this value
        // whatever second it holds.
        day.set(Calendar.HOUR_OF_DAY, 10); day.set(Calendar.MINUTE, 30)
        assertEquals(day.timeInMillis / 60_000, created.startTime!! / 60_000)
        // 10:30 to 11:30 is exactly 3,600,000 ms.
        assertEquals(3_600_000L, created.endTime!! - created.startTime!!)
        // The form has to close first; otherwise the date text could be matched on the form
        // instead of the My Live Sales list.
        await { ui.onAllNodesWithText("Select Date").fetchSemanticsNodes().isEmpty() }
        // back on My Live Sales, the new sale is listed
        waitForText(CommonMethods().formatDateWithTime(created.startTime))
    }

    @Test
    fun aRefusedSaleIsToldOnceAndCanBeSentAgain() {
        openMyLiveSales()
        waitForText("Create Live Sale")
        ui.onNodeWithText("Create Live Sale").performScrollTo().performClick()
        waitForText("Select Date")
        // Start 11:30 and end 10:30, an end before its start, which the server refuses with the
        // message awaited next.
        submitSaleTomorrow(11, 10)
        await { ShadowToast.getTextOfLatestToast() == "endTime must be after startTime" }
        ui.onNode(hasText("Create Live Sale") and hasClickAction()).assertExists()
        // The refusal is the only toast in this test, and the form keeps its clickable Create Live
        // Sale, so the sale can be sent again.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    /** On Create Live Sale: tomorrow from [startHour]:30 to [endHour]:30 for the lipstick, confirmed; gives the day. */
    private fun submitSaleTomorrow(startHour: Int, endHour: Int): Calendar {
        // Only the date of this calendar feeds the picker; its time of day is the current one.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        ui.onNodeWithText("Select Date").performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Both pickers get minute 30, so start and end differ only in the hour.
        for ((field, hour) in listOf("Start Time" to startHour, "End Time" to endHour)) {
            ui.onNodeWithText(field).performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
                updateTime(hour, 30)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
        // Typing filters the products; the lipstick row has to appear before it can be picked.
        ui.onNodeWithText("Select Product").performTextInput("Lipstick")
        waitForText("Satin Lipstick Ruby")
        ui.onNodeWithText("Satin Lipstick Ruby").performClick()
        ui.onNodeWithText("Confirm").performClick()
        return day
    }

    @Test
    fun aSecondSubmitWhileOneRunsIsDropped() {
        val item = LiveSaleItem(startTime = System.currentTimeMillis(), endTime = System.currentTimeMillis() + 3_600_000, productId = "101")
        // Both calls get the same item with no wait between them, so the second comes while the
        // first has not answered.
        val viewModel = LiveSaleViewModel().apply { createLiveSale(item); createLiveSale(item) }
        await { viewModel.createdLiveSale.value }
        // Once createdLiveSale is true, exactly one stored sale is expected.
        assertEquals(1, mySales().size)
    }

    @Test
    fun deleteRemovesTheTappedSale() {
        val first = sale(60)
        val second = sale(120)
        openMyLiveSales()
        waitForText("Upcoming Live Sales")
        // The first Delete icon is tapped, then the dialog's clickable Delete confirms it; only
        // the later sale should remain on the server and on screen.
        ui.onAllNodesWithContentDescription("Delete")[0].performClick()
        ui.onNode(hasText("Delete") and hasClickAction()).performClick()
        await { mySales().map { it.id } == listOf(second.id) }
        banner(first).assertDoesNotExist()
        banner(second).assertExists()
    }

    @Test
    fun hostGoesLiveToTheOwnVideoAndEndsItOnBack() {
        sale(0)
        // Camera and microphone are granted before Start Live, so the screen can go to the video;
        // goLiveAsksForTheCameraUntilGranted covers the ungranted branch.
        shadowOf(ui.activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        openMyLiveSales()
        waitForText("Start Live")
        ui.onNodeWithText("Start Live").performClick()
        await { shownPeer() != null }
        assertEquals("zeel-reviewer", shownPeer()!!.hmsRole.name)
        // The viewer joins the room id stored on the user's only sale, the one started from the
        // screen.
        val viewer = peer(mySales().single().roomId!!, "Ravi", "zeel-viewer")
        await { viewer.videoCallParticipants.value?.size == 1 }
        // Back is dispatched on the UI thread, which OnBackPressedDispatcher requires; the end of
        // the room is then observed through the viewer's endRoomStatus.
        ui.runOnUiThread { ui.activity.onBackPressedDispatcher.onBackPressed() }
        await { viewer.endRoomStatus.value == 3 }
        waitForText("Live sale")
    }

    @Test
    fun goLiveAsksForTheCameraUntilGranted() {
        sale(0)
        openMyLiveSales()
        waitForText("Start Live")
        ui.onNodeWithText("Start Live").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("Tap to access Camera").assertExists()
    }

    @Test
    fun aRefusedJoinEndsTheSession() {
        val viewer = AndroidViewModelFactory.getInstance(ui.activity.application).create(VideoViewModel::class.java)
        // The token here is not one the token endpoint issued, so the join is refused.
        viewer.joinMeeting("Ravi", "expired.token")
        await { viewer.endRoomStatus.value == 2 }
    }

    @Test
    fun viewerWatchesTheHostFromTheHomeBanner() {
        waitForText("Meera Iyer")
        ui.onNodeWithText("Meera Iyer").performScrollTo().performClick()
        // The first banner's sale has not started, so tapping it shows a notice, dismissed with Ok
        // before the live banner is tried.
        ui.onNodeWithText("This live sale has not started yet!").assertExists()
        ui.onNodeWithText("Ok").performClick()
        watchAshaFromHome()
        assertEquals("Asha", shownPeer()!!.name)
    }

    @Test
    fun roomMessagesAndCoinsReachTheViewer() {
        val host = watchAshaFromHome()
        host.broadcast(CommentMessage("Asha", "Hello all"))
        // Each received comment is toasted, so delivery to the viewer can be seen without reading
        // the live screen.
        await { ShadowToast.showedToast("commentsReceived: Hello all") }
        assertEquals("Asha", videoViewModel!!.commentsReceived.value!!.senderName)
        // This text is expected to arrive as a coin transfer rather than as a comment.
        host.broadcast(CommentMessage("Asha", "ADMIN::COINS::TRANSFER"))
        await { ShadowToast.showedToast("coinsReceived: 0") }
    }
}

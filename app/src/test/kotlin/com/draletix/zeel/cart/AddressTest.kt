/*
 * Tests the address screens reached from the profile menu. Each test seeds addresses through
 * ApiRepository before the screen opens, so the screen's first load sees them. After UI actions,
 * the test reads the server's list back through saved. The form is done once its "Title*" field is
 * gone, which is what submit waits for. serverUp(false) shows the add form still works when the
 * list can't be loaded.
 */
package com.draletix.zeel.cart

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.draletix.zeel.AppRule
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.AddressItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Addresses from the profile menu: list, add, edit, delete, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    @get:Rule val app = AppRule()
    private val ui get() = app.compose
    /**
     * Reads the addresses from the server, not from the screen. The !! fails if the response has
     * no data.
     */
    private fun saved() = runBlocking { ApiRepository.getMyAddress().data!! }

    /** Submits the form and waits for the screen to go back, which it does once the server has answered. */
    private fun submit() {
        app.tap("Submit")
        // submit waits for the form to close rather than for a fixed time.
        app.waitUntil { ui.onAllNodesWithText("Title*").fetchSemanticsNodes().isEmpty() }
    }

    private fun openAddresses(vararg titles: String) {
        // The seeding finishes before the screen opens, so its first load already includes these
        // addresses.
        runBlocking { titles.forEach { ApiRepository.addAddress(AddressItem(title = it, address = "12 Lake Road", phoneNumber = "9876543210", zipCode = "411001")) } }
        app.openProfileEntry("Address")
        app.see("Add New Address")
    }

    @Test
    fun listShowsTheSavedAddresses() {
        openAddresses("Home", "Office")
        app.see("Office")
        ui.onNodeWithText("Home").assertExists()
        // Both seeded rows share the same text, made from the address, zip code and phone joined
        // with ", ".
        assertEquals(2, ui.onAllNodesWithText("12 Lake Road, 411001, 9876543210").fetchSemanticsNodes().size)
    }

    @Test
    fun addRefusesAnEmptyTitleThenAdds() {
        openAddresses()
        app.tap("Add New Address")
        app.see("Title*")
        ui.onNodeWithText("Address Line*").performTextInput("7 Hill Street")
        // A plain tap, not submit, because with an empty title the form stays open and only shows
        // a toast.
        app.tap("Submit")
        assertEquals("Please enter Title", ShadowToast.getTextOfLatestToast())
        ui.onNodeWithText("Title*").performTextInput("Work")
        ui.onNodeWithText("PhoneNo").performTextInput("9123456789")
        submit()
        app.see("Work")
        // single also checks that nothing else was saved.
        val added = saved().single()
        assertEquals(listOf("Work", "7 Hill Street", "9123456789"), listOf(added.title, added.address, added.phoneNumber))
    }

    @Test
    fun addWorksWhenTheSavedListCannotBeHad() {
        openAddresses()
        // The list load fails while the server is down; the form still has to open.
        app.serverUp(false)
        app.tap("Add New Address")
        app.waitForText("Title*")
        // The server is back up before Submit, so the save itself succeeds.
        app.serverUp(true)
        ui.onNodeWithText("Title*").performTextInput("Work")
        ui.onNodeWithText("Address Line*").performTextInput("7 Hill Street")
        submit()
        assertEquals("Work", saved().single().title)
    }

    @Test
    fun editPrefillsKeepsWhatIsTypedAndSaves() {
        openAddresses("Home")
        app.see("Home")
        app.icons()[0].performClick() // edit
        app.see("Title*")
        // The prefill arrives after the form opens. assertTextContains throws until it does, so
        // runCatching turns the check into a condition to wait on.
        app.waitUntil { runCatching { ui.onNodeWithText("Title*").assertTextContains("Home") }.isSuccess }
        ui.onNodeWithText("Title*").performTextReplacement("Cottage")
        ui.onNodeWithText("Title*").assertTextContains("Cottage")
        submit()
        app.see("Cottage")
        val edited = saved().single()
        assertEquals("Cottage" to "12 Lake Road", edited.title to edited.address)
    }

    @Test
    fun deleteDropsTheAddress() {
        openAddresses("Home", "Office")
        app.see("Office")
        app.icons()[1].performClick() // Home's trash
        // Home's row has to leave the screen, and the server has to end up holding only Office.
        app.waitUntil { ui.onAllNodesWithText("Home").fetchSemanticsNodes().isEmpty() }
        ui.onAllNodesWithText("Office").assertCountEquals(1)
        app.waitUntil { saved().map { it.title } == listOf("Office") }
    }
}

/*
 * Extension helpers on AppRule that the cart, order and other tests share: waiting for text,
 * tapping a clickable node and reaching a profile menu entry.
 */
package com.draletix.zeel.cart

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.draletix.zeel.AppRule

/** The steps the cart, address, order and coin tests take through the app. */
fun AppRule.see(text: String) = waitUntil { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/**
 * The scroll is tried first and its failure is ignored, so a node outside any scrollable container
 * still gets clicked.
 */
fun AppRule.tap(text: String) = compose.onNode(hasText(text) and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()

/** The clickable icons without text, in screen order. */
fun AppRule.icons() = compose.onAllNodes(hasClickAction() and hasContentDescription("") and !hasText("", substring = true))

fun AppRule.openProfileEntry(entry: String) {
    see("Profile")
    compose.onNodeWithText("Profile").performClick()
    // Log Out marks the profile menu as shown before the entry is tapped.
    see("Log Out")
    tap(entry)
}

package com.draletix.zeel.views.shop

/**
 * Forwards a tap to onPlayClicked.
 */
private class TopReviewCardPlayAction(
    private val onPlayClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onPlayClicked()
    }
}

package com.draletix.zeel.views.shop

/**
 * Forwards a tap to onPlayClicked. The local copy shadows the property, hence the suppression.
 */
@Suppress("NAME_SHADOWING")
private class TopVideoReviewsPlayAction(
    private val onPlayClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val onPlayClicked = onPlayClicked
        onPlayClicked()
    }
}

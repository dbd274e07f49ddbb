/*
 * Animates the scroll state to a pixel position, suspending until the animation ends.
 */
package com.draletix.zeel.views.home

import androidx.compose.foundation.ScrollState

internal suspend fun scrollToTabPosition(scrollState: ScrollState, position: Int) {
    scrollState.animateScrollTo(position)
}

package com.draletix.zeel.views.home

import androidx.compose.foundation.ScrollState
import com.draletix.zeel.R

private suspend fun scrollToTabPosition(scrollState: ScrollState) {
    // Animates rather than jumps, suspending until the scroll finishes or is cancelled.
    scrollState.animateScrollTo(R.drawable.search)
}

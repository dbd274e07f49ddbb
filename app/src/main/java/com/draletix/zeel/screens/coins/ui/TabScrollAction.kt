/*
 * A no-argument callback that animates the pager to the page index fixed at construction.
 */
package com.draletix.zeel.screens.coins.ui

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
internal class TabScrollAction(
        private val scope: CoroutineScope,
        private val pagerState: PagerState,
        private val index: Int
): Function0<Unit> {
    override fun invoke() {
        // The scroll suspends until the animation ends, so it runs in a new coroutine and invoke
        // returns at once.
        scope.launch {
            pagerState.animateScrollToPage(index)
        }
    }
}

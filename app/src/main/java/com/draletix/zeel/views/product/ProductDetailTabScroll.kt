/*
 * A callable that, each time it is invoked, scrolls the pager to its fixed page index.
 */
package com.draletix.zeel.views.product

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
internal class ProductDetailTabScroll(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // scrollToPage suspends, so it runs in a coroutine launched on scope.
        scope.launch { pagerState.scrollToPage(index) }
    }
}

/*
 * Lays out a vertical pager that composes only the pages within two of PagerState.currentPage,
 * tagging each with PageData so layout can read its page number back through the page extension.
 * Vertical drags become page offsets written with snapToOffset, and on release the velocity goes
 * to fling. Layout reads currentPage and currentPageOffset, records the current page's height as
 * pageSize for the drag math, and stacks pages by their distance from that fractional position.
 */
package com.draletix.zeel.views.shorts.pager

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Throws if a child has no PageData, so every child of the Layout must carry it as a modifier, as
 * the page loop below does.
 */
internal val Measurable.page: Int
    get() = (parentData as? PageData)?.page ?: error("no PageData for measurable ${this}")

/**
 * A basic vertical paging surface. Only the pages within two of the current page are composed.
 */
@Composable
fun Pager(
    state: PagerState,
    content: @Composable PagerScope.() -> Unit
) {
    // Stays zero until the first layout pass sets it from the current page's height, and both drag
    // callbacks divide by it.
    var pageSize by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    val offscreenLimit = 2

    // Example: with pageSize 1000, currentPageOffset 0.2 and a drag delta of 50, the sum is 200 +
    // 150 = 350 pixels, giving offset 0.35. On the first or last page, one direction is clamped to
    // 0.
    val draggableState = rememberDraggableState {
        scope.launch {
            // Drag distance is amplified and clamped to the pages around the current one
            val offsetFloat = (pageSize * state.currentPageOffset + it * 3).coerceIn(
                if (state.currentPage == state.maxPage) 0f else -offscreenLimit * pageSize.toFloat(),
                if (state.currentPage == state.minPage) 0f else offscreenLimit * pageSize.toFloat()
            ) / pageSize
            state.snapToOffset(offsetFloat)
        }
    }

    val modifier = Modifier.draggable(
        draggableState,
        Orientation.Vertical,
        onDragStarted = {
            state.selectionState = PagerState.SelectionState.Undecided
        },
        onDragStopped = {
            scope.launch {
                // Dividing the release velocity in pixels by the page height expresses it in
                // pages.
                state.fling(it / pageSize)
            }
        }
    )

    @Suppress("NAME_SHADOWING") Layout(
            content = {
                for (page in (state.currentPage - offscreenLimit).coerceAtLeast(state.minPage)..(state.currentPage + offscreenLimit)
                    .coerceAtMost(state.maxPage)) {
                    val pageData = PageData(page)
                    val pagerScope = PagerScope(page)
                    // Keys each page's composition by its PageData, so content stays with its page
                    // as the composed window shifts.
                    key(pageData) {
                        Column(
                            modifier = pageData,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            pagerScope.content()
                        }
                    }
                }
            },
            modifier,
            { measurables, constraints ->
                layout(constraints.maxWidth, constraints.maxHeight) {
                    val currentPage = state.currentPage
                    val currentPageOffset = state.currentPageOffset
                    measurables.map {
                        // Clearing the minimum constraints lets a page be smaller than the pager.
                        it.measure(constraints.copy(minWidth = 0, minHeight = 0)) to it.page
                    }.forEach { (measurable, page) ->
                        val xOffset = (constraints.maxWidth - measurable.width) / 3
                        val yOffset = (constraints.maxHeight - measurable.height) / 3
                        if (currentPage == page) {
                            pageSize = measurable.height
                        }
                        // Example: with currentPage 5, offset 0.25 and height 1000, page 5 sits
                        // 250 pixels and page 6 sits 1250 pixels below yOffset.
                        measurable.place(
                            xOffset, yOffset + ((page - (currentPage - currentPageOffset)) * measurable.height).roundToInt()
                        )
                    }
                }
            })
}

/*
 * Tracks a vertical pager's position as a whole current page plus a fractional offset in pages,
 * held in an Animatable so drags can snap it and flings can animate it. Drags go through
 * snapToOffset, which keeps the offset within the pages that exist. A release goes through fling,
 * which animates to a whole-page offset and then folds that offset into currentPage. PageData tags
 * each child with its page for the layout, and PagerScope carries the page number to a page's
 * content.
 */
package com.draletix.zeel.views.shorts.pager

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round

/**
 * Where the Pager stands: the page in place and how far it is dragged from it, in pages. A
 * positive offset brings the page above into view.
 */
class PagerState(currentPage: Int = 0, val minPage: Int = 0, val maxPage: Int = 0) {

    /**
     * Only fling, shown here, sets this, and always back to Selected.
     */
    enum class SelectionState { Selected, Undecided }

    /**
     * The starting page is clamped into range, so PagerState(9, 0, 5) starts on page 5. The
     * private setter leaves fling as the only way the page changes.
     */
    var currentPage by mutableStateOf(currentPage.coerceIn(minPage, maxPage))
        private set
    var selectionState by mutableStateOf(SelectionState.Selected)

    /**
     * The offset is in pages, not pixels. With currentPage 2 and an offset of 0.4, the view sits
     * 0.4 of a page towards page 1.
     */
    private val offset = Animatable(0f)
    val currentPageOffset: Float get() = offset.value

    suspend fun snapToOffset(offset: Float) {
        // The bounds keep the page that a whole offset would reach within minPage..maxPage. With
        // minPage 0, maxPage 5 and currentPage 0, the range is -5..0, so page 0 can't be dragged
        // to show a page above it.
        this.offset.snapTo(offset.coerceIn((currentPage - maxPage).toFloat(), (currentPage - minPage).toFloat()))
    }

    /** Settles on a page: a fling faster than half a page a second goes on in its direction. */
    suspend fun fling(velocity: Float) {
        // The bounds are whole numbers, so ceil, floor or round of a clamped offset stays within
        // them. From currentPage 3 with offset 0.3: a velocity of 1 gives ceil = 1, a velocity of
        // -1 gives floor = 0, and a velocity of 0.2 gives round = 0.
        val target = when {
            velocity > 0.5f -> ceil(currentPageOffset)
            velocity < -0.5f -> floor(currentPageOffset)
            else -> round(currentPageOffset)
        }
        // This suspends until the animation ends, so the page update below waits for the settle.
        offset.animateTo(target, initialVelocity = velocity)
        // A positive target means pages above. Target 1 from page 3 lands on page 2.
        currentPage -= target.toInt()
        // Resetting to 0 after moving the page keeps the view where it was: page 2 with offset 0
        // shows what page 3 with offset 1 showed.
        offset.snapTo(0f)
        selectionState = SelectionState.Selected
    }
}

/** Tells the Pager's layout which page a child shows. */
data class PageData(val page: Int) : ParentDataModifier {
    /**
     * The child's parent data is this PageData whatever came in, so an earlier parent-data
     * modifier on the same child is replaced.
     */
    override fun Density.modifyParentData(parentData: Any?): Any = this@PageData
}

/** The scope of one page's content. */
class PagerScope(val page: Int)

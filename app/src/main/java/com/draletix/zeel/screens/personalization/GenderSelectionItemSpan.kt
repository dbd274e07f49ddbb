/*
 * Adapts an index-and-item span function to the scope-and-index shape of a lazy grid span
 * callback, fetching each item from the list by index.
 */
package com.draletix.zeel.screens.personalization

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GenderSelectionItemSpan(
    private val span: (LazyGridItemSpanScope.(index: Int, item: GenderItem) -> GridItemSpan),
    private val items: List<GenderItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        scope.span(index, items[index])
}

/*
 * Adapts an index-and-catalog-entry span function to the scope-and-index shape of a lazy grid span
 * callback, reading the entry from the list by index.
 */
package com.draletix.zeel.screens.personalization

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.draletix.zeel.network.model.ConfigCatalog

class InterestedsProductItemSpan(
    private val span: (LazyGridItemSpanScope.(index: Int, item: ConfigCatalog?) -> GridItemSpan),
    private val items: List<ConfigCatalog>
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span accepts a nullable entry, but entries taken from this list are non-null.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = scope.span(index, items[index])
}

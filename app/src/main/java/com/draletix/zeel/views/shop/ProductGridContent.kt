/*
 * Fills a lazy grid with one cell per product, reading the current product list from Compose state
 * each time it is invoked.
 */
package com.draletix.zeel.views.shop

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.draletix.zeel.network.model.ProductItem

internal class ProductGridContent(
    private val productsList: State<ArrayList<ProductItem>?>,
    private val viewModel: ProductsViewModel,
    private val navController: NavHostController
) : Function1<LazyGridScope, Unit> {
    override fun invoke(gridScope: LazyGridScope) {
        // A null list adds no cells, and an empty list adds zero cells.
        productsList.value?.let { list ->
            val itemContent = ProductGridItemContent(list, viewModel, navController)
            gridScope.items(count = list.size) { index ->
                itemContent(index)
            }
        }
    }
}

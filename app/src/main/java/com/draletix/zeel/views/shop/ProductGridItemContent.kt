/*
 * Draws one product grid cell as a ProductCard for an index, with clicks going to a
 * ProductDetailNavigationAction over the held NavHostController.
 */
package com.draletix.zeel.views.shop

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.draletix.zeel.network.model.ProductItem

internal class ProductGridItemContent(
    private val productList: ArrayList<ProductItem>,
    private val viewModel: ProductsViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        index: Int
    ) {
        // The index must lie within productList; only indices 0 to 2 are marked new, so index 2 is
        // new and index 3 is not.
        ProductCard(
            modifier = Modifier,
            product = productList[index], 
            isNew = index < 3,
            viewModel = viewModel, 
            onClick = ProductDetailNavigationAction(navController)
        )
    }
}

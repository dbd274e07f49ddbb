/*
 * Navigates to a product's detail page by appending a slash and the product id to the detail
 * page's base route.
 */
package com.draletix.zeel.views.shop

import androidx.navigation.NavHostController
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.network.model.ProductItem

class ProductDetailNavigationAction(
    private val navController: NavHostController
) : (ProductItem) -> Unit {
    override fun invoke(product: ProductItem) {
        navController.navigate(HomeNavigation.ProductDetailPage.route + "/${product.id}")
    }
}

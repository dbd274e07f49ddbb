/*
 * Exposes the product detail route under a constant-style name. The value is read from the
 * navigation definition when the object is first accessed.
 */
package com.draletix.zeel.utils

import com.draletix.zeel.navigation.HomeNavigation

object Constants {
    val PRODUCT_DETAILS_ROUTE = HomeNavigation.ProductDetailPage.route
}

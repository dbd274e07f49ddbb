/*
 * Binds one product to a callback; invoking it calls the callback with that product.
 */
package com.draletix.zeel.views.shop

import com.draletix.zeel.network.model.ProductItem

class ProductClickAction(
    private val onClick: (ProductItem) -> Unit,
    private val product: ProductItem
) : () -> Unit {
    override fun invoke() {
        onClick(product)
    }
}

/*
 * Declares three product-detail tabs, each pairing a title with a composable that passes one
 * ProductItem text field to ProductDetailsContent.
 */
package com.draletix.zeel.views.product

import androidx.compose.runtime.Composable
import com.draletix.zeel.network.model.ProductItem

/**
 * Each subclass is a singleton object, so the var properties are shared app-wide if reassigned.
 */
sealed class ProductDetailTab(
    var screen : @Composable ((ProductItem) -> Unit),
    var title : String
){
    object ProductDetails : ProductDetailTab(
        screen = { productDetail -> ProductDetailsContent(productDetail.description)  },
        title = "Product Description"
    )
    object Ingredients : ProductDetailTab(
        screen = { productDetail -> ProductDetailsContent(productDetail.ingredients) },
        title = "Ingredients"
    )
    object HowToUse : ProductDetailTab(
        screen = { productDetail -> ProductDetailsContent(productDetail.howToUse) },
        title = "How to use"
    )
}

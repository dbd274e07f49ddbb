/*
 * Models one product order as a serializable tree: the order holds a list of line items, and each
 * line item holds the product it refers to. kotlinx.serialization builds the whole graph in one
 * decode.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * orderDate and orderStatus have no default, so their keys are required and decoding fails if
 * either is absent, though an explicit null is accepted; every other key may be omitted and
 * becomes null.
 */
@Serializable
data class GetMyProductOrderResponse(
    var deliveryAddress: String? = null,
    var orderDate: Long?,
    var orderId: String? = null,
    var orderStatus: String?,
    var productOrderDetails: List<ProductOrderDetail?>? = null,
    var totalOrderCost: String? = null,
    var totalProductPromoCodeUsed: String? = null,
    var userId: String? = null
) {
    /**
     * Both the list holding these items and its entries may be null, so callers must skip null
     * items.
     */
    @Serializable
    data class ProductOrderDetail(
        var orderId: String? = null,
        var productCost: String? = null,
        var productDetails: ProductDetails? = null,
        var productPromoCodeUsed: String? = null,
        var quantity: Int? = null
    ) {
        /**
         * Prices, discounts and qty are strings, so arithmetic needs parsing first.
         */
        @Serializable
        data class ProductDetails(
            var additionalDiscount: String? = null,
            var brand: String? = null,
            var category: String? = null,
            var createdDate: Long? = null,
            var description: String? = null,
            var discountPercent: String? = null,
            var discountPrice: String? = null,
            var howToUse: String? = null,
            var id: Int? = null,
            var imageList: List<String?>? = null,
            var images: String? = null,
            var ingredients: String? = null,
            var link: String? = null,
            var offers: String? = null,
            var price: String? = null,
            var product: String? = null,
            var qty: String? = null,
            var shipping: String? = null,
            var subCategory: String? = null
        )
    }
}

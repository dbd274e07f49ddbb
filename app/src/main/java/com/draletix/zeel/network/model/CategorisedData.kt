/*
 * Groups a category name and id with nullable video and product lists.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to defaults: null, or 0 for id.
 */
@Serializable
data class CategorisedData(
    var category:String? = null,
    var id:Int? = 0,
    var videos:ArrayList<VideoReviewItem?>? = null,
    var productDetails: ArrayList<ProductItem?>? = null
)

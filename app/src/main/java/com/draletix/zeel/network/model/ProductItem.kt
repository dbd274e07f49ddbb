/*
 * Carries one product's details as decoded by kotlinx.serialization, with prices and counts kept
 * as strings.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so keys missing from the input decode to null or false. The var
 * fields count in equals and hashCode, so changing one changes equality.
 */
@Serializable
data class ProductItem(
    val id : Int? = null,
    val brand : String? = null,
    val product : String? = null,
    val price : String? = null,
    val discountPrice : String? = null,
    val discountPercent : String? = null,
    val additionalDiscount : String? = null,
    val offers : String? = null,
    val ingredients : String? = null,
    val description : String? = null,
    val link : String? = null,
    val imageList : ArrayList<String>? = null,
    val shipping : String? = null,
    var isWishListed : Boolean? = false,
    val howToUse : String? = null,
    val noOfReviewers : String? = null,
    val productRatings : Double? = null,
    val qty : String? = null,
    var isInCart : Boolean?=false,
    var images : String? = null,
)

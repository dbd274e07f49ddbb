/*
 * Holds the API path strings as instance properties, so callers must create an ApiPaths object to
 * read them.
 */
package com.draletix.zeel.network.core

class ApiPaths {
    /**
     * This is the only path that begins with a slash.
     */
    val BASE_URL = "/zeel/v1"
    val AUTH_REGISTER = "authRegister"
    val AUTH_LOGIN = "authLogin"
    val PERSONALIZE = "personalize"
    val GET_PRODUCTS = "getProducts"
    val GET_PRODUCTS_BY_CATEGORY = "getProductsByCategory"
    val GET_SHOP_PRODUCTS = "getShopProducts"
    val GET_PRODUCTS_BY_KEYWORD = "getProductsByKeyword"
    val GET_PRODUCT_BY_ID = "getProductsById"
    val SAVE_VIDEO = "saveVideo"


}

/*
 * Reads the item at each index and gives every index a null content type.
 */
package com.draletix.zeel.views.home

class HomeCategoryContentTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

/*
 * Turns an index into a key by passing it and its item to key.
 */
package com.draletix.zeel.views.home

class HomeCategoryKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>

) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}

/*
 * Wraps an optional index-and-item key function as an index-only key lookup; the function must be
 * non-null when invoked.
 */
package com.draletix.zeel.screens.personalization

class GenderSelectionItemKey(
    private val key: ((index: Int, item: GenderItem) -> Any)?,
    private val items: List<GenderItem>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key!!(index, items[index])
}

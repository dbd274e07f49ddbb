/*
 * Wraps a click callback and one tab index as a no-argument function.
 */
package com.draletix.zeel.views.home

class CategoryTabClickAction(
    private val onTabClicked: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onTabClicked(index)
    }
}

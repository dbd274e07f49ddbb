/*
 * Wraps onClick as a function object whose invoke simply calls it.
 */
package com.draletix.zeel.screens

private class DialogContentButtonClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}

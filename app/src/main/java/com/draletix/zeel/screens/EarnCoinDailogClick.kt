/*
 * Wraps a click callback as a function object whose invocation simply calls that callback.
 */
package com.draletix.zeel.screens

private class EarnCoinDailogClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}

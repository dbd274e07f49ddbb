/*
 * Wraps a dismiss callback as a function object whose invocation simply calls that callback.
 */
package com.draletix.zeel.screens

private class EarnCoinDailogDismiss(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss()
}

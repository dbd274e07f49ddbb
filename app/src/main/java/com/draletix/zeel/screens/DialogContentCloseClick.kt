/*
 * Wraps onDismiss as a function object whose invoke simply calls it.
 */
package com.draletix.zeel.screens

private class DialogContentCloseClick(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss()
}

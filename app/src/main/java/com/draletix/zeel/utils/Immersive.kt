/*
 * Sets up an activity's window for edge-to-edge drawing with transparent bars. It has no state of
 * its own, so repeated calls just rewrite the same window flags.
 */
package com.draletix.zeel.utils

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Draws the window edge to edge under transparent system bars; isDarkMode gives dark bar icons
 * for the app's light pages. Safe to call on every recomposition.
 */
fun Activity.immersive(isDarkMode: Boolean) {
    // With false, content is laid out behind the status and navigation bars, so screens must apply
    // the insets themselves.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
    // Only the status-bar icon appearance is set here; the navigation bar's icons keep their
    // current appearance.
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isDarkMode
}

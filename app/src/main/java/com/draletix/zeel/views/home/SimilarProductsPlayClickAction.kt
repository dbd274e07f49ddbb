/*
 * Wraps a callback as a function object whose invoke forwards straight to that callback.
 */
package com.draletix.zeel.views.home

@Suppress("ktlint:standard:filename", "ktlint:standard:function-naming", "ktlint:standard:backing-property-naming")
internal class SimilarProductsPlayClickAction
  constructor(
    private val onPlayClicked: () -> Unit,
  ) :
  () -> Unit {
    override fun invoke() {
      // Runs the callback once on each invoke and returns nothing.
      onPlayClicked.invoke()
    }
  }

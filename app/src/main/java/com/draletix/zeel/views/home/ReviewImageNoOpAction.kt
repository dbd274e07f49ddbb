/*
 * A zero-argument action that does nothing when invoked.
 */
package com.draletix.zeel.views.home

@Suppress("ktlint:standard:function-naming", "ktlint:standard:backing-property-naming")
internal object ReviewImageNoOpAction : () -> Unit {
  override fun invoke() { }
}

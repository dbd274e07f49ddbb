/*
 * Holds one shared Function0 whose invoke does nothing and returns Unit.
 */
package com.draletix.zeel.views.home

// No-op callback
internal val TabScreenHomePageEmptyLambda2: Function0<Unit> =
    object : Function0<Unit> {
        override fun invoke() {
        }
    }

/*
 * Groups the string names of the top-level navigation graphs as compile-time constants.
 */
package com.draletix.zeel.navigation

object Graph {

    const val HOME = "home_graph"
    const val HOMEBODY = "bottom_graph"
    const val AUTHENTICATION = "auth_graph"
    const val PROFILE = "profile_graph"
}

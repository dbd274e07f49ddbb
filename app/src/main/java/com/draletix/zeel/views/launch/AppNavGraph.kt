/*
 * Route names for nested navigation graphs, used as graph identifiers.
 */
package com.draletix.zeel.views.launch

object AppNavGraph {
    const val GRAPH_LAUNCH = "graph_launch"
    const val ZEEL = "zeel_app_graph"
}

/*
 * Pairs a text label with its data string, with no behavior of its own.
 */
package com.draletix.zeel.screens.orders

class OrderDeatilInfoItem(val text:String,
                          val data : String) {
}

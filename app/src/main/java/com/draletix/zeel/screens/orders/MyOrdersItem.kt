/*
 * Holds one order row's name, cost and date as strings, plus an integer image value.
 */
package com.draletix.zeel.screens.orders

class MyOrdersItem(val productName:String,
                   val productCost:String,
                   val date : String,
                   val productImage:Int) {
}

/*
 * Bundles env, room URL, user name and auth token together.
 */
package com.draletix.zeel.live100ms.model

data class RoomDetail(val env:String,val url:String,val username:String,val authToken:String)

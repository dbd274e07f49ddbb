/*
 * Holds one chat message; unless set, it has no time or image, isn't mine, and goes to Everyone.
 */
package com.draletix.zeel.live100ms.model

import java.util.Date

data class CommentMessage(
    val senderName: String,
    val message: String,
    val time: Date?=null,
    val isSentByMe: Boolean=false,
    val recipient: Recipient = Recipient.Everyone,
    val imagePath:String?=null,
)

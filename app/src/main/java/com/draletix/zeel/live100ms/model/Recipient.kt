/*
 * Models who a chat message is addressed to: everyone, one role or one peer, each printing as a
 * display name; toRecipient maps an SDK recipient onto these cases by its recipient type.
 */
package com.draletix.zeel.live100ms.model

import live.hms.video.sdk.models.HMSMessageRecipient
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSMessageRecipientType
import live.hms.video.sdk.models.role.HMSRole

sealed class Recipient {

    object Everyone : Recipient() {
        override fun toString(): String = "Everyone"
    }

    data class Role(val role: HMSRole) : Recipient() {
        override fun toString(): String = role.name
    }

    data class Peer(val peer: HMSPeer) : Recipient() {
        override fun toString(): String = peer.name
    }

    companion object {
        fun toRecipient(message: HMSMessageRecipient): Recipient = when (message.recipientType) {
            HMSMessageRecipientType.BROADCAST -> Everyone
            HMSMessageRecipientType.PEER -> {
                // A PEER recipient must carry its peer; a null peer throws here.
                val recipientPeer = message.recipientPeer!!
                Peer(recipientPeer)
            }
            HMSMessageRecipientType.ROLES -> {
                // Only the first listed role is kept; an empty role list throws.
                val role = message.recipientRoles.firstOrNull()!!
                Role(role)
            }
        }
    }
}

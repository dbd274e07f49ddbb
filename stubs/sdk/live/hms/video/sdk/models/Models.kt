// Stand-in for the 100ms SDK (room, peer, config and message models), written for this project from the app's calls; not the
// vendor's code.
package live.hms.video.sdk.models

import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.enums.HMSMessageRecipientType
import live.hms.video.sdk.models.role.HMSRole

/** The peer's name and the token from the stand-in server's token endpoint. */
class HMSConfig(val userName: String, val authtoken: String)

class HMSPeer internal constructor(
    val peerID: String,
    val name: String,
    val hmsRole: HMSRole,
    val videoTrack: HMSVideoTrack?,
    internal val audioTrack: HMSAudioTrack?,
) {
    /** The stand-in shares no screens, so a peer has no tracks beyond its camera and microphone. */
    val auxiliaryTracks: List<HMSTrack> = emptyList()
}

class HMSRoom internal constructor(internal val roomId: String, val localPeer: HMSPeer?)

class HMSMessageRecipient internal constructor(
    val recipientType: HMSMessageRecipientType = HMSMessageRecipientType.BROADCAST,
    val recipientPeer: HMSPeer? = null,
    val recipientRoles: List<HMSRole> = emptyList(),
)

class HMSMessage internal constructor(val message: String, val type: String, val recipient: HMSMessageRecipient, val sender: HMSPeer?)

class HMSRemovedFromRoom internal constructor(val reason: String)

/** The stand-in room service sends no such requests. */
class HMSRoleChangeRequest private constructor()

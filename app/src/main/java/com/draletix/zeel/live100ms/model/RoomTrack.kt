/*
 * Pairs a peer with its replaceable, possibly absent video and audio tracks.
 */
package com.draletix.zeel.live100ms.model

import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSPeer

class RoomTrack(val peer: HMSPeer, var video: HMSVideoTrack?, var audio: HMSAudioTrack?) {
    /**
     * Equal when peer IDs and both track IDs match, with two missing tracks of a kind matching.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is RoomTrack) {
            other.peer.peerID == peer.peerID && other.video?.trackId == video?.trackId && other.audio?.trackId == audio?.trackId
        } else {
            super.equals(other)
        }
    }
}

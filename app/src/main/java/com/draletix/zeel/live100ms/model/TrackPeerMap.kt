package com.draletix.zeel.live100ms.model

import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSPeer

/**
 * One video track to show and the peer it belongs to; the track is null when the peer has no video.
 */
data class TrackPeerMap(val videoTrack: HMSVideoTrack?, val peer: HMSPeer)

// Stand-in for the 100ms SDK (its listeners), written for this project from the app's calls; not the vendor's code.
package live.hms.video.sdk

import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest

interface HMSPreviewListener {
    fun onError(error: HMSException)
    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer)
    fun onPreview(room: HMSRoom, localTracks: Array<HMSTrack>)
    fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom)
}

interface HMSUpdateListener {
    fun onError(error: HMSException)
    fun onJoin(room: HMSRoom)
    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer)
    fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer)
    fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom)
    fun onMessageReceived(message: HMSMessage)
    fun onRemovedFromRoom(notification: HMSRemovedFromRoom)
    fun onRoleChangeRequest(request: HMSRoleChangeRequest)
    fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest)
    fun onReconnecting(error: HMSException) {}
    fun onReconnected() {}
}

interface HMSActionResultListener {
    fun onError(error: HMSException)
    fun onSuccess()
}

interface HMSMessageResultListener {
    fun onError(error: HMSException)
    fun onSuccess(hmsMessage: HMSMessage)
}

/*
 * Wraps one HMSSDK instance for a live room session: it previews, joins with itself as the update
 * listener, and leaves or ends the room. Every room, peer and track callback rebuilds the reviewer
 * participant list and the viewer count from hmsSDK.getPeers(). Chat messages become
 * CommentMessage events, while one reserved message text adds coinsPerMinute to a running coin
 * total. endRoomStatus reports how the session closed: 1 for ended for all, 2 for left or could
 * not join, 3 for removed, or an SDK error code.
 */
package com.draletix.zeel.live100ms.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.live100ms.model.CommentMessage
import com.draletix.zeel.live100ms.model.RoomDetail
import com.draletix.zeel.live100ms.model.TrackPeerMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSMessageResultListener
import live.hms.video.sdk.HMSPreviewListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest

class VideoViewModel(application: Application) : AndroidViewModel(application), HMSUpdateListener {

    private val hmsSDK = HMSSDK.Builder(application).build()
    /**
     * This is added to coinsReceived for each coin message; it stays 0 until a caller sets it, and
     * coin messages then add nothing.
     */
    var coinsPerMinute = 0
    var localTrack = MutableStateFlow<HMSPeer?>(null)
    val commentsReceived = MutableLiveData<CommentMessage>()
    val coinsReceived = MutableLiveData<Int>()

    /**
     * Null until the first participant rebuild; it uses postValue, so callbacks off the main
     * thread can update it.
     */
    private val _videoViewersCount = MutableLiveData(null as Int?)
    val videoViewersCount: LiveData<Int?> = _videoViewersCount

    var videoCallParticipants = MutableStateFlow<List<TrackPeerMap>?>(null)

    /**
     * Null while the session runs; observers treat any non-null value as the end.
     */
    var endRoomStatus = MutableStateFlow(null as Int?)

    // A fatal error (a refused join, say) ends the session, and the screen closes on the status.
    override fun onError(error: HMSException) {
        if (error.isTerminal) justLeave()
    }

    override fun onReconnected() {
        super.onReconnected()
    }

    override fun onReconnecting(error: HMSException) {
        super.onReconnecting(error)
    }

    override fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest) {
    }

    override fun onRoleChangeRequest(request: HMSRoleChangeRequest) {
    }

    fun startPreview(roomDetails: RoomDetail, listener: HMSPreviewListener) {
        val tokenUsed = roomDetails.authToken
        val username = roomDetails.username
        val config =
            HMSConfig(
                username,
                tokenUsed
            )
        // The listener is the caller's, not this ViewModel, so preview events never reach the
        // update callbacks below.
        hmsSDK.preview(config, listener)
    }

    override fun onJoin(room: HMSRoom) {
        // The list is recomputed whole rather than patched, so after any event it matches
        // getPeers() at that moment.
        videoCallParticipants.value = getCurrentParticipants()
    }


    override fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer) {
        videoCallParticipants.value = getCurrentParticipants()
    }

    override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
        videoCallParticipants.value = getCurrentParticipants()
    }

    override fun onMessageReceived(message: HMSMessage) {
        // Exact, case-sensitive match. With coinsPerMinute 5, the first such message yields 5 and
        // the second 10, because a null total starts from coinsPerMinute.
        if (message.message == "ADMIN::COINS::TRANSFER") {
            val current = coinsReceived.value
            coinsReceived.postValue(
                if (current == null) {
                    coinsPerMinute
                } else {
                    current + coinsPerMinute
                }
            )
        } else {
            commentsReceived.postValue(
                CommentMessage(
                    message.sender?.name ?: "Zeel User",
                    message.message
                )
            )
        }
    }

    override fun onRemovedFromRoom(notification: HMSRemovedFromRoom) {
        // Status 3 marks removal by someone else, which is distinct from a voluntary leave.
        endRoomStatus.value = 3
    }

    override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {
        videoCallParticipants.value = getCurrentParticipants()
    }

    // Only reviewer tracks are shown; every other track counts as a viewer.
    private fun getCurrentParticipants(): List<TrackPeerMap> {
        // Each peer yields its main video entry, plus a second entry for its first auxiliary video
        // track if it has one. For example, 2 reviewers with an auxiliary track and 3 other peers
        // give 7 entries; 4 are kept, and the viewer count is 3. The count is of entries, not
        // peers.
        val tempLIst = hmsSDK.getPeers().flatMap { peer ->
            val videoTracks = peer.auxiliaryTracks.find { it is HMSVideoTrack }
            if (videoTracks is HMSVideoTrack) {
                listOf(
                    TrackPeerMap(peer.videoTrack, peer),
                    TrackPeerMap(
                        videoTracks,
                        peer
                    )
                )
            } else {
                listOf(TrackPeerMap(peer.videoTrack, peer))
            }
        }

        val filteredList: MutableList<TrackPeerMap> = arrayListOf()
        if (tempLIst.isNotEmpty()) {
            tempLIst.filterTo(filteredList) { it.peer.hmsRole.name == "zeel-reviewer" }
        }
        _videoViewersCount.postValue(tempLIst.size - filteredList.size)
        return filteredList
    }

    fun joinMeeting(name: String?, authToken: String?) {
        // If either value is missing, no join is attempted and status 2 closes the screen.
        if (authToken != null && name != null) {
            hmsSDK.join(
                HMSConfig(
                    name,
                    authToken
                ),
                this
            )
        } else {
            endRoomStatus.value = 2
        }
    }

    fun leaveMeeting(type: Int = 2) {
        // With no peers there is no joined session, so it reports 2 without calling leave.
        if (hmsSDK.getPeers().isEmpty()) {
            endRoomStatus.value = 2
        } else {
            // Type 1 ends the room for everyone; any other value only leaves locally.
            if (type == 1) {
                viewModelScope.launch {
                    hmsSDK.endRoom(
                        "Thank you ! See you soon.",
                        false, object : HMSActionResultListener {
                            override fun onError(error: HMSException) {
                                // A 400 leaves locally and reports 2; any other error code becomes
                                // the status itself.
                                endRoomStatus.value = if (error.code == 400) {
                                    hmsSDK.leave()
                                    2
                                } else {
                                    error.code
                                }
                            }

                            override fun onSuccess() {
                                endRoomStatus.value = 1
                            }
                        }
                    )
                }
            } else {
                justLeave()
            }
        }
    }

    /**
     * Leave is called before the status is published, so observers react only after the SDK leave
     * has been requested.
     */
    fun justLeave(forcedStatus: Int = 2) {
        hmsSDK.leave()
        endRoomStatus.value = forcedStatus
    }


    fun broadcast(commentObject: CommentMessage) {
        // The sender's own comment is posted locally only after the send succeeds; onError posts
        // nothing.
        hmsSDK.sendBroadcastMessage(commentObject.message, "chat", object :
            HMSMessageResultListener {
            override fun onSuccess(hmsMessage: HMSMessage) {
                // This comparison ignores case, unlike the exact match in onMessageReceived, so no
                // casing of the coin text is echoed as a comment.
                if (!hmsMessage.message.equals("ADMIN::COINS::TRANSFER", true))
                    commentsReceived.postValue(commentObject)
            }

            override fun onError(error: HMSException) {
            }
        })
    }
}

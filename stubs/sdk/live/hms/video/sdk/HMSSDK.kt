// Stand-in for the 100ms SDK (HMSSDK), written for this project from the app's calls; not the vendor's code.
package live.hms.video.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSMessageRecipient
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.role.HMSRole
import org.json.JSONObject

/**
 * The room service of this process: the peers that joined a room (by the room_id of their token) see
 * each other and each other's messages. Tokens are the stand-in server's: b64url(payload) + "." +
 * hex(HMAC-SHA256(b64url(payload), "zeel-stub-hms-secret")). Listeners are called on the main looper.
 */
class HMSSDK private constructor() {
    private class Member(val peer: HMSPeer, val listener: HMSUpdateListener, val room: HMSRoom)

    private var roomId: String? = null
    private var member: Member? = null

    class Builder(private val application: Application) {
        /** A new application is a new process: the rooms of the one before are gone. */
        fun build(): HMSSDK {
            synchronized(rooms) {
                if (owner !== application) rooms.clear()
                owner = application
            }
            return HMSSDK()
        }
    }

    /** Checks the token and gives the local peer, with its camera and microphone, before joining. */
    fun preview(config: HMSConfig, listener: HMSPreviewListener) {
        val claims = claims(config.authtoken) ?: return post { listener.onError(badToken()) }
        val peer = newPeer(config, claims)
        post { listener.onPreview(HMSRoom(claims.getString("room_id"), peer), arrayOf(peer.videoTrack!!, peer.audioTrack!!)) }
    }

    fun join(config: HMSConfig, listener: HMSUpdateListener) {
        val claims = claims(config.authtoken) ?: return post { listener.onError(badToken()) }
        leave()
        val id = claims.getString("room_id")
        val peer = newPeer(config, claims)
        val me = Member(peer, listener, HMSRoom(id, peer))
        val others = synchronized(rooms) {
            val members = rooms.getOrPut(id) { mutableListOf() }
            members.toList().also { members.add(me) }
        }
        roomId = id
        member = me
        post {
            listener.onJoin(me.room)
            others.forEach { me.see(it.peer, joined = true) }
        }
        others.forEach { post { it.see(peer, joined = true) } }
    }

    /** The peers of the joined room, this one's own included. */
    fun getPeers(): List<HMSPeer> = roomId?.let { id -> synchronized(rooms) { rooms[id].orEmpty().map { it.peer } } }.orEmpty()

    fun leave() {
        val id = roomId ?: return
        val me = member!!
        roomId = null
        member = null
        val others = synchronized(rooms) { rooms[id]?.apply { remove(me) }?.toList().orEmpty() }
        others.forEach { post { it.see(me.peer, joined = false) } }
    }

    /** Removes every other peer from the room (they get onRemovedFromRoom), then leaves it. */
    fun endRoom(reason: String, lock: Boolean, listener: HMSActionResultListener) {
        val id = roomId ?: return post { listener.onError(notJoined()) }
        val others = synchronized(rooms) { rooms.remove(id).orEmpty() }.filter { it !== member }
        roomId = null
        member = null
        post {
            others.forEach { it.listener.onRemovedFromRoom(HMSRemovedFromRoom(reason)) }
            listener.onSuccess()
        }
    }

    /** Delivers the message to the room's other peers. */
    fun sendBroadcastMessage(message: String, type: String, hmsMessageResultListener: HMSMessageResultListener) {
        val id = roomId ?: return post { hmsMessageResultListener.onError(notJoined()) }
        val hmsMessage = HMSMessage(message, type, HMSMessageRecipient(), member?.peer)
        val others = synchronized(rooms) { rooms[id].orEmpty().filter { it !== member } }
        post {
            others.forEach { it.listener.onMessageReceived(hmsMessage) }
            hmsMessageResultListener.onSuccess(hmsMessage)
        }
    }

    private fun Member.see(peer: HMSPeer, joined: Boolean) {
        listener.onPeerUpdate(if (joined) HMSPeerUpdate.PEER_JOINED else HMSPeerUpdate.PEER_LEFT, peer)
        val trackUpdate = if (joined) HMSTrackUpdate.TRACK_ADDED else HMSTrackUpdate.TRACK_REMOVED
        listOfNotNull(peer.videoTrack, peer.audioTrack).forEach { listener.onTrackUpdate(trackUpdate, it, peer) }
        listener.onRoomUpdate(HMSRoomUpdate.ROOM_PEER_COUNT_UPDATED, room)
    }

    private fun newPeer(config: HMSConfig, claims: JSONObject): HMSPeer {
        val id = UUID.randomUUID().toString()
        return HMSPeer(id, config.userName, HMSRole(claims.getString("role")), HMSVideoTrack("$id-video"), HMSAudioTrack("$id-audio"))
    }

    companion object {
        private const val SECRET = "zeel-stub-hms-secret"
        private val rooms = HashMap<String, MutableList<Member>>()
        private var owner: Application? = null
        private fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }

        private fun badToken() = HMSException(401, "Invalid token", isTerminal = true)

        private fun notJoined() = HMSException(400, "Not joined to a room", isTerminal = false)

        /** The token's payload, when its signature is the stand-in server's. */
        private fun claims(token: String): JSONObject? {
            val parts = token.split('.')
            if (parts.size != 2) return null
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(SECRET.toByteArray(), "HmacSHA256")) }
            val signature = mac.doFinal(parts[0].toByteArray()).joinToString("") { "%02x".format(it) }
            if (signature != parts[1]) return null
            return runCatching { JSONObject(String(Base64.getUrlDecoder().decode(parts[0]))) }.getOrNull()
        }
    }
}

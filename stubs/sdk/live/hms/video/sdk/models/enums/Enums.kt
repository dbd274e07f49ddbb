// Stand-in for the 100ms SDK (its enums), written for this project from the app's calls; not the vendor's code.
package live.hms.video.sdk.models.enums

enum class HMSPeerUpdate { PEER_JOINED, PEER_LEFT }

enum class HMSTrackUpdate { TRACK_ADDED, TRACK_REMOVED }

enum class HMSRoomUpdate { ROOM_PEER_COUNT_UPDATED }

enum class HMSMessageRecipientType { BROADCAST, PEER, ROLES }

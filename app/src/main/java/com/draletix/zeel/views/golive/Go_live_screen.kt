/*
 * Runs a live video session screen in Compose: it fetches a room token, previews, joins, and then
 * shows a peer's video. LiveSaleScreen stores both view models in file-level variables that every
 * function below reads, so it must compose before the others can act. Its branches step through
 * the states in order: a token request with a spinner, then preview and join through
 * onConnectionSuccess, then the peer video once startSurfaceView sets localTrack from the
 * participant list. Init100msViewModel watches participants, end-room status, viewers, comments
 * and coins. It closes the screen on end statuses 1 to 3 and raises toasts for the rest. Toasts go
 * through the video view model's scope, so none appear while it is null.
 */
package com.draletix.zeel.views.golive

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.draletix.zeel.live100ms.model.RoomDetail
import com.draletix.zeel.live100ms.model.TrackPeerMap
import com.draletix.zeel.live100ms.viewmodel.ConnectRoomViewModel
import com.draletix.zeel.live100ms.viewmodel.VideoViewModel
import com.draletix.zeel.ui.theme.normal11RT
import com.draletix.zeel.views.components.primaryBlueColor
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.HMSPreviewListener
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate

/**
 * Kept at file level so the functions below reach the screen's view models; set on every
 * composition, so a later session gets its own.
 */
var videoViewModel: VideoViewModel? = null
var connectVm: ConnectRoomViewModel? = null

@Composable
fun LiveSaleScreen(
    navHostController: NavHostController,
    roomId: String?,
    type: Int = 2
) {
    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxSize()) {
        // Re-assigned on every composition, but viewModel() returns the same instance for the same
        // owner, so this only keeps the globals pointing at the current screen's models.
        videoViewModel = viewModel()
        connectVm = viewModel()
        val localTrack =  videoViewModel?.localTrack?.collectAsState()?.value
        val isAuthTokenFetched =  connectVm?.isTokenFetched?.collectAsState()?.value
        val authToken  =  connectVm?.authToken?.collectAsState()?.value
        val error =  connectVm?.error?.collectAsState()?.value
        // Composed throughout, so participant and end-room updates are observed while connecting
        // and once connected.
        Init100msViewModel(context, navHostController)

        // Once any peer with video is set, its video replaces every connection state below, and
        // run handles only the null case.
        localTrack?.let {
                PeerVideoComposable(peer = localTrack)
        } ?: run {
            if (!error.isNullOrEmpty()) {
                showToast(context, error)
            } else if (authToken.isNullOrEmpty()) {
                // There is no token yet, and without a room id nothing can be fetched, so the
                // screen is closed.
                if (roomId.isNullOrEmpty()) {
                    showToast(context, "Invalid Session !")
                    navHostController.popBackStack()
                } else if (isAuthTokenFetched == false) {
                    // Shown only while isTokenFetched is exactly false; a null flag falls through
                    // and shows nothing.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(36.dp)
                            .align(Alignment.Center),
                        color = primaryBlueColor
                    )
                    Text(
                        text = "Connecting",
                        modifier = Modifier.padding(10.dp),
                        color = Color.Blue,
                        style = normal11RT
                    )
                    // Fetched once for the room, not on every recomposition.
                    LaunchedEffect(roomId) {
                        // Type 1 asks for the reviewer role; any other type, including the default
                        // 2, asks for the viewer role.
                        connectVm?.get100msToken(
                            roomId,
                            if (type == 1) "zeel-reviewer" else "zeel-viewer"
                        )
                    }
                }
            } else {
                // Previewed, and then joined, once for the token.
                LaunchedEffect(authToken) { onConnectionSuccess(context, navHostController, authToken) }
            }
        }
    }

    // Back leaves the room (a host, type 1, ends it for everyone); the end-room status then closes
    // the screen.
    BackHandler {
        videoViewModel?.leaveMeeting(type)
    }
}

@Composable
fun Init100msViewModel(context: Context, navHostController: NavHostController) {
    //Start Surface view only after receiving data in videoCallParticipants
    val videoCallParticipants = videoViewModel?.videoCallParticipants?.collectAsState()?.value
    // Participant entries feed startSurfaceView, which is what eventually makes localTrack
    // non-null and switches the screen to video.
    if (!videoCallParticipants.isNullOrEmpty()) {
        startSurfaceView(localTracks = videoCallParticipants)
    }
    val endRoomStatus = videoViewModel?.endRoomStatus?.collectAsState()?.value

    // Status 1 or 2 closes the screen silently, and 3 toasts and then closes. Any other positive
    // value, such as 4, toasts a failure and keeps the screen open. Zero or less is ignored.
    endRoomStatus?.let {
        if (endRoomStatus > 0) {
            when (endRoomStatus) {
                1, 2 -> {
                    navHostController.popBackStack()
                }

                3 -> {
                    showToast(context, "Live Stream Ended")
                    navHostController.popBackStack()
                }

                else -> {
                    showToast(context, "Failed to end Live Stream")
                }
            }
        }
    }

    // Viewer and coin counts toast from zero upward, and comments toast only when their message is
    // non-empty.
    val videoViewersCount = videoViewModel?.videoViewersCount?.observeAsState()?.value
    videoViewersCount?.let { viewers ->
        if (viewers >= 0) {
            showToast(context, "Viewers: $viewers")
        }
    }

    val commentsReceived = videoViewModel?.commentsReceived?.observeAsState()?.value
    commentsReceived?.let { comment ->
        if (!comment.message.isNullOrEmpty()) {
            showToast(context, "commentsReceived: ${comment.message}")
        }
    }

    val coinsReceived = videoViewModel?.coinsReceived?.observeAsState()?.value
    coinsReceived?.let { coins ->
        if (coins >= 0) {
            showToast(context, "coinsReceived: $coins")
        }
    }
}

/**
 * Joining is done only from onPreview, so the preview must succeed before the user enters the
 * room. The token is the only RoomDetail value taken from the caller.
 */
fun onConnectionSuccess(context: Context, navHostController: NavHostController, authToken: String) {
    val eventInfo = RoomDetail("prod-in2", "", "SampleRoom", authToken)
    videoViewModel?.startPreview(eventInfo,
        object : HMSPreviewListener {
            override fun onError(error: HMSException) {
                // Non-terminal errors are ignored, and the preview is left to continue.
                if (error.isTerminal) {
                    showToast(context, "Could not connect to this sale!")
                    doCloseVideoSession(navHostController)
                    // Status 2 makes Init100msViewModel pop the screen without another toast,
                    // since this path has already shown one.
                    videoViewModel?.endRoomStatus?.value = 2
                }
            }

            override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
            }

            override fun onPreview(room: HMSRoom, localTracks: Array<HMSTrack>) {
                val localPeer = room.localPeer
                // Without a local peer the user is told and not joined, and the screen stays on
                // its current state.
                if (localPeer == null) {
                    showToast(context, "User information is invalid !")
                } else {
                    videoViewModel?.let {
                        // Falls back to a fixed name when no user is signed in or the user has no
                        // display name.
                        val username: String = Firebase.auth.currentUser?.displayName ?: "Zeel User"
                        it.joinMeeting(username, authToken)
                    }
                }
            }

            override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {
            }
        }
    )
}

@Composable
fun startSurfaceView(localTracks: List<TrackPeerMap>?){
    if (localTracks.isNullOrEmpty()){
        return
    }
    for (track in localTracks) {
        if (track.videoTrack != null) {
            videoViewModel?.localTrack?.value = track.peer
        }
    }
}


/**
 * With no view model there is nothing to leave, so the screen is popped directly. Otherwise
 * leaveMeeting runs with its default argument, unlike the back handler, which passes the type.
 */
private fun doCloseVideoSession(navHostController: NavHostController){
    if (videoViewModel == null){
        navHostController.popBackStack()
    }
    videoViewModel?.leaveMeeting()
}

/**
 * The toast is posted through the video view model's coroutine scope, so nothing is shown while
 * videoViewModel is null.
 */
private fun showToast(context: Context, toastMash: String) {
    videoViewModel?.viewModelScope?.launch {
        Toast.makeText(context, toastMash, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Shows a peer's camera track in Compose by wrapping a WebRTC SurfaceViewRenderer. The renderer is
 * created once in the factory and added as a sink of the track. On release it is removed from the
 * track before its own resources are freed.
 */
package com.draletix.zeel.views.golive

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.utils.SharedEglContext
import org.webrtc.SurfaceViewRenderer

/**
 * Fills the screen with the peer's camera; the renderer leaves the track and is released when it
 * leaves composition.
 */
@Composable
fun PeerVideoComposable(peer: HMSPeer) {
    AndroidView(
        factory = { context ->
            SurfaceViewRenderer(context).apply {
                // init must run before the renderer receives frames. It uses the shared EGL
                // context, and null means no renderer events are reported.
                init(SharedEglContext.context, null)
                peer.videoTrack?.addSink(this)
            }
        },
        modifier = Modifier.fillMaxSize(),
        onRelease = { renderer ->
            peer.videoTrack?.removeSink(renderer)
            renderer.release()
        }
    )
}

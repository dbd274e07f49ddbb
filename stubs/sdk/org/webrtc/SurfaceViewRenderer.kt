// Stand-in for WebRTC's renderer (org.webrtc), written for this project from the app's calls; not the vendor's code.
package org.webrtc

import android.content.Context
import android.view.View

/** What a video track draws into. */
interface VideoSink

/** A plain view: the stand-in tracks send it no frames. */
class SurfaceViewRenderer(context: Context) : View(context), VideoSink {
    fun init(sharedContext: Any?, rendererEvents: Any?) {}

    fun release() {}
}

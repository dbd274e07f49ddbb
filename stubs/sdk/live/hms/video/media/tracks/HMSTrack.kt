// Stand-in for the 100ms SDK (tracks), written for this project from the app's calls; not the vendor's code.
package live.hms.video.media.tracks

import org.webrtc.VideoSink

abstract class HMSTrack internal constructor(val trackId: String)

/** A peer's camera. The stand-in camera sends no frames, so its sinks stay blank. */
class HMSVideoTrack internal constructor(trackId: String) : HMSTrack(trackId) {
    fun addSink(sink: VideoSink) {}

    fun removeSink(sink: VideoSink) {}
}

class HMSAudioTrack internal constructor(trackId: String) : HMSTrack(trackId)

// Stand-in for the 100ms SDK (SharedEglContext), written for this project from the app's calls; not the vendor's code.
package live.hms.video.utils

/** The stand-in renderers draw without GL, so there is no shared context to hand them. */
object SharedEglContext {
    val context: Any? = null
}

// Stand-in for the 100ms SDK (HMSException), written for this project from the app's calls; not the vendor's code.
package live.hms.video.error

class HMSException internal constructor(val code: Int, message: String, val isTerminal: Boolean) : Exception(message)

// Stand-in for the 100ms SDK (HMSRole), written for this project from the app's calls; not the vendor's code.
package live.hms.video.sdk.models.role

/** The role named in the peer's token. */
class HMSRole internal constructor(val name: String)

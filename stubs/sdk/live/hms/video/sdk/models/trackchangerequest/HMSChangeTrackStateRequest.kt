// Stand-in for the 100ms SDK (HMSChangeTrackStateRequest), written for this project from the app's calls; not the vendor's code.
package live.hms.video.sdk.models.trackchangerequest

/** The stand-in room service sends no such requests. */
class HMSChangeTrackStateRequest private constructor()

// Stand-in for Firebase Auth (FirebaseUser), written for this project from the app's calls; not the vendor's code.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.task
import java.util.Base64
import org.json.JSONObject

class FirebaseUser internal constructor(val uid: String, val email: String?, val displayName: String?) {

    /** An unsigned JWT whose payload names the user (user_id, email), as the stand-in API server reads it. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = task {
        // forceRefresh is ignored and the token has no expiry; Firebase's signed tokens expire
        // after an hour.
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val header = b64.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        val payload = JSONObject().put("user_id", uid).put("email", email).toString()
        GetTokenResult(header + "." + b64.encodeToString(payload.toByteArray()) + ".")
    }
}

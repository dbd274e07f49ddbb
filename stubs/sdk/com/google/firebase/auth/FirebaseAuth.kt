// Stand-in for Firebase Auth (FirebaseAuth), written for this project from the app's calls; not the vendor's code.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.task
import java.io.File
import java.util.Base64
import java.util.UUID
import org.json.JSONObject

/**
 * Keeps the accounts and the signed-in user in the app's files (firebase-auth.json), so a sign-in
 * lasts across restarts. Sends no mail.
 */
class FirebaseAuth private constructor(private val app: FirebaseApp) {
    private val file = File(app.context.filesDir, "firebase-auth.json")
    private val state = if (file.exists()) JSONObject(file.readText()) else JSONObject().put("accounts", JSONObject())
    private val accounts get() = state.getJSONObject("accounts")

    val currentUser: FirebaseUser?
        get() = state.optString("current").takeIf { accounts.has(it) }?.let { uid ->
            val account = accounts.getJSONObject(uid)
            FirebaseUser(uid, account.optString("email", null), account.optString("name", null))
        }

    val uid: String?
        get() = currentUser?.uid

    /**
     * Any email and password are taken; Firebase rejects a malformed email and a password under
     * six characters.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        if (find("email", email) != null) {
            throw FirebaseAuthUserCollisionException("The email address is already in use by another account.")
        }
        signIn(create(JSONObject().put("provider", "password").put("email", email).put("password", password)))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        // Throws plain FirebaseAuthException; Firebase throws FirebaseAuthInvalidUserException for
        // an unknown email and FirebaseAuthInvalidCredentialsException for a wrong password.
        val uid = find("email", email) ?: throw FirebaseAuthException(NO_USER)
        if (accounts.getJSONObject(uid).optString("password", null) != password) {
            throw FirebaseAuthException("The password is invalid or the user does not have a password.")
        }
        signIn(uid)
    }

    /** Finds the credential's account (by its email, else by its token) or makes it. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = task {
        // The token's signature is never checked, so any token signs in; Firebase verifies it with
        // the provider.
        val claims = runCatching {
            JSONObject(String(Base64.getUrlDecoder().decode(credential.token.split('.')[1].trimEnd('='))))
        }.getOrNull()
        val email = claims?.optString("email", null)
        val uid = if (email != null) find("email", email) else find("token", credential.token)
        if (uid != null && accounts.getJSONObject(uid).optString("provider") != credential.provider) {
            throw FirebaseAuthUserCollisionException(
                "An account already exists with the same email address but different sign-in credentials.")
        }
        signIn(uid ?: create(JSONObject().put("provider", credential.provider).put("token", credential.token)
            .put("email", email).put("name", claims?.optString("name", null))))
    }

    fun sendPasswordResetEmail(email: String): Task<Unit> = task {
        find("email", email) ?: throw FirebaseAuthException(NO_USER)
        Unit
    }

    fun getAccessToken(forceRefresh: Boolean): Task<GetTokenResult> =
        currentUser?.getIdToken(forceRefresh)
            ?: task { throw FirebaseAuthException("Please sign in before trying to get a token.") }

    fun signOut() {
        state.remove("current")
        save()
    }

    private fun find(key: String, value: String): String? =
        accounts.keys().asSequence().firstOrNull { value.isNotEmpty() && accounts.getJSONObject(it).optString(key).equals(value, ignoreCase = true) }

    private fun create(account: JSONObject): String =
        UUID.randomUUID().toString().replace("-", "").also { accounts.put(it, account) }

    private fun signIn(uid: String): AuthResult {
        state.put("current", uid)
        save()
        return AuthResult(currentUser)
    }

    private fun save() = file.writeText(state.toString())

    companion object {
        private const val NO_USER = "There is no user record corresponding to this identifier."
        private var instance: FirebaseAuth? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth {
            val app = FirebaseApp.instance
            return instance?.takeIf { it.app === app } ?: FirebaseAuth(app).also { instance = it }
        }
    }
}

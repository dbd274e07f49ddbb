/*
 * Brings the app up against the StubServer for each Robolectric test, in a fixed order. The outer
 * rule resets the server's data, aims KtorClient at it, installs the keystore class and, when a
 * user is given, signs that user up. Only after that does the compose rule launch MainActivity, so
 * the app starts with that state in place. The server itself lives in the companion and is started
 * once per process; tests share it and rely on reset for isolation. serverUp, waitUntil and
 * waitForText let tests cut the network and wait on the UI.
 */
package com.draletix.zeel

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.draletix.zeel.app.MainActivity
import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.core.KtorClient
import com.draletix.zeel.stub.StubServer
import com.draletix.zeel.stub.keystore.AndroidKeyStoreStandIn
import com.draletix.zeel.utils.storage.getSharedPref
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import java.net.ServerSocket
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * The app as its users run it: the stand-in API server (in this process, reset to its seed), the
 * app pointed at it, the keystore stand-in installed, then MainActivity started by [compose].
 * With [user], that user has an account and a profile and a saved session, so the start restores
 * it to the dashboard; without, the app starts signed out.
 */
class AppRule(private val user: String? = USER) : TestRule {
    /**
     * This is wrapped by the outer rule in apply, so the activity launches only after evaluate has
     * done its setup.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule { inner, _ ->
            object : Statement() {
                override fun evaluate() {
                    // reset comes first so that the signUp below writes into fresh seed data and
                    // not into data left by an earlier test.
                    server.reset()
                    serverUp(true)
                    KtorClient.hmsHost = server.baseUrl
                    AndroidKeyStoreStandIn.install()
                    // The sign-up has to finish before inner.evaluate launches the activity,
                    // because the app reads the saved session at its start.
                    user?.let { signUp(it) }
                    inner.evaluate()
                }
            }
        }.around(compose).apply(base, description)

    /** Points the app's calls at the stand-in server, or (false) at a local port where nothing listens, so each is refused. */
    fun serverUp(up: Boolean) {
        // ServerSocket(0) binds a free port, and use closes it right away, so nothing listens
        // there and every call gets a connection refused instead of a timeout.
        KtorClient.host = if (up) server.baseUrl else "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
    }

    /** Waits for the app's network calls and recompositions until [condition] holds (5 s at most). */
    fun waitUntil(condition: () -> Boolean) = compose.waitUntil(5_000) { condition() }

    /** Waits (20 s at most) until a node's text holds [text]. */
    fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    companion object {
        const val USER = "tester@zeel.test"
        const val PASSWORD = "Secret#123"
        /**
         * lazy starts the server on first use and keeps it for every test in the process; per-test
         * state is cleared by reset in apply.
         */
        val server: StubServer by lazy { StubServer.start() }

        /** An unsigned JWT with [claims], as the Firebase stand-in and the providers issue them. */
        fun unsignedJwt(claims: String): String {
            // JWT segments are base64url without padding. The empty segment after the final "." is
            // the missing signature, to match "alg":"none".
            fun part(json: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
            return part("""{"alg":"none"}""") + "." + part(claims) + "."
        }

        /** Makes [email]'s account and profile and saves the session the app restores at its start. */
        fun signUp(email: String, name: String = "Test User"): String {
            val context = ApplicationProvider.getApplicationContext<Context>()
            Firebase.auth.createUserWithEmailAndPassword(email, PASSWORD)
            // The Task's result is read at once, so this relies on the Firebase calls in the test
            // environment completing synchronously; the !! fails if there is no signed-in user.
            val token = Firebase.auth.currentUser!!.getIdToken(true).result.token!!
            ZeelApp.instance.token = token
            // runBlocking is used because signUp runs on the rule's thread before any activity or
            // coroutine scope exists.
            runBlocking {
                ApiRepository.register(UserProfile(fullName = name, email = email, phoneNumber = "9876543210", gender = 2))
            }
            // commit writes synchronously, unlike apply, so the session is stored before
            // MainActivity starts and reads userToken and userValid.
            getSharedPref(context).edit().putString("userToken", token).putBoolean("userValid", true).commit()
            return token
        }
    }
}

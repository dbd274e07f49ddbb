/*
 * Holds the test helpers see, tap and restart, written as extensions on AppRule, and the tests for
 * a saved session. see and tap wait up to WAIT for matching text to appear before checking or
 * clicking it. restart waits until the app launches a new activity and checks that it is
 * MainActivity. SessionTest starts with the default user already signed up, and checks that the
 * dashboard is restored and that logout asks for confirmation first.
 */
@file:OptIn(ExperimentalTestApi::class)

package com.draletix.zeel.auth

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import com.draletix.zeel.AppRule
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.app.MainActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Time for the app's network calls on a busy machine. */
private const val WAIT = 20_000L

/** Shows [text] (a part of it). */
internal fun AppRule.see(text: String) = compose.waitUntilAtLeastOneExists(hasText(text, substring = true), WAIT)

/**
 * Unlike see, this needs the exact text. When several nodes match, only the first is clicked.
 */
internal fun AppRule.tap(text: String) {
    compose.waitUntilAtLeastOneExists(hasText(text), WAIT)
    compose.onAllNodesWithText(text).onFirst().performClick()
}

/** The intent of the activity the app started next (a restart), once it has started one. */
internal fun AppRule.restart(): Intent {
    // Robolectric hands out nextStartedActivity only once, so the intent is captured here the
    // moment it appears.
    var next: Intent? = null
    compose.waitUntil(WAIT) {
        compose.waitForIdle() // lets the app's network answers in
        // The condition is true only once an activity start has been recorded.
        shadowOf(getApplicationContext<Application>()).nextStartedActivity?.also { next = it } != null
    }
    // A restart has to go back to MainActivity; any other activity fails the test here.
    assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    return next!!
}

/** S2, S3: a saved session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class SessionTest {
    /**
     * The default AppRule user, so every test starts from a saved session.
     */
    @get:Rule val app = AppRule()

    @Test
    fun savedSessionIsRestoredToTheDashboard() {
        // Profile and Shop are dashboard labels; they show only if the start restored the session.
        app.see("Profile")
        app.see("Shop")
        assertNotNull(ZeelApp.instance.token)
    }

    @Test
    fun logoutAsksFirstAndCancelKeepsTheSession() {
        app.tap("Profile")
        app.tap("Log Out")
        app.tap("Cancel")
        // Cancel has to close the confirmation dialog and leave the Firebase user signed in.
        app.compose.onNodeWithText("Are you sure", substring = true).assertDoesNotExist()
        assertNotNull(Firebase.auth.currentUser)

        // "Log Out" opens the dialog, and its "Logout" button confirms.
        app.tap("Log Out")
        app.tap("Logout")
        val restart = app.restart()
        assertNull(Firebase.auth.currentUser)
        assertNull(ZeelApp.instance.token)
        // Launching the restart intent has to land on the login screen's greeting, since the
        // session is gone.
        ActivityScenario.launch<MainActivity>(restart).use { app.see("Hello There!") }
    }
}

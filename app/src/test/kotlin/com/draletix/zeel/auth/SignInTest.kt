/*
 * Covers every route from a signed-out start: intro and carousel, login, profile creation and
 * personalization, Facebook and Google sign-in, password reset, registration, and two auth-graph
 * screens that nothing in the app's own navigation reaches. The Facebook and Google tests click
 * the provider button and then return a made-up successful activity result to the activity,
 * carrying an unsigned JWT with an email claim. Whether a flow finished is read from the restart
 * intent's FORCE_STATE extra and from shared preferences. The private helpers find fields by their
 * shown text and click the one toggle on the screen.
 */
@file:OptIn(ExperimentalTestApi::class)

package com.draletix.zeel.auth

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import com.draletix.zeel.AppRule
import com.draletix.zeel.AppRule.Companion.PASSWORD
import com.draletix.zeel.AppRule.Companion.USER
import com.draletix.zeel.AppRule.Companion.unsignedJwt
import com.draletix.zeel.navigation.AuthScreens
import com.draletix.zeel.navigation.Graph
import com.draletix.zeel.navigation.authNavGraph
import com.draletix.zeel.utils.storage.getSharedPref
import com.draletix.zeel.views.launch.AppNavGraph
import com.draletix.zeel.views.launch.AppScreens
import com.draletix.zeel.views.launch.mobileNavigation
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** S1, A1-A7: the app started signed out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class SignInTest {
    /**
     * null means no user is signed up, so the app starts signed out.
     */
    @get:Rule val app = AppRule(null)

    /**
     * A field is found by text it shows. field("a@") below matches a field by what was typed into
     * it.
     */
    private fun field(label: String) = app.compose.onNode(hasSetTextAction() and hasText(label))

    private fun type(label: String, value: String) = field(label).performTextReplacement(value)

    /**
     * onNode needs exactly one toggleable node, so this fits screens with a single checkbox; the
     * Terms screen uses onAllNodes for its two.
     */
    private fun tick() = app.compose.onNode(isToggleable()).performClick()

    private fun toLogin() {
        // The trailing space is part of the exact button text that tap matches.
        app.tap("Join ")
        app.tap("Sign Up")
        app.see("Hello There!")
    }

    /** An account (Firebase only) that is signed out again. */
    private fun account(email: String) {
        // Firebase signs the new user in on creation, so signing out leaves an account with no
        // session and no profile on the server.
        Firebase.auth.createUserWithEmailAndPassword(email, PASSWORD)
        Firebase.auth.signOut()
    }

    @Test
    fun firstStartGoesFromSplashThroughIntroAndCarouselToLogin() {
        app.tap("Join ")
        app.see("Watch real reviews from real customers")
        // Three swipes reach the carousel's last page, where its final slogan shows.
        repeat(3) { app.compose.onRoot().performTouchInput { swipeLeft() } }
        app.see("Be a part of honest beauty commerce")
        app.tap("Sign Up")
        app.see("Hello There!")
    }

    @Test
    fun loginChecksTheInputThenSignsInAndRestarts() {
        // signUp also creates the profile on the server; the sign-out keeps the app signed out.
        AppRule.signUp(USER)
        Firebase.auth.signOut()
        toLogin()
        // Pressing Login with empty fields has to stop at the email check.
        app.tap("Login")
        app.see("Please enter valid email")
        type("Email", USER)
        type("Password", "Wrong#123")
        app.tap("Login")
        app.see("Invalid Credentials")

        type("Password", PASSWORD)
        tick()
        app.tap("Login")
        val restart = app.restart()
        // A user who already has a profile restarts without FORCE_STATE, unlike the new-profile
        // paths, which pass 1.
        assertTrue(!restart.hasExtra("FORCE_STATE"))
        val prefs = getSharedPref(getApplicationContext())
        // A successful login stores the email and marks the session as valid in the app's
        // preferences.
        assertEquals(USER, prefs.getString("email", null))
        assertTrue(prefs.getBoolean("userValid", false))
    }

    @Test
    fun loginWithoutProfileCreatesItThenPersonalizes() {
        account("new@zeel.test")
        toLogin()
        type("Email", "new@zeel.test")
        type("Password", PASSWORD)
        app.tap("Login")
        app.see("Create Profile")
        type("Full Name", "New User")
        type("Mobile Number", "9876543210")
        // The IME action on the last field leaves focus where it is, while on Full Name it moves
        // focus on (see the registration test).
        field("Mobile Number").performImeAction()
        field("Mobile Number").assertIsFocused()
        tick()
        app.tap("Create")

        app.see("Personalization")
        // Done with no gender chosen has to be refused before Male and Skin are picked.
        app.tap("Done")
        app.see("Please update your gender!")
        app.tap("Male")
        app.tap("Skin")
        app.tap("Done")
        assertEquals(1, app.restart().getIntExtra("FORCE_STATE", 0))
    }

    @Test
    fun facebookSignInGoesThroughFirebaseToCreateProfile() {
        toLogin()
        val activity = app.compose.activity
        app.compose.onNodeWithContentDescription("Facebook").performClick()
        // The Facebook button starts an activity for result. Its intent holds the
        // LoginClient.Request that the result has to echo back.
        val started = shadowOf(activity).nextStartedActivityForResult
        val appId = FacebookSdk.getApplicationId()
        // The token string is an unsigned JWT whose email claim is what Firebase is expected to
        // take as the user's email. The trailing nulls leave the token's other fields unset.
        val token = AccessToken(unsignedJwt("""{"email":"fb@zeel.test"}"""), appId, "fb-1", listOf("email"), null, null, null, null, null, null)
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")
        // RESULT_OK with a token result reaches the app as a successful Facebook login.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))
        app.see("Create Profile")
        assertEquals("fb@zeel.test", Firebase.auth.currentUser?.email)
    }

    @Test
    fun googleSignInThatFirebaseRefusesSaysSo() {
        account(USER) // a password account: Firebase refuses a Google credential for its email
        toLogin()
        val activity = app.compose.activity
        app.compose.onNodeWithContentDescription("Google").performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // the account as the library reads it back from its JSON form
        val account = GoogleSignInAccount.zab("""{"id":"g-1","tokenId":"${unsignedJwt("""{"email":"$USER"}""")}","email":"$USER",""" +
            """"expirationTime":"${Long.MAX_VALUE}","obfuscatedIdentifier":"g-1","grantedScopes":[]}""")
        // "googleSignInAccount" is the extra this result is delivered in.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        app.see("Google Authentication Failed!")
    }

    @Test
    fun forgotPasswordChecksTheEmailAndSendsTheReset() {
        account(USER)
        toLogin()
        // An email with no account has to reach Firebase and show its "no user record" error.
        type("Email", "nobody@zeel.test")
        app.tap("Forgot Password?")
        app.tap("Get OTP")
        app.see("There is no user record")
        // A malformed address is stopped before any request, and the field keeps what was typed.
        type("Email", "a@")
        app.tap("Get OTP")
        app.see("Please enter valid email")
        field("a@").assertExists()
        type("Email", USER)
        app.tap("Get OTP")
        // A known email sends the reset and returns to the login screen.
        app.see("Hello There!")
    }

    @Test
    fun registerShowsEachFieldsErrorThenSignsUpAndSkipsPersonalization() {
        toLogin()
        app.tap("Sign Up")
        app.see("Create Your Account")
        // The IME action on Full Name has to move focus to Mobile Number.
        field("Full Name").performImeAction()
        field("Mobile Number").assertIsFocused()
        // Each Sign Up press shows the error for the first empty field; filling that field moves
        // the next press on to the next field, so the five errors come in this order.
        for ((label, value, error) in listOf(
            Triple("Full Name", "Reg User", "Please Enter Your Name"),
            Triple("Mobile Number", "9876543210", "Please Enter Mobile Number"),
            Triple("Email", "reg@zeel.test", "Please Enter Your Email"),
            Triple("Password", PASSWORD, "Please Set A Password"),
            Triple("Confirm Password", PASSWORD, "Please re-enter your password"),
        )) {
            app.tap("Sign Up")
            app.see(error)
            type(label, value)
        }
        app.tap("Sign Up")
        app.see("You need to accept the terms")
        tick()
        app.tap("Sign Up")
        // Skip leaves personalization out and still restarts with FORCE_STATE 1.
        app.tap("Skip")
        assertEquals(1, app.restart().getIntExtra("FORCE_STATE", 0))
    }

    @Test
    fun olderSignUpAndTermsScreensLeadToLogin() {
        // Nothing in the app opens these routes: the app's own launch and auth graphs, from sign_up.
        lateinit var nav: NavHostController
        // setContent has to run on the main thread. It replaces the activity's content with a
        // NavHost that starts in the auth graph.
        app.compose.runOnUiThread {
            app.compose.activity.setContent {
                nav = rememberNavController()
                // Both the launch graph and the auth graph are registered, so routes from either
                // can be navigated to from here.
                NavHost(nav, Graph.AUTHENTICATION, route = AppNavGraph.ZEEL) {
                    mobileNavigation(nav, AppScreens.LoginScreen.route); authNavGraph(nav)
                }
            }
        }
        app.see("Register your account")
        val fields = app.compose.onAllNodes(hasSetTextAction())
        // Fields are filled by position: name, email, password, confirmation, phone. A change in
        // the form's field order breaks this.
        listOf("Old User", "old@zeel.test", PASSWORD, PASSWORD, "9876543210").forEachIndexed { i, v -> fields[i].performTextReplacement(v) }
        tick()
        // the server can't be reached once the Firebase account is made: its error shows, the form stays
        app.serverUp(false)
        app.tap("Register your account")
        // Any toast counts as the error having shown. waitForIdle inside the condition lets the
        // refused call finish.
        app.waitUntil { app.compose.waitForIdle(); ShadowToast.getTextOfLatestToast() != null }
        app.serverUp(true)
        fields[1].performTextReplacement("old2@zeel.test")
        app.tap("Register your account")
        app.see("Hello There!")
        assertEquals("User created", ShadowToast.getTextOfLatestToast())
        // Exactly one LogIn entry has to be on the back stack after registering.
        assertEquals(1, nav.currentBackStack.value.count { it.destination.route == AuthScreens.LogIn.route })

        app.compose.runOnUiThread { nav.navigate(AuthScreens.Terms.route) }
        app.tap("Accept")
        // Accept with nothing ticked shows this toast.
        assertEquals("please accept the terms and privacy to continue with the app", ShadowToast.getTextOfLatestToast())
        // Both toggles have to be ticked before Accept leads to login.
        app.compose.onAllNodes(isToggleable()).run { get(0).performClick(); get(1).performClick() }
        app.tap("Accept")
        app.see("Hello There!")
    }
}

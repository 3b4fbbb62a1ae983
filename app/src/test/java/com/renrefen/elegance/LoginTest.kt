/*
 * Drives the sign-in screen under Robolectric: each social button, the step that asks for a
 * missing e-mail, the no-connection dialog, and the screen surviving later layouts and recreation.
 * A test launches the app through TestApp, taps a button, and plays back the sign-in screen's
 * result with tapAndSignIn. It then reads the outcome from the next started activity and from the
 * User stored in EleganceDatabase. System properties set by a test steer the signed-in account and
 * are cleared in tearDown.
 */
package com.renrefen.elegance

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.renrefen.elegance.data.EleganceDatabase
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.dialog.NoInternetConnectionDialog
import com.renrefen.elegance.ui.login.LoginActivity
import com.renrefen.elegance.ui.login.LoginFragment
import com.renrefen.elegance.ui.login.email.EmailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() = TestApp.reset()

    @After
    fun tearDown() {
        // System properties live for the whole JVM, so the keys set by
        // accountWithoutEmailGoesThroughEmailStep are cleared after every test to keep them out of
        // the next one.
        listOf("elegance.test.firstName", "elegance.test.email").forEach { System.clearProperty(it) }
    }

    @Test
    fun facebookSignInLandsOnMainScreen() {
        val user = signInWith(R.id.buttonFacebook)
        assertEquals("anna@example.com", user.email)
    }

    @Test
    fun vkSignInLandsOnMainScreen() {
        // The VK stand-in hands the e-mail with the token, as VK does when the "email" scope is granted.
        val user = signInWith(R.id.buttonVk)
        assertEquals("anna@example.com", user.email)
    }

    @Test
    fun googleSignInLandsOnMainScreen() {
        val user = signInWith(R.id.buttonGoogle)
        assertEquals("anna@example.com", user.email)
    }

    @Test
    fun accountWithoutEmailGoesThroughEmailStep() {
        // Both properties are set before launch; with the e-mail empty, the test expects the login
        // to stop on a resumed EmailFragment instead of landing.
        System.setProperty("elegance.test.firstName", "Вера")
        System.setProperty("elegance.test.email", "")
        val login = TestApp.launch() as LoginActivity
        tapAndSignIn(login, R.id.buttonFacebook)
        TestApp.waitFor { login.supportFragmentManager.fragments.any { it is EmailFragment && it.isResumed } }
        TestApp.settle(login)

        // An empty field does nothing.
        login.findViewById<android.view.View>(R.id.buttonProceed).performClick()
        TestApp.settle(login)
        assertNull(shadowOf(login).nextStartedActivity)

        login.findViewById<EditText>(R.id.editTextEmail).setText("vera@example.com")
        login.findViewById<android.view.View>(R.id.buttonProceed).performClick()
        assertEquals("vera@example.com", landedUser(login).email)
    }

    @Test
    fun offlineTapShowsNoInternetDialog() {
        val login = TestApp.launch() as LoginActivity
        val connectivity = login.getSystemService(ConnectivityManager::class.java)
        // The active network is removed before the tap, so the click meets an offline device: the
        // dialog is looked up by its TAG and no sign-in screen may have started.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        login.findViewById<android.view.View>(R.id.buttonGoogle).performClick()
        TestApp.settle(login)
        assertTrue(login.supportFragmentManager.findFragmentByTag(NoInternetConnectionDialog.TAG) != null)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun connectionLostDuringSignInShowsNoInternetDialog() {
        val login = TestApp.launch() as LoginActivity
        // The network is dropped inside meanwhile, after the sign-in screen has started but before
        // its result comes back.
        tapAndSignIn(login, R.id.buttonVk) {
            shadowOf(login.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        TestApp.waitFor { login.supportFragmentManager.findFragmentByTag(NoInternetConnectionDialog.TAG) != null }
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun loginScreenStaysShownThroughLaterLayoutsAndRecreation() {
        val login = TestApp.launch() as LoginActivity
        val button = login.findViewById<View>(R.id.buttonGoogle)
        assertEquals(1f, button.alpha)
        // A later layout pass (the loading view toggling, say) does not start the appearing animation again from
        // a transparent button; the alpha is read as that pass ends.
        var alphaAfterLayout: Float? = null
        login.window.decorView.viewTreeObserver.addOnGlobalLayoutListener { alphaAfterLayout = button.alpha }
        login.window.decorView.requestLayout()
        // Runs the main looper for 100 ms of device time so the requested layout pass, and with it
        // the listener, actually run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(1f, alphaAfterLayout)

        // Recreation must restore the login fragment, not add a second copy, so exactly one
        // LoginFragment is expected.
        val recreated = TestApp.controller.recreate().get() as LoginActivity
        assertEquals(1, recreated.supportFragmentManager.fragments.count { it is LoginFragment })
    }

    /** From the app's launch, taps a sign-in button, lands on MainActivity and returns the stored user. */
    private fun signInWith(button: Int): User {
        val login = TestApp.launch() as LoginActivity
        tapAndSignIn(login, button)
        val user = landedUser(login)
        assertEquals("Анна", user.name)
        // A second launch checks that the stored user now routes the app straight to MainActivity.
        assertTrue(TestApp.launch() is MainActivity)
        return user
    }

    /** Taps the button and hands the started sign-in back as the SDK's screen would: signed in. */
    private fun tapAndSignIn(login: Activity, button: Int, meanwhile: () -> Unit = {}) {
        login.findViewById<android.view.View>(button).performClick()
        var signIn: Intent? = null
        // Waits until the click has started an activity for result and keeps its intent, which is
        // later passed back both to match the request and as the result data.
        TestApp.waitFor { signIn = shadowOf(login).nextStartedActivityForResult?.intent; signIn != null }
        // Robolectric also records this start in the plain started-activity queue; popping it here
        // keeps later nextStartedActivity checks, and landedUser, from seeing the sign-in screen.
        shadowOf(login).nextStartedActivity
        meanwhile()
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, signIn)
    }

    private fun landedUser(login: Activity): User {
        // MainActivity must be the next started screen; the user is then read synchronously on the
        // IO dispatcher, and !! fails if none was saved.
        assertEquals(MainActivity::class.java.name, TestApp.nextStarted(login).component!!.className)
        return runBlocking(Dispatchers.IO) { EleganceDatabase.getInstance(TestApp.app).userDao.getUserSync()!! }
    }
}

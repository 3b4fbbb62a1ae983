package com.renrefen.elegance

import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.SplashActivity
import com.renrefen.elegance.ui.login.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchRoutingTest {
    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun newInstallOpensLogin() {
        assertTrue(TestApp.launch() is LoginActivity)
    }

    @Test
    fun storedUserOpensMainScreen() {
        TestApp.signIn()
        assertTrue(TestApp.launch() is MainActivity)
    }

    @Test
    fun splashFinishesOnceItHasStartedTheNextScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestApp.waitFor { shadowOf(splash).nextStartedActivity != null }
        TestApp.waitFor { splash.isFinishing }
    }
}

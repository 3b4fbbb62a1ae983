/*
 * Checks where launching the app lands under Robolectric: after TestApp.reset it opens
 * LoginActivity, and after TestApp.signIn the same launch opens MainActivity.
 */
package com.renrefen.elegance

import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.login.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}

package com.renrefen.elegance

import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): launches the app as Android does, under Robolectric with the backend stand-in,
 * and prints what the screen it lands on shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun start() {
        val activity = TestApp.launch()
        println("== ${activity.javaClass.simpleName} ==")
        TestApp.visibleTexts(activity).forEach(::println)
    }
}

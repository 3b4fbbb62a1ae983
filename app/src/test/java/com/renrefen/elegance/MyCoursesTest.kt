package com.renrefen.elegance

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.ui.MainActivity
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyCoursesTest {
    @Before
    fun setUp() {
        TestApp.reset()
        // Robolectric installs no manifest providers: Picasso gets its context as on a device's start.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    private val repository get() = TestApp.app.component.repository

    /** Signs in an account of its own (the stand-in lives as long as the test JVM), as TestApp.signIn does. */
    private fun signIn() = runBlocking(Dispatchers.IO) {
        val result = repository.createUser("social-token", "my-courses-${System.nanoTime()}", "Анна", "Иванова",
                "anna@example.com", SocialNetwork.FACEBOOK)
        repository.updateUserInDbFromServer((result as NetworkOperations.Result.Success).data!!.token)
    }

    private fun enroll(courseId: Int) = runBlocking(Dispatchers.IO) { repository.createEnrollment(courseId) }

    private fun finish(stageId: Int) = runBlocking(Dispatchers.IO) {
        repository.completeStage((repository.getStage(stageId) as NetworkOperations.Result.Success<Stage>).data!!)
    }

    /** Runs the main looper, time included (layout passes, posted work), until [done] holds. */
    private fun until(done: () -> Boolean) = TestApp.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    private fun destination(activity: Activity) = activity.findNavController(R.id.navigationHost).currentDestination?.id

    /** Signs in, launches the app and opens the My courses tab with its rows shown. */
    private fun openMyCourses(rows: Int): MainActivity {
        val activity = TestApp.launch() as MainActivity
        activity.findViewById<View>(R.id.myCourses).performClick()
        until { (activity.findViewById<RecyclerView>(R.id.recyclerViewMyCourses)?.childCount ?: 0) == rows }
        return activity
    }

    private fun row(activity: Activity, title: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewMyCourses)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.textViewTitle).text == title }
    }

    @Test
    fun listShowsEachCourseWithItsProgress() {
        signIn()
        enroll(1)
        enroll(2)
        finish(101)
        finish(201)
        finish(202)
        val activity = openMyCourses(2)

        val style = row(activity, "Азбука стиля")
        until { style.findViewById<ProgressBar>(R.id.progressBar).progress == 1 }
        assertEquals(3, style.findViewById<ProgressBar>(R.id.progressBar).max)
        assertEquals("Пройдено 1 из 3", style.findViewById<TextView>(R.id.textViewProgressDays).text.toString())
        val etiquette = row(activity, "Деловой этикет")
        assertEquals(2, etiquette.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertEquals("Купите курс, чтобы продолжить", etiquette.findViewById<TextView>(R.id.textViewProgressDays).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupNoMyCourses).visibility)
    }

    @Test
    fun tapOnRowOpensTheStageToContinue() {
        signIn()
        enroll(1)
        finish(101)
        val activity = openMyCourses(1)

        row(activity, "Азбука стиля").performClick()
        until { destination(activity) == R.id.myCourseDetailsFragment }
        TestApp.settle(activity)
        val texts = TestApp.visibleTexts(activity)
        assertTrue(texts.toString(), "Ваш цветотип" in texts)
    }
}

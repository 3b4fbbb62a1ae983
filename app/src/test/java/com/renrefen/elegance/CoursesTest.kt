/*
 * Drives the course catalogue, course details and purchase flows of MainActivity under
 * Robolectric, and checks the free-stage rule on Enrollment directly. openCourse always goes
 * through the courses tab, so a test can reopen a course after leaving the catalogue.
 * tryFreeVisible waits for the details screen's view model to decide, then checks that the button
 * agrees. Some tests set up state by calling the app component's repository on Dispatchers.IO
 * inside runBlocking, before or between UI steps.
 */
package com.renrefen.elegance

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.courses.detail.CourseDetailsFragment
import com.renrefen.elegance.ui.dialog.CourseAlreadyOwnedDialog
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoursesTest {
    @Before
    fun setUp() = Steps.setUp()

    // Rows sorted by order, descending: 0 = course 3 (paid), 1 = course 2 (paid, two free stages), 2 = course 1 (free).
    private fun openCourse(activity: MainActivity, position: Int, title: String) {
        // Tapping the tab first lets this helper run from any screen, as the try-free test does
        // three times.
        Steps.tap(activity, R.id.courses)
        Steps.tapRow(activity, R.id.recyclerViewCourses, position)
        Steps.waitForScreen(activity, R.id.courseDetailsFragment)
        Steps.waitForText(activity, title)
    }

    /**
     * True when the view with this id is shown.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).isShown

    @Test
    fun catalogueShowsTheCourses() {
        val activity = Steps.launch()
        Steps.tap(activity, R.id.courses)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewCourses)
        // All three courses must be in the adapter before row 1 is scrolled to.
        TestApp.waitFor { list.adapter?.itemCount == 3 }
        list.scrollToPosition(1)
        TestApp.waitFor { list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        // Picasso hands its loaded images over in batches after a delay, so time passes while waiting.
        TestApp.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); row.findViewById<View>(R.id.textViewFreePeriod).isShown }
        val texts = TestApp.visibleTexts(activity)
        // These texts come from course 2 in row 1: its title, short description and count of four
        // lessons.
        assertTrue(texts.toString(), texts.containsAll(listOf("Деловой этикет", "Приветствие, переписка, переговоры и деловой ужин. Подробнее", "4 урока")))
        // Another shown text holds "2 урока" without being the four-lesson label, which covers the
        // free-period text.
        assertTrue(texts.toString(), texts.any { it.contains("2 урока") && it != "4 урока" })
        // The row's buy button opens the course details, not a purchase.
        Steps.tap(activity, row.findViewById<View>(R.id.buttonBuy))
        Steps.waitForScreen(activity, R.id.courseDetailsFragment)
        Steps.waitForText(activity, "Первые два урока бесплатно")
    }

    @Test
    fun detailsShowTheCourseAndItsTeacher() {
        val activity = Steps.launch()
        openCourse(activity, 1, "Деловой этикет")
        // The try-free button's visibility is decided asynchronously, so the texts are read only
        // after it appears.
        TestApp.waitFor { shown(activity, R.id.buttonTryFree) }
        val texts = TestApp.visibleTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Первые два урока бесплатно", "Елена Орлова", "1.", "Правила первого впечатления", "4 урока", "1490 ₽", "Купить")))
        // The teacher block opens the teacher screen, which shows the teacher's description.
        Steps.tap(activity, R.id.layoutTeacherContainer)
        Steps.waitForScreen(activity, R.id.teacherFragment)
        assertTrue(TestApp.visibleTexts(activity).contains("Эксперт по деловому и светскому этикету, автор книги «Правила хорошего тона»."))
    }

    @Test
    fun addingAFreeCourseOpensItsFirstStage() {
        val activity = Steps.launch()
        openCourse(activity, 2, "Азбука стиля")
        val description = activity.findViewById<TextView>(R.id.textViewShortDescription)
        (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java).single().onClick(description)
        assertEquals("eleganceapp://courses", TestApp.nextStarted(activity).dataString)
        // For the free course 1, buying enrolls at once and opens the first stage. The backend
        // gets an enrollment for course_id 1, and the bottom navigation switches to my courses.
        Steps.tap(activity, R.id.buttonBuy)
        Steps.waitForScreen(activity, R.id.myCourseDetailsFragment)
        Steps.waitForText(activity, "Ваш цветотип")
        assertTrue(TestApp.backend.enrollmentsJson("facebook", Steps.user).contains("\"course_id\":1"))
        assertEquals(R.id.myCourses, activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun unpaidPurchaseShowsTheFailedScreen() {
        val activity = Steps.launch()
        openCourse(activity, 0, "Капсульный гардероб")
        // With the default billing store the purchase is unpaid, so the failed screen follows.
        Steps.tap(activity, R.id.buttonBuy)
        Steps.waitForScreen(activity, R.id.purchaseFailedFragment)
        Steps.tapForNewScreen(activity, R.id.buttonRepeat, R.id.purchaseFailedFragment)
        Steps.tap(activity, R.id.textViewHelpEmail)
        Steps.waitForScreen(activity, R.id.feedbackFragment)
    }

    @Test
    fun paidPurchaseShowsTheSucceededScreenThenTheCourse() {
        BillingClient.store = PaidPlayStore()
        val activity = Steps.launch()
        openCourse(activity, 0, "Капсульный гардероб")
        Steps.tap(activity, R.id.buttonBuy)
        Steps.waitForScreen(activity, R.id.purchaseSucceedFragment)
        // A paid purchase must mark the backend enrollment as paid before the course opens.
        assertTrue(TestApp.backend.enrollmentsJson("facebook", Steps.user).contains("\"is_paid\":true"))
        Steps.tap(activity, R.id.buttonGoToCourse)
        Steps.waitForScreen(activity, R.id.myCourseDetailsFragment)
        Steps.waitForText(activity, "Разбор гардероба")
    }

    @Test
    fun aPaidCourseShowsTheAlreadyOwnedDialog() {
        val activity = Steps.launch()
        // Enrolls in course 3 and confirms a purchased token before the screen opens, so the
        // course is already owned. The cast throws if createEnrollment did not succeed.
        runBlocking(Dispatchers.IO) {
            val repository = TestApp.app.component.repository
            val enrollment = (repository.createEnrollment(3) as NetworkOperations.Result.Success).data!!
            repository.confirmPurchaseToken(enrollment, Purchase("course_capsule_wardrobe", "token-owned", Purchase.PurchaseState.PURCHASED))
        }
        openCourse(activity, 0, "Капсульный гардероб")
        Steps.tap(activity, R.id.buttonBuy)
        // The dialog is added to some fragment's child fragment manager, so each top-level
        // fragment is searched for its tag.
        TestApp.waitFor { activity.supportFragmentManager.fragments.any { it.childFragmentManager.findFragmentByTag(CourseAlreadyOwnedDialog.TAG) != null } }
        assertEquals(R.id.courseDetailsFragment, Steps.destination(activity))
    }

    /** The try-free visibility the details screen decided, once it has. */
    private fun tryFreeVisible(activity: MainActivity): Boolean {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navigationHost)!!
        val details = navHost.childFragmentManager.primaryNavigationFragment as CourseDetailsFragment
        // The LiveData is null until the screen has decided, so the test waits for a value.
        TestApp.waitFor { details.viewModel.isTryFreeButtonVisible.value != null }
        TestApp.settle(activity)
        return details.viewModel.isTryFreeButtonVisible.value!!.also { assertEquals(it, shown(activity, R.id.buttonTryFree)) }
    }

    @Test
    fun tryFreeOpensTheFirstStageUntilTheFreeStagesAreDone() {
        val activity = Steps.launch()
        openCourse(activity, 0, "Капсульный гардероб")
        // Course 3 has no free stages, so the button stays hidden.
        assertFalse(tryFreeVisible(activity))

        openCourse(activity, 1, "Деловой этикет")
        // Course 2 has two free stages, so the button shows and opens the first stage.
        assertTrue(tryFreeVisible(activity))
        Steps.tap(activity, R.id.buttonTryFree)
        Steps.waitForScreen(activity, R.id.myCourseDetailsFragment)
        Steps.waitForText(activity, "Первое впечатление")

        runBlocking(Dispatchers.IO) {
            val repository = TestApp.app.component.repository
            // Completing stages 201 and 202 finishes both free stages. Refreshing enrollments from
            // the server lets the details screen see that, so the button hides.
            for (id in listOf(201, 202)) repository.completeStage((repository.getStage(id) as NetworkOperations.Result.Success).data!!)
            repository.updateEnrollmentsInDbFromServer()
        }
        openCourse(activity, 1, "Деловой этикет")
        assertFalse(tryFreeVisible(activity))
    }

    @Test
    fun freeStagesAreDoneWhenTheLastFreeOneIsFinishedUnpaid() {
        // Course 2 with stage ids 201 to 204, of which the first two are free.
        val course = Course(2, "Деловой этикет", null, 2, 4, 2, "", null, null, null, 1490, null, null, "sku", null, listOf(201, 202, 203, 204), listOf(1, 2, 3, 4))
        fun enrollment(lastFinished: Int, paid: Boolean = false) =
            Enrollment(1, null, 2, null, paid, null, 4, lastFinished, "sku", "", false, true, 30, 0)
        // An unpaid enrollment whose last finished stage is 202, the last free one, matches the
        // rule.
        assertTrue(enrollment(202).isUserFinishedFreeStagesButNotBoughtCourse(course))
        assertFalse(enrollment(201).isUserFinishedFreeStagesButNotBoughtCourse(course))
        // Stage 203 lies past the free stages, so an unpaid enrollment there does not match.
        assertFalse(enrollment(203).isUserFinishedFreeStagesButNotBoughtCourse(course))
        // A paid enrollment never matches, even at the last free stage.
        assertFalse(enrollment(202, paid = true).isUserFinishedFreeStagesButNotBoughtCourse(course))
        val free = Course(1, "", null, 1, 3, null, "", null, null, null, 0, null, null, null, null, listOf(101, 102), listOf(1, 2))
        // Course 1 (stages 101 and 102) does not match even when 101 is the last finished stage.
        assertFalse(enrollment(101).isUserFinishedFreeStagesButNotBoughtCourse(free))
    }
}

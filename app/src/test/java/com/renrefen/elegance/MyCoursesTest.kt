/*
 * Exercises the My courses tab and the stage screen under Robolectric, with plain checks of
 * Enrollment, CheckStageResponseModel and DayPluralUtil at the end. The screen tests cover course
 * rows with progress, opening the stage to continue, stage circles with their refusal and wait
 * dialogs, buying, the homework e-mail, completing stages and expiry. Each UI test signs in
 * through TestApp and creates enrollments and finished stages straight through the app component's
 * repository. It then launches MainActivity and polls with until for the screen to reach a state.
 * Outcomes are read from the navigation destination, the shown views and the dialogs.
 * TestApp.backend's clock is advanced where a wait or an access term must pass.
 */
package com.renrefen.elegance

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.data.model.CheckStageResponseModel
import com.renrefen.elegance.data.model.CheckStageResponseModel.Reason.NOT_ENROLLED
import com.renrefen.elegance.data.model.CheckStageResponseModel.Reason.NOT_PAID
import com.renrefen.elegance.data.model.CheckStageResponseModel.Reason.OK
import com.renrefen.elegance.data.model.CheckStageResponseModel.Reason.PREVIOUS_STAGE_NOT_COMPLETED
import com.renrefen.elegance.data.model.CheckStageResponseModel.Reason.TIME_RESTRICTION
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.network.NetworkOperations
import com.android.billingclient.api.BillingClient
import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.dialog.WaitToStartNextStageDialog
import com.renrefen.elegance.ui.mycourses.details.MyCourseDetailsFragment
import com.renrefen.elegance.ui.mycourses.details.stagecircles.StageCircleAdapter
import com.renrefen.elegance.util.DayPluralUtil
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyCoursesTest {
    @Before
    fun setUp() = Steps.setUp()

    /**
     * A getter, not a stored value, so every use reads TestApp.app's component as it is at that
     * moment.
     */
    private val repository get() = TestApp.app.component.repository

    /**
     * Set by signIn; completingAStageGoesThroughTheConfirmOverlay uses it to read this account's
     * enrollments from the backend.
     */
    private var userId: String? = null

    private fun signIn() {
        userId = TestApp.signIn()
    }

    /**
     * Blocks on the IO dispatcher until the repository call returns, so the enrollment exists
     * before any screen opens.
     */
    private fun enroll(courseId: Int) = runBlocking(Dispatchers.IO) { repository.createEnrollment(courseId) }

    private fun finish(stageId: Int) = runBlocking(Dispatchers.IO) {
        // The cast to Success throws if fetching the stage failed, and !! throws if it carried no
        // data, so a broken setup fails here rather than later on screen.
        repository.completeStage((repository.getStage(stageId) as NetworkOperations.Result.Success<Stage>).data!!)
    }

    /**
     * Runs the main looper, time included (layout passes, posted work), until [done] holds, for at most
     * 30 seconds (the first screen of a test JVM loads many classes on a busy machine).
     */
    private fun until(done: () -> Boolean) {
        // The 30-second deadline is real time, while each round advances the device clock by 100
        // ms. Because done is checked before the deadline, a condition met in the last round still
        // passes. A state that needs 1.5 s of device time holds after about 15 rounds.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short real sleep lets work on other threads, such as IO coroutines, progress
            // between rounds.
            Thread.sleep(20)
        }
    }

    private fun destination(activity: Activity) = activity.findNavController(R.id.navigationHost).currentDestination?.id

    /** Launches the app and opens the My courses tab with its rows shown. */
    private fun openMyCourses(rows: Int): MainActivity {
        val activity = TestApp.launch() as MainActivity
        activity.findViewById<View>(R.id.myCourses).performClick()
        // Waits for exactly rows children, each with a non-empty title, so the bound data is in
        // place. With rows 0 the title check is vacuous, and only an existing list with no
        // children is awaited; a missing list gives null, which never equals rows.
        until {
            val list = activity.findViewById<RecyclerView>(R.id.recyclerViewMyCourses)
            list?.childCount == rows && (0 until rows).all { list.getChildAt(it).findViewById<TextView>(R.id.textViewTitle).text.isNotEmpty() }
        }
        return activity
    }

    private fun row(activity: Activity, title: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewMyCourses)
        // first throws when no attached row carries the title, so the row must be on screen, not
        // merely in the adapter.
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
        // The row can be bound before its progress arrives, so progress is awaited before max and
        // the label are read. One finished stage of course 1 is expected to show as 1 of 3.
        until { style.findViewById<ProgressBar>(R.id.progressBar).progress == 1 }
        assertEquals(3, style.findViewById<ProgressBar>(R.id.progressBar).max)
        assertEquals("Пройдено 1 из 3", style.findViewById<TextView>(R.id.textViewProgressDays).text.toString())
        val etiquette = row(activity, "Деловой этикет")
        // Course 2 has stages 201 and 202 finished but was never bought, so its row is expected to
        // show 2 with the buy prompt in place of a count.
        assertEquals(2, etiquette.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertEquals("Купите курс, чтобы продолжить", etiquette.findViewById<TextView>(R.id.textViewProgressDays).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupNoMyCourses).visibility)
    }

    @Test
    fun withoutCoursesTheListLeadsToTheCoursesTab() {
        signIn()
        val activity = openMyCourses(0)
        // With no enrollments the empty-state group is expected, and its button switches to the
        // courses destination.
        until { visible(activity, R.id.groupNoMyCourses) }

        activity.findViewById<View>(R.id.buttonGoToCourses).performClick()
        until { destination(activity) == R.id.coursesFragment }
    }

    @Test
    fun tapOnRowOpensTheStageToContinue() {
        signIn()
        enroll(1)
        finish(101)
        val activity = openMyCourses(1)

        openStage(activity, "Азбука стиля", "Ваш цветотип")
        TestApp.settle(activity)
        val texts = TestApp.visibleTexts(activity)
        for (text in listOf("Азбука стиля", "Анна Белова", "Определяем цветотип и подбираем палитру, которая освежает лицо.",
                        "1.", "Четыре цветотипа", "2.", "Видеоурок: как определить цветотип", "3.", "Таблица цветотипов")) {
            // The failure message names the missing text and lists every text actually visible.
            assertTrue("$text in $texts", text in texts)
        }

        // Counts observers of the stage screen's loading LiveData before leaving, for comparison
        // after the return.
        val observers = observers(stageScreen(activity).viewModel.isLoadingVisible)
        activity.findViewById<View>(R.id.layoutTeacherContainer).performClick()
        until { destination(activity) == R.id.teacherFragment }

        // Back from the teacher, the stage screen's new view observes in place of the old one.
        activity.onBackPressed()
        until { shows(activity, "Ваш цветотип") }
        // Equal counts mean the destroyed view's observer was removed, not left registered beside
        // the new one.
        assertEquals(observers, observers(stageScreen(activity).viewModel.isLoadingVisible))
    }

    @Test
    fun aDocumentThatCannotDownloadEndsTheLoading() {
        signIn()
        enroll(1)
        val activity = openMyCourses(1)
        openStage(activity, "Азбука стиля", "Ваш цветотип")
        val blocks = activity.findViewById<RecyclerView>(R.id.recyclerViewBlocks)
        // Waits until the block at adapter position 2, the document card tapped next, is bound
        // before going offline.
        until { blocks.findViewHolderForAdapterPosition(2) != null }
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The repository hands a failed download on as no file: nothing opens, and the loading ends.
        blocks.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.cardViewDocument).performClick()
        until { !loading(activity) }
        assertEquals(R.id.myCourseDetailsFragment, destination(activity))
    }

    private fun host(activity: Activity) = (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.navigationHost)!!

    private fun stageScreen(activity: Activity) = host(activity).childFragmentManager.primaryNavigationFragment as MyCourseDetailsFragment

    /**
     * Reads LiveData's private mObservers field by reflection; it is a SafeIterableMap whose size
     * is the number of registered observers.
     */
    private fun observers(data: LiveData<*>) =
            (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(data) as SafeIterableMap<*, *>).size()

    /** Opens the course's row on the My courses tab and waits for the stage screen to show [stageTitle]. */
    private fun openStage(activity: Activity, course: String, stageTitle: String) {
        row(activity, course).performClick()
        // shows also requires the loading view to be hidden, so the stage's content has finished
        // loading, not just its title.
        until { destination(activity) == R.id.myCourseDetailsFragment && shows(activity, stageTitle) }
    }

    private fun shows(activity: Activity, text: String) =
            activity.findViewById<TextView>(R.id.textViewStageTitle)?.text?.toString() == text && !loading(activity)

    /**
     * Throws if the current layout has no loadingView, since the view's visibility is read
     * directly.
     */
    private fun loading(activity: Activity) = activity.findViewById<View>(R.id.loadingView).visibility == View.VISIBLE

    /**
     * !! fails when the circle at that position is not bound, so callers wait for the circles
     * first.
     */
    private fun circle(activity: Activity, position: Int) =
            activity.findViewById<RecyclerView>(R.id.recyclerViewStages).findViewHolderForAdapterPosition(position)!!

    /** Taps a stage circle and returns the message of the dialog it brings, dismissing it with its button. */
    private fun tapCircleForDialog(activity: Activity, position: Int): String {
        // The latest dialog before the tap is kept so the wait requires a new dialog, not the one
        // an earlier tap left recorded.
        val before = ShadowDialog.getLatestDialog()
        circle(activity, position).itemView.performClick()
        until { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The message is read from the dialog's textViewCourseName, and the dialog must close
        // after its positive button before the next tap.
        val message = dialog.findViewById<TextView>(R.id.textViewCourseName).text.toString()
        dialog.findViewById<View>(R.id.buttonPositive).performClick()
        until { !dialog.isShowing }
        return message
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and it is attached, so
     * a visible child of a gone group counts as hidden.
     */
    private fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id).isShown

    @Test
    fun stageCirclesCheckEachStageBeforeOpeningIt() {
        signIn()
        enroll(1)
        finish(101)
        val activity = openMyCourses(1)
        openStage(activity, "Азбука стиля", "Ваш цветотип")
        until { activity.findViewById<RecyclerView>(R.id.recyclerViewStages).childCount == 3 }
        // With stage 101 finished, the three circles' view types are expected in this order before
        // any tap.
        assertEquals(listOf(CURRENT, COMPLETED, LOCKED), (0..2).map { circle(activity, it).itemViewType })

        // Position 2 is expected to be refused because the current stage is unfinished, and
        // position 1 because its wait has not yet passed.
        assertEquals("Чтобы открыть следующий этап, завершите текущий.", tapCircleForDialog(activity, 2))
        assertEquals("Следующий этап откроется через 1 дн. 12 ч.", tapCircleForDialog(activity, 1))

        // Advancing the backend clock by 36 is expected to end that wait, so the same tap now
        // opens the stage and the circles shift to mark it current.
        TestApp.backend.advanceClock(36)
        circle(activity, 1).itemView.performClick()
        until { shows(activity, "Базовый гардероб") }
        until { circle(activity, 1).itemViewType == CURRENT }
        assertEquals(listOf(COMPLETED, CURRENT, LOCKED), (0..2).map { circle(activity, it).itemViewType })
        assertTrue(visible(activity, R.id.buttonSendHomework))

        // The opened stage is remembered: the course's row now continues with it.
        activity.onBackPressed()
        until { destination(activity) == R.id.myCoursesFragment }
        openStage(activity, "Азбука стиля", "Базовый гардероб")
    }

    @Test
    fun aWaitingDialogOpenWhenTheScreenIsRecreatedComesBackWithItsTime() {
        signIn()
        enroll(1)
        finish(101)
        val activity = openMyCourses(1)
        openStage(activity, "Азбука стиля", "Ваш цветотип")
        until { activity.findViewById<RecyclerView>(R.id.recyclerViewStages).childCount == 3 }
        circle(activity, 1).itemView.performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }

        // The system recreates the screen (a rotation, say) and restores its fragments.
        val recreated = TestApp.controller.recreate().get() as MainActivity
        var dialog: DialogFragment? = null
        // singleOrNull stays null while there is no restored dialog or more than one, so the wait
        // also requires exactly one copy, and that copy must be showing.
        until { dialog = recreated.supportFragmentManager.fragments.filterIsInstance<WaitToStartNextStageDialog>().singleOrNull(); dialog?.dialog?.isShowing == true }
        assertEquals("Следующий этап откроется через 1 дн. 12 ч.", dialog!!.dialog!!.findViewById<TextView>(R.id.textViewCourseName).text.toString())
    }

    @Test
    fun unpaidCourseShowsBuyLayoutAndAsksToBuyForPaidStages() {
        signIn()
        enroll(3)
        val activity = openMyCourses(1)
        openStage(activity, "Капсульный гардероб", "Разбор гардероба")
        // Course 3 is enrolled but not paid, so the buy layout with its price is expected on the
        // first stage.
        until { visible(activity, R.id.layoutBuy) }
        assertEquals("2990 ₽", activity.findViewById<TextView>(R.id.textViewPrice).text.toString())

        assertEquals("Чтобы открыть следующий этап, купите курс.", tapCircleForDialog(activity, 1))

        // Once paid, back on the stage the buy layout is gone.
        BillingClient.store = PaidPlayStore()
        activity.findViewById<View>(R.id.buttonBuy).performClick()
        // With PaidPlayStore assigned before the tap, the buy flow is expected to reach the
        // purchase-succeeded destination.
        until { destination(activity) == R.id.purchaseSucceedFragment }
        activity.onBackPressed()
        until { shows(activity, "Разбор гардероба") && !visible(activity, R.id.layoutBuy) }
    }

    @Test
    fun sendHomeworkStartsAnEmailToTheTeacher() {
        signIn()
        enroll(3)
        val activity = openMyCourses(1)
        openStage(activity, "Капсульный гардероб", "Разбор гардероба")
        until { visible(activity, R.id.buttonSendHomework) }

        activity.findViewById<View>(R.id.buttonSendHomework).performClick()
        var chooser: Intent? = null
        // The tap must start a chooser whose wrapped EXTRA_INTENT is a mailto SENDTO, with a
        // subject built from the course and stage titles.
        until { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val email = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data!!.scheme)
        assertEquals("homework@app.company.example", email.data!!.schemeSpecificPart)
        assertEquals("Домашнее задание: Капсульный гардероб, Разбор гардероба", email.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun completingAStageGoesThroughTheConfirmOverlay() {
        signIn()
        enroll(1)
        val activity = openMyCourses(1)
        openStage(activity, "Азбука стиля", "Ваш цветотип")
        val overlay = activity.findViewById<View>(R.id.layoutConfirmCompleteStage)

        // Back press and the close button must each hide the overlay while staying on the stage;
        // only the confirm button completes the stage.
        activity.findViewById<View>(R.id.buttonCompleteStage).performClick()
        until { overlay.visibility == View.VISIBLE }
        activity.onBackPressed()
        // Checked with no wait: back press must hide the overlay synchronously instead of
        // navigating back.
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(R.id.myCourseDetailsFragment, destination(activity))
        activity.findViewById<View>(R.id.buttonCompleteStage).performClick()
        until { overlay.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.buttonCloseCompleteStage).performClick()
        until { overlay.visibility == View.GONE }

        activity.findViewById<View>(R.id.buttonCompleteStage).performClick()
        until { overlay.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.buttonConfirmCompleteStage).performClick()
        until { visible(activity, R.id.layoutStageCompleted) && visible(activity, R.id.groupTimeToNextStage) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonCompleteStage).visibility)
        assertEquals("1 дней 12 часов", activity.findViewById<TextView>(R.id.textViewNextStageOpenTime).text.toString())
        until { circle(activity, 1).itemViewType == COMPLETED }
        // The backend's enrollment record for this account must now name stage 101 as the last
        // finished, so the completion reached the server, not only the screen.
        assertTrue(TestApp.backend.enrollmentsJson("facebook", userId!!).contains("\"last_finished_stage_id\":101"))
    }

    @Test
    fun finishingTheLastStageShowsCongratulationsThenTheList() {
        signIn()
        enroll(1)
        finish(101)
        // Stage 101 is finished, its wait passed, then 102 finished, so only the third stage is
        // left; completing it must open the congratulations destination.
        TestApp.backend.advanceClock(36)
        finish(102)
        val activity = openMyCourses(1)
        openStage(activity, "Азбука стиля", "Ваш цветотип")
        until { activity.findViewById<RecyclerView>(R.id.recyclerViewStages).childCount == 3 }
        circle(activity, 2).itemView.performClick()
        until { shows(activity, "Аксессуары") }

        activity.findViewById<View>(R.id.buttonCompleteStage).performClick()
        until { activity.findViewById<View>(R.id.layoutConfirmCompleteStage).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.buttonConfirmCompleteStage).performClick()
        until { destination(activity) == R.id.congratsFragment }
        TestApp.settle(activity)
        assertEquals("Вы прошли курс\n«Азбука стиля»", activity.findViewById<TextView>(R.id.textViewCourseName).text.toString())

        activity.findViewById<View>(R.id.buttonOk).performClick()
        // After OK the list is awaited with its single row at progress 3; tapping that finished
        // course's row must reopen the congratulations destination instead of a stage.
        until { destination(activity) == R.id.myCoursesFragment && activity.findViewById<RecyclerView>(R.id.recyclerViewMyCourses).childCount == 1 }
        until { row(activity, "Азбука стиля").findViewById<ProgressBar>(R.id.progressBar).progress == 3 }
        row(activity, "Азбука стиля").performClick()
        until { destination(activity) == R.id.congratsFragment }
    }

    @Test
    fun expiredEnrollmentShowsTheCourseExpiredDialog() {
        signIn()
        enroll(1)
        // Advancing the backend clock by 365 * 24 + 1 = 8761 is expected to put the enrollment
        // past its access term. Tapping the row then shows the expired dialog and stays on the
        // list.
        TestApp.backend.advanceClock(365 * 24 + 1)
        val activity = openMyCourses(1)

        row(activity, "Азбука стиля").performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Срок доступа к курсу истёк.",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewCourseName).text.toString())
        assertEquals(R.id.myCoursesFragment, destination(activity))
    }

    /**
     * Builds course 2 with stage ids 201 to 204; only the price and the free-stage count vary
     * between calls.
     */
    private fun course(price: Int, freeStages: Int?) = Course(2, "Деловой этикет", null, 2, 4, freeStages, "", null, null,
            null, price, null, null, null, 30, listOf(201, 202, 203, 204), listOf(1, 2, 3, 4))

    /**
     * Enrollment for course 2 where only the last finished stage id and the paid and finished
     * flags vary.
     */
    private fun enrollment(lastFinished: Int, paid: Boolean = false, finished: Boolean = false) = Enrollment(1, null, 2,
            "Деловой этикет", paid, 2, 4, lastFinished, null, "2026-12-17T10:00:00.000000+00:00", finished, true, 300, 0)

    @Test
    fun enrollmentStageIndexes() {
        val paidCourse = course(1490, 2)
        // The expected mapping runs as follows. With nothing finished (0), no stage is completed
        // and index 0 is available. With 202, the second id, index 1 is completed and index 2 is
        // available. With 204 finished and paid, index 3 is both.
        assertEquals(0, enrollment(0).getLastAvailableStageIndex(paidCourse))
        assertEquals(null, enrollment(0).getLastCompletedStageIndex(paidCourse))
        assertEquals(2, enrollment(202).getLastAvailableStageIndex(paidCourse))
        assertEquals(1, enrollment(202).getLastCompletedStageIndex(paidCourse))
        assertEquals(3, enrollment(204, paid = true, finished = true).getLastAvailableStageIndex(paidCourse))
        assertEquals(3, enrollment(204, paid = true, finished = true).getLastCompletedStageIndex(paidCourse))

        // The condition is expected only when both free stages are finished (202), the course is
        // unpaid, a free-stage count is set and the price is not 0.
        assertTrue(enrollment(202).isUserFinishedFreeStagesButNotBoughtCourse(paidCourse))
        assertFalse(enrollment(202, paid = true).isUserFinishedFreeStagesButNotBoughtCourse(paidCourse))
        assertFalse(enrollment(201).isUserFinishedFreeStagesButNotBoughtCourse(paidCourse))
        assertFalse(enrollment(202).isUserFinishedFreeStagesButNotBoughtCourse(course(1490, null)))
        assertFalse(enrollment(202).isUserFinishedFreeStagesButNotBoughtCourse(course(0, 2)))
    }

    @Test
    fun checkStageReasonFollowsTheReasonCode() {
        // The first argument is true only for 210. Unknown code 999 and null are expected to map
        // to OK, just as 210 does.
        fun reason(code: Int?) = CheckStageResponseModel(code == 210, code, null, null).getReason()
        assertEquals(listOf(OK, NOT_ENROLLED, NOT_PAID, PREVIOUS_STAGE_NOT_COMPLETED, TIME_RESTRICTION, OK, OK),
                listOf(210, 310, 320, 410, 420, 999, null).map(::reason))
    }

    @Test
    fun dayAndStagePlurals() {
        // Russian plural forms: 1 and 21 take the singular, 2 and 23 the few form, and 5, 11, 112
        // and 0 the many form. 11 and 112 take it because endings 11 to 14 override the last
        // digit.
        assertEquals(listOf("день", "дня", "дней", "дней", "день", "дня", "дней", "дней"),
                listOf(1, 2, 5, 11, 21, 23, 112, 0).map(DayPluralUtil::getDayPlural))
        // Stage plurals follow the same rule: 101 ends in 1 but not in 11, so it takes the
        // singular.
        assertEquals(listOf("урок", "урока", "уроков", "уроков", "урок"),
                listOf(1, 3, 5, 12, 101).map(DayPluralUtil::getStagePlural))
    }

    private companion object {
        val COMPLETED = StageCircleAdapter.StageType.COMPLETED.value
        val CURRENT = StageCircleAdapter.StageType.CURRENT.value
        val LOCKED = StageCircleAdapter.StageType.LOCKED.value
    }
}

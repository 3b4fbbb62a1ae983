package com.renrefen.elegance

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.PurchaseHistoryRecord
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.renrefen.elegance.data.EleganceDatabase
import com.renrefen.elegance.data.EleganceMessagingService
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.NavigationAction
import com.renrefen.elegance.data.model.PurchaseToken
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.dialog.NoInternetConnectionDialog
import com.renrefen.elegance.util.DeepLinkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class PushAndLinksTest {
    @Before
    fun setUp() {
        // Nulls the repository, database and Picasso singletons so an earlier test's state does
        // not carry over; the Backend lives for the whole JVM, which is why tests sign in a new
        // account each time.
        TestApp.reset()
        // Gives each test a store of its own, so purchase history added by one test is not seen by
        // the next.
        BillingClient.store = PlayStore()
    }

    /**
     * A getter, so each use reads the repository from the application as it stands after setUp's
     * reset.
     */
    private val repository get() = TestApp.app.component.repository

    /**
     * Blocks the test thread until the suspend block finishes on the IO dispatcher, and returns
     * its value.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun enrollIn(courseId: Int): Enrollment = io {
        // The cast throws unless the server answered Success, and !! fails on a success without
        // data; the backend answers an existing active enrollment in the same course with that
        // enrollment rather than a new one.
        val enrollment = (repository.createEnrollment(courseId) as NetworkOperations.Result.Success).data!!
        // Pulls enrollments and courses into the local database so screens opened later can show
        // the enrollment.
        repository.updateEnrollmentsInDbFromServer()
        repository.updateCourses()
        enrollment
    }

    /**
     * Reads is_paid from the backend's own record; first throws when no enrollment with that id
     * belongs to the account.
     */
    private fun isPaid(socialId: String, enrollmentId: Int) =
        JsonParser.parseString(TestApp.backend.enrollmentsJson("facebook", socialId)).asJsonArray
            .map { it.asJsonObject }.first { it["id"].asInt == enrollmentId }["is_paid"].asBoolean

    /**
     * Null while the nav controller has no current destination, so a waitFor comparing it with an
     * id keeps polling.
     */
    private fun destination(activity: Activity) =
        activity.findNavController(R.id.navigationHost).currentDestination?.id

    /** Hands a push message to the app's messaging service and returns the one notification it posts. */
    private fun receivePush(data: Map<String, String>, title: String, body: String): Notification {
        Robolectric.setupService(EleganceMessagingService::class.java).onMessageReceived(RemoteMessage(data, title, body))
        val notifications = shadowOf(TestApp.app.getSystemService(NotificationManager::class.java)).allNotifications
        // Fails unless exactly one notification has been posted, so each test pushes once.
        assertEquals(1, notifications.size)
        return notifications[0].also {
            // Title and text come from the RemoteMessage's notification part, not from the data
            // map, which the display test checks on screen instead.
            assertEquals(TestApp.app.getString(R.string.main_notification_channel_id), it.channelId)
            assertEquals(title, it.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            assertEquals(body, it.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        }
    }

    /** Taps a notification: starts what its PendingIntent holds. */
    private fun tap(notification: Notification) = TestApp.start(shadowOf(notification.contentIntent).savedIntent)

    /** Opens a link as the system does: the activity whose intent filter takes it. */
    private fun openLink(link: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // !! fails the test when no activity's intent filter takes the link.
        val info = TestApp.app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        // The class name is set because TestApp.start builds the activity from intent.component.
        return TestApp.start(intent.setClassName(info.packageName, info.name))
    }

    @Test
    fun pushOpenCourseInfoOpensCourseDetails() {
        TestApp.signIn()
        TestApp.launch()
        // The channel must exist after launch, since receivePush checks that the notification was
        // posted on it.
        assertNotNull(TestApp.app.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(TestApp.app.getString(R.string.main_notification_channel_id)))
        // course_id arrives as the string "2" and NavigationAction parses it, as
        // navigationActionRules checks with "7".
        val main = tap(receivePush(mapOf("action" to "open_course_info", "course_id" to "2"), "Новый курс", "Деловой этикет"))
        TestApp.waitFor { destination(main) == R.id.courseDetailsFragment }
        // settle lets the details screen's layout and animations finish, so visibleTexts sees the
        // loaded course title.
        TestApp.settle(main)
        assertTrue(TestApp.visibleTexts(main).contains("Деловой этикет"))
    }

    @Test
    fun pushOpenEnrollmentOpensItsStage() {
        TestApp.signIn()
        // The enrollment is created before launch so that the push can name its id.
        val enrollment = enrollIn(1)
        TestApp.launch()
        val main = tap(receivePush(mapOf("action" to "open_enrollment", "enrollment_id" to "${enrollment.id}"), "Урок ждёт", "Продолжите курс"))
        TestApp.waitFor { destination(main) == R.id.myCourseDetailsFragment }
        TestApp.settle(main)
        assertTrue(TestApp.visibleTexts(main).contains("Ваш цветотип"))
    }

    @Test
    fun pushDisplayNotificationShowsItsTextsWithWorkingLinks() {
        TestApp.signIn()
        TestApp.launch()
        val data = mapOf("action" to "display_notification", "title" to "Скидки недели",
            "body" to "Весь <a href=\"eleganceapp://courses\">каталог</a> со скидкой")
        // The notification says "Скидки", while the screen must show the data map's title and
        // body, with the HTML anchor reduced to its text.
        val main = tap(receivePush(data, "Скидки", "Откройте приложение"))
        TestApp.waitFor { destination(main) == R.id.pushContentFragment }
        TestApp.settle(main)
        assertTrue(TestApp.visibleTexts(main).containsAll(listOf("Скидки недели", "Весь каталог со скидкой")))

        val body = main.findViewById<TextView>(R.id.textViewBody)
        (body.text as Spanned).getSpans(0, body.text.length, ClickableSpan::class.java).single().onClick(body)
        val link = TestApp.nextStarted(main)
        assertEquals(Uri.parse("eleganceapp://courses"), link.data)
        // The captured intent is reopened as a link, so the manifest's intent filter chooses the
        // activity.
        val courses = openLink(link.data.toString())
        TestApp.waitFor { destination(courses) == R.id.coursesFragment }
    }

    @Test
    fun pushWithoutItsKeysOpensFirstTab() {
        TestApp.signIn()
        TestApp.launch()
        // Without course_id, NavigationAction.getInstance gives null, and the assertions below
        // require the extra to be present with a null value and the app to stay on
        // contestsFragment.
        val main = tap(receivePush(mapOf("action" to "open_course_info"), "Новый курс", "Без номера"))
        assertTrue(main.intent.hasExtra(NavigationAction.TAG))
        assertNull(main.intent.getSerializableExtra(NavigationAction.TAG))
        assertEquals(R.id.contestsFragment, destination(main))
    }

    @Test
    fun pushOpenedWhileClosedGoesThroughSplash() {
        TestApp.signIn()
        // The push extras ride on the launcher intent; launch starts SplashActivity with it and
        // returns whatever activity the splash starts next.
        val launchIntent = Intent(Intent.ACTION_MAIN).putExtra("action", "display_notification")
            .putExtra("title", "Новая статья").putExtra("body", "О светской беседе")
        val main = TestApp.launch(launchIntent)
        assertTrue(main is MainActivity)
        TestApp.waitFor { destination(main) == R.id.pushContentFragment }
        TestApp.settle(main)
        assertTrue(TestApp.visibleTexts(main).containsAll(listOf("Новая статья", "О светской беседе")))
    }

    @Test
    fun deepLinksOpenTheirScreens() {
        TestApp.signIn()
        // Courses and articles are loaded before the course and article links are opened.
        io { repository.updateCourses(); repository.updateArticles() }
        // A linked map keeps this order; the trailing slash and the query string must open the
        // same screens as the plain forms.
        val screens = linkedMapOf(
            "eleganceapp://course/2" to R.id.courseDetailsFragment,
            "eleganceapp://course/2/" to R.id.courseDetailsFragment,
            "eleganceapp://courses" to R.id.coursesFragment,
            "eleganceapp://article/1" to R.id.articleDetailsFragment,
            "eleganceapp://article/1?from=mail" to R.id.articleDetailsFragment,
            "eleganceapp://articles" to R.id.contestsFragment,
            "eleganceapp://enrollments" to R.id.myCoursesFragment,
            "eleganceapp://profile" to R.id.profileFragment
        )
        for ((link, screen) in screens) {
            val main = openLink(link)
            assertTrue(link, main is MainActivity)
            TestApp.waitFor { destination(main) == screen }
            // Waiting for the loading overlay to hide lets each screen finish before the next link
            // starts another activity.
            TestApp.waitFor { !main.findViewById<View>(R.id.loadingView).isShown }
        }
    }

    @Test
    fun pushTokenIsSentAtStartAndOnNewToken() {
        val first = TestApp.signIn()
        TestApp.launch()
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        TestApp.waitFor { TestApp.backend.pushTokens("facebook", first) == listOf(token) }

        val second = TestApp.signIn()
        // The new account starts without tokens, so the wait below shows that onNewToken sent the
        // token.
        assertTrue(TestApp.backend.pushTokens("facebook", second).isEmpty())
        Robolectric.setupService(EleganceMessagingService::class.java).onNewToken(token)
        // The backend removes a posted token from every other account, so the first account loses
        // it and the second ends with exactly this one.
        TestApp.waitFor { TestApp.backend.pushTokens("facebook", second) == listOf(token) }
    }

    @Test
    fun purchaseHistoryIsConfirmedAtStart() {
        val account = TestApp.signIn()
        val enrollment = enrollIn(2)
        // The first launch runs before any history is added, so both checks stay false.
        TestApp.settle(TestApp.launch())
        assertFalse(isPaid(account, enrollment.id))
        assertFalse(TestApp.backend.hasSubscription("facebook", account))

        // The INAPP record carries the course purchase and the SUBS record the subscription; the
        // second launch must confirm both with the server.
        BillingClient.store.getHistory(BillingClient.SkuType.INAPP).add(PurchaseHistoryRecord("course_business_etiquette", "course-token"))
        BillingClient.store.getHistory(BillingClient.SkuType.SUBS).add(PurchaseHistoryRecord("subscription_month", "subscription-token"))
        TestApp.launch()
        TestApp.waitFor { isPaid(account, enrollment.id) && TestApp.backend.hasSubscription("facebook", account) }
    }

    @Test
    fun storedPurchaseTokenIsSentAgainAtStart() {
        val account = TestApp.signIn()
        val enrollment = enrollIn(2)
        val tokens = EleganceDatabase.getInstance(TestApp.app).purchaseTokenDao
        io { tokens.insert(PurchaseToken("stored-token", enrollment.id)) }

        // reset drops the in-process singletons before launch, so the token can reach the app only
        // through the stored row.
        TestApp.reset()
        TestApp.launch()
        // The wait ends only when the server marks the enrollment paid and the token table is null
        // or empty; a token sent but not removed keeps the test waiting until the timeout.
        TestApp.waitFor { isPaid(account, enrollment.id) && io { tokens.getAll().isNullOrEmpty() } }
    }

    @Test
    fun connectionDownShowsNoInternetDialog() {
        TestApp.signIn()
        val main = TestApp.launch() as MainActivity
        main.selectProfile()
        // The profile screen settles before the network goes down, so only the Edit tap meets the
        // lost connection.
        TestApp.settle(main)
        shadowOf(TestApp.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        main.findViewById<View>(R.id.buttonEdit).performClick()
        // The dialog is looked for in the NavHostFragment's child fragment manager, under the tag
        // NoInternetConnectionDialog declares.
        val host = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.navigationHost)!!
        TestApp.waitFor { host.childFragmentManager.findFragmentByTag(NoInternetConnectionDialog.TAG) != null }
    }

    @Test
    fun navigationActionRules() {
        // Builds a Bundle of string pairs, the form push data takes; every value is a string.
        fun action(vararg pairs: Pair<String, String>) =
            NavigationAction.getInstance(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })
        // null comes back for a null bundle, no action, an unknown action, no id, an id under the
        // wrong key, and a display_notification without a body.
        assertNull(NavigationAction.getInstance(null))
        assertNull(action())
        assertNull(action("action" to "open_courses"))
        assertNull(action("action" to "open_course_info"))
        assertNull(action("action" to "open_enrollment", "course_id" to "3"))
        assertNull(action("action" to "display_notification", "title" to "Заголовок"))
        // Valid cases parse the id string into an Int and keep the title and body as given.
        assertEquals(7, (action("action" to "open_course_info", "course_id" to "7") as NavigationAction.OpenCourse).courseId)
        assertEquals(5, (action("action" to "open_enrollment", "enrollment_id" to "5") as NavigationAction.OpenEnrollment).erollmentId)
        val display = action("action" to "display_notification", "title" to "Заголовок", "body" to "Текст") as NavigationAction.DisplayNotification
        assertEquals("Заголовок" to "Текст", display.title to display.body)
    }

    @Test
    fun deepLinkValidityRules() {
        TestApp.signIn()
        io { repository.updateCourses(); repository.updateArticles() }
        val util = DeepLinkUtil(repository)
        // Checked after courses and articles are loaded above; course 2 and article 3 are ids the
        // test expects to be valid.
        for (link in listOf("course/2", "article/3", "courses", "articles", "enrollments", "profile")) {
            assertTrue(link, io { util.isLinkValid("eleganceapp://$link") })
        }
        // Expected invalid: course and article ids the test expects to be unknown, a non-numeric
        // id, an unrecognised host, and a link of another scheme.
        for (link in listOf("eleganceapp://course/99", "eleganceapp://article/99", "eleganceapp://course/two",
                "eleganceapp://settings", "https://example.com/courses")) {
            assertFalse(link, io { util.isLinkValid(link) })
        }
    }
}

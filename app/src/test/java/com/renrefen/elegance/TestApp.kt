package com.renrefen.elegance

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import java.util.UUID
import com.renrefen.elegance.backend.Backend
import com.renrefen.elegance.data.EleganceDatabase
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.SimpleRepository
import com.renrefen.elegance.ui.SplashActivity
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the app as Android would under Robolectric, against the backend stand-in (one per test JVM).
 */
object TestApp {
    val backend: Backend by lazy { Backend.start().also { System.setProperty("elegance.api.url", it.baseUrl()) } }

    val app: EleganceApp get() = RuntimeEnvironment.getApplication() as EleganceApp

    /** A fresh install: the process-wide repository and database are built again for this test's application. */
    fun reset() {
        backend
        for ((type, field) in listOf(SimpleRepository::class.java to "instance", EleganceDatabase::class.java to "instance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // Android creates the manifest's providers at start: Picasso's hands Picasso this application.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * Signs a new account in through the app's repository, as the login screens do, and stores it; returns its
     * social id (the backend stand-in keeps its users for the whole test run).
     */
    fun signIn(): String = runBlocking(Dispatchers.IO) {
        val socialId = "user-" + UUID.randomUUID()
        val repository = app.component.repository
        val result = repository.createUser("social-token", socialId, "Анна", "Иванова", "anna@example.com", SocialNetwork.FACEBOOK)
        repository.updateUserInDbFromServer((result as NetworkOperations.Result.Success).data!!.token)
        socialId
    }

    /** Idles the main looper until [done] holds, for at most ten seconds. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Launches the manifest's launcher activity and returns the activity it starts, created and shown. */
    fun launch(launchIntent: Intent = Intent(Intent.ACTION_MAIN)): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launchIntent).setup().get()
        return start(nextStarted(splash))
    }

    /** Waits for the next activity that [activity] starts and returns its intent. */
    fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** The controller of the activity [start] started last: the system's hand, e.g. to recreate it. */
    lateinit var controller: ActivityController<out Activity>

    /** Starts the activity an intent names, as the system would. */
    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        controller = Robolectric.buildActivity(type, intent)
        return controller.setup().visible().get().also { settle(it) }
    }

    /** Lets the screen's posted work, a layout pass (as a device's next frames bring) and its animations finish. */
    fun settle(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        activity.window.decorView.requestLayout()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** The texts a user sees on the activity's screen. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        return texts
    }
}
